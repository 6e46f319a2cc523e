/*
 * Stand-in for the analytics hit builder (obfuscated name), which no registry here serves.
 */
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {
	private final Map<String, String> hit = new HashMap<String, String>();

	private au(String type) {
		hit.put("&t", type);
	}

	/** An exception hit. */
	public static au a(String description, Boolean fatal) {
		au builder = new au("exception");
		builder.hit.put("&exd", description);
		builder.hit.put("&exf", String.valueOf(fatal));
		return builder;
	}

	/** An event hit; the value may be null. */
	public static au a(String category, String action, String label, Long value) {
		au builder = new au("event");
		builder.hit.put("&ec", category);
		builder.hit.put("&ea", action);
		builder.hit.put("&el", label);
		if (value != null) {
			builder.hit.put("&ev", value.toString());
		}
		return builder;
	}

	/** A screen view hit. */
	public static au b() {
		return new au("screenview");
	}

	/** The hit's fields. */
	public Map<String, String> a() {
		return hit;
	}
}
