/*
 * Contract for reporting an integer day value to an ads backend.
 */
package com.dorrevan.fzth.statistics;

public interface AdsTimeCountReporter {
    void reportDay(int value);
}
