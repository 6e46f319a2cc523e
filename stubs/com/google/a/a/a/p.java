/*
 * Stand-in for the analytics tracker (obfuscated name), which no registry here serves. It keeps
 * the hits it is sent; nothing leaves the machine.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class p {
	private static p tracker;

	private final Context context;
	private final Map<String, String> fields = new HashMap<String, String>();
	/** The hits sent so far, each with the fields set before it. */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private p(Context context) {
		this.context = context;
	}

	/** The tracker of the context's application. */
	public static synchronized p a(Context context) {
		Context app = context.getApplicationContext();
		if (tracker == null || tracker.context != app) {
			tracker = new p(app);
		}
		return tracker;
	}

	/** Sends a hit. */
	public synchronized void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(fields);
		sent.putAll(hit);
		hits.add(sent);
	}

	/** Sets a field for later hits. */
	public synchronized void a(String key, String value) {
		fields.put(key, value);
	}

	/** Starts tracking an activity. */
	public void a(Activity activity) {
	}

	/** Stops tracking an activity. */
	public void b(Activity activity) {
	}
}
