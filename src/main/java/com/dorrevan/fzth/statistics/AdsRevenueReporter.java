/*
 * Contract for reporting a single ad revenue amount as a double.
 */
package com.dorrevan.fzth.statistics;

public interface AdsRevenueReporter {
    void report(double revenue);
}
