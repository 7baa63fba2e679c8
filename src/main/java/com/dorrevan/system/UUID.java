/*
 * Returns a new random UUID in its standard string form.
 */
package com.dorrevan.system;

public class UUID {
	public static String generate() {
		return java.util.UUID.randomUUID().toString();
	}
}
