// Stand-in for the AppLovin MAX SDK's error.
package com.applovin.mediation;

public class MaxError {
    private final int _code;

    public MaxError(int code) {
        _code = code;
    }

    public int getCode() { return _code; }
}
