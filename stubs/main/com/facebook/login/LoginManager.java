// Stand-in for the Facebook SDK's login manager. A login starts the login activity for a result;
// the result that comes back through CallbackManager.onActivityResult gives onSuccess (with a
// current access token made from the result's "access_token" and "expires_in" seconds), onCancel,
// or onError (the result's "error").
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int LoginRequestCode = 0xface;
    public static final String LoginAction = "com.facebook.LOGIN";

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * A callback manager that is not a Registry made by CallbackManager.Factory throws
     * ClassCastException here, where the SDK throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LoginRequestCode, (resultCode, data) -> onResult(resultCode, data, callback));
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManager.Registry) callbackManager).unregister(LoginRequestCode);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LoginAction).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LoginRequestCode);
    }

    /**
     * Only the current access token is cleared here, while the SDK's logOut also clears the
     * current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.hasExtra("error")) {
            callback.onError(new FacebookException(data == null ? "No login result" : data.getStringExtra("error")));
        } else {
            Date expires = new Date(System.currentTimeMillis() + data.getLongExtra("expires_in", 0) * 1000);
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), expires);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }
}
