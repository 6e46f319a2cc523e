/*
 * Stand-in for the analytics exception parser (obfuscated name), which no registry here serves.
 */
package com.google.a.a.a;

import android.content.Context;

import java.util.Collection;

public class bg {
	public bg(Context context, Collection<String> packages) {
	}

	/** A description of the throwable and the thread it was seen on. */
	public String a(String threadName, Throwable throwable) {
		return String.format("%s (@%s)", throwable, threadName);
	}
}
