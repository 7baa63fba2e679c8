/*
 * Runs the consent check from Manager on a background thread and races it against a 5-second
 * timer. Exactly one result code is delivered to native code on the GL thread. When the code is 1,
 * the consent texts go along as JSON. confirm stores the user's answer, and textJSON adds the
 * terms and privacy URLs from string resources to the texts Manager supplies.
 */
package com.dorrevan.gdpr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.mivanix.gdprdnk.Manager;
import com.tatwipe.hobo.R;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Launcher {

    public Launcher(ByteBuffer cppObject){
        _cppObject = cppObject;
    }

    public void check(final String language) {

        final Request request = new Request();

        // CheckNeedShow runs on AsyncTask's shared executor, and its return code is passed to the
        // same Request the timer uses.
        AsyncTask.execute(() -> {

            request.Finish(Manager.CheckNeedShow(Cocos2dxHelper.getActivity(), language));
        });

        // Report a network error if the check doesn't finish in time
        (new Handler(Looper.getMainLooper())).postDelayed(() -> {

            // This fires after 5000 ms in every case. If the real result was already handled,
            // DoFinish drops this code 3. If not, code 3 wins and the later real result is
            // dropped.
            request.Finish(NoNetworkErrorCode);
        }, TimeOutInMilliseconds);
    }

    public void confirm() {

        Manager.SaveUserAnswer(Cocos2dxHelper.getActivity());
    }

    private native void onChecked(ByteBuffer cppObject, int code, String text);

    private void onChecked(final int code) {

        onChecked(_cppObject, code, textJSON(code));
    }

    public static String textJSON() {

        String textJSON = Manager.GdprTexts();

        try {
            Context c = Cocos2dxHelper.getActivity();
            JSONObject jobject = new JSONObject(textJSON);
            jobject.put("gdpr_terms_url", c.getString(R.string.TermsOfUseUrl));
            jobject.put("gdpr_policy_url", c.getString(R.string.PrivacyPolicyUrl));

            textJSON = jobject.toString();
        } catch (JSONException e) {

        }

        // If Manager's text is not valid JSON, the URLs are not added and the original string is
        // returned unchanged.
        return textJSON;
    }

    private String textJSON(final int code) {

        // Only code 1 carries texts, so for example the timeout code 3 reaches native code with a
        // null text.
        if (code == 1)
            return textJSON();

        return null;
    }

    private final int NoNetworkErrorCode = 3;
    private final long TimeOutInMilliseconds = 5000;

    private final ByteBuffer _cppObject;

    private class Request {

        public void Finish(final int code) {
            // Both the check and the timer go through the GL thread, so _finished is only read and
            // written there and the first posted code wins.
            Cocos2dxHelper.runOnGLThread(() -> {
                DoFinish(code);
            });
        }

        // Only the first result is reported
        private void DoFinish(final int code) {

            if (_finished)
                return;

            _finished = true;

            Launcher.this.onChecked(code);
        }

        private boolean _finished=false;
    }
}
