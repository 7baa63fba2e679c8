/*
 * Declares one callback that receives a retention day number for reporting.
 */
package com.dorrevan.fzth.statistics;

public interface RetentionReporter
{
    void reportRetentionDay(int day);
}
