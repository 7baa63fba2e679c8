/*
 * Declares one callback that receives a session count for reporting.
 */
package com.dorrevan.fzth.statistics;

public interface SessionReporter
{
    void reportSession(int count);
}
