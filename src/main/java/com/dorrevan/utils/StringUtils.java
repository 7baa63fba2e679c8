/*
 * Upper-cases a string using the default locale; null input throws.
 */
package com.dorrevan.utils;

public class StringUtils {
    public static String toUpperCase(String target) {
        return target.toUpperCase();
    }
}
