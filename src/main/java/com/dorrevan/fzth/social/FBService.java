/*
 * Wraps the Facebook login manager for native game code. The native side passes in a buffer
 * handle, and login starts only when requested. Every outcome is reported back to native onLogIn
 * on the GL thread, together with that handle. The callback is registered in the constructor and
 * removed by stop.
 */
package com.dorrevan.fzth.social;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class FBService {
    private LoginManager _loginManager;

    private ByteBuffer _ccpObject;

    /**
     * This field is initialised before the constructor body runs, so registerCallback below can
     * use it. The current activity must be an AppActivity, or the cast fails.
     */
    private CallbackManager _callbackManager = ((AppActivity)Cocos2dxHelper.getActivity()).getFBCallbackManager();

    private native void onLogIn(final ByteBuffer ccpObject, final boolean success);

    public FBService(final ByteBuffer ccpObject) {
        _loginManager = LoginManager.getInstance();

        _ccpObject = ccpObject;

        _loginManager.registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                postOnLogIn(true);
            }

            @Override
            public void onCancel() {
                // Cancel and error are both reported as false, so native code cannot tell them
                // apart.
                postOnLogIn(false);
            }

            @Override
            public void onError(FacebookException error) {
                postOnLogIn(false);
            }
        });
    }

    private void postOnLogIn(final boolean success) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLogIn(_ccpObject, success);
            }
        });
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void logIn() {
        _loginManager.logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList("public_profile"));
    }

    public void logOut() {
        _loginManager.logOut();
    }

    public void stop() { _loginManager.unregisterCallback(_callbackManager); }
}
