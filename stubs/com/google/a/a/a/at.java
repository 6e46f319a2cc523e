/*
 * Stand-in for the analytics log levels (obfuscated name), which no registry here serves.
 */
package com.google.a.a.a;

public enum at {
	INFO
}
