/*
 * Stand-in for the analytics entry point (obfuscated name), which no registry here serves: it
 * only holds the log level.
 */
package com.google.a.a.a;

import android.content.Context;

public class ao {
	private at level;

	public static ao a(Context context) {
		return new ao();
	}

	/** The logger. */
	public ao d() {
		return this;
	}

	/** Sets the log level. */
	public void a(at level) {
		this.level = level;
	}
}
