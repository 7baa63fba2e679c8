/*
 * Native lookups that turn an integer ad index into three different name strings.
 */
package com.dorrevan.fzth.statistics;

public class AdsReporterHelper {
    public static native String getFBName(int index);
    public static native String getLegacyName(int index);
    public static native String getName(int index);
}
