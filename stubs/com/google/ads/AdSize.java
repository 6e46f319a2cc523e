/*
 * Stand-in for the ads service's banner sizes, which no registry here serves.
 */
package com.google.ads;

public class AdSize {
	/** The banner: 320×50 dp. */
	public static final AdSize b = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
