// Stand-in for the IronSource mediation SDK's error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int _code;
    private final String _message;

    public IronSourceError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getErrorCode() { return _code; }
    public String getErrorMessage() { return _message; }
}
