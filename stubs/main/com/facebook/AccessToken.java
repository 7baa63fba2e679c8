// Stand-in for the Facebook SDK's access token (a sign-in service that is not rebuilt here).
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String _token;
    private final Date _expires;

    public AccessToken(String token, Date expires) {
        _token = token;
        _expires = expires;
    }

    public static AccessToken getCurrentAccessToken() { return sCurrent; }
    public static void setCurrentAccessToken(AccessToken token) { sCurrent = token; }

    public String getToken() { return _token; }
    public boolean isExpired() { return new Date().after(_expires); }
}
