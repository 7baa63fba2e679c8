// Stand-in for the IronSource mediation SDK's error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int _code;

    public IronSourceError(int code) {
        _code = code;
    }

    public int getErrorCode() { return _code; }
}
