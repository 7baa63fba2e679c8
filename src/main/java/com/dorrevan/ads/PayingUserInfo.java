/*
 * Passes whether the user pays to native code through one static native call.
 */
package com.dorrevan.ads;

public class PayingUserInfo
{
    public static native void set(boolean paying);
}
