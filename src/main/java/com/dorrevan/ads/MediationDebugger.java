/*
 * Lets callers open a mediation debugging screen without depending on one ad SDK.
 */
package com.dorrevan.ads;

public interface MediationDebugger
{
    void show();
}
