/*
 * Formats a fixed version name and build number for display.
 */
package com.dorrevan.developer;

public class Version {

    public static String get() {

        return String.format("VERSION: %s (%d)", "2.2.15", 75);
    }
}
