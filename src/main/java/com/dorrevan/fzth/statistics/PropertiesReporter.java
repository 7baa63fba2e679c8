/*
 * Declares one call that reports five values: balance, a card flag, a children count, credit and
 * property.
 */
package com.dorrevan.fzth.statistics;

public interface PropertiesReporter {
    void report(double balance, boolean card, int children, String credit, String property);
}
