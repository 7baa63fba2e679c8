/*
 * Declares one callback that reports whether GDPR consent was given.
 */
package com.dorrevan.fzth.statistics;

public interface GDPRReporter {
    void reportGDPR(boolean consent);
}
