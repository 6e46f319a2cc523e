/*
 * Stand-in for the ads service's banner sizes, which no registry here serves.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize b = new AdSize();
}
