/*
 * Fetches a JSON settings document with OkHttp, bypassing the HTTP cache, and turns it into a
 * RemoteSettings object. The result is reported to native code through the buffer given at
 * construction. OkHttp invokes its callbacks on its own thread, so both success and failure are
 * posted onto the Cocos2d-x GL thread before any native method runs.
 */
package com.dorrevan.fzth.statistics;

import com.tatwipe.hobo.R;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class RemoteSettingsLoader {

    public RemoteSettingsLoader(ByteBuffer cppObject){
        _ccpObject = cppObject;
    }

    public void load() {

        // The base address comes from the AdsSettingsUrl string resource, followed by a fixed path
        // with the platform and bundle id as query parameters.
        final String url = Cocos2dxHelper.getActivity().getString(R.string.AdsSettingsUrl) + "/api/rate?version=droid&bundle_id=com.tatwipe.hobo";
        final Request r = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        _client.newCall(r).enqueue(new Callback() {

            @Override
            public void onFailure(final Call call, final IOException e) {

                onFailed();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                RemoteSettingsLoader.this.onLoaded(response);
            }

        });
    }

    /**
     * The native pair takes the buffer explicitly, and the private Java methods of the same names
     * supply _ccpObject.
     */
    private native void onLoaded(ByteBuffer cppObject, RemoteSettings settings);
    private native void onFailed(ByteBuffer cppObject);

    /**
     * Success is decided only by whether the body parses into RemoteSettings, and the HTTP status
     * code is not checked. Any exception from reading, JSON parsing or the RemoteSettings
     * constructor goes to the failure path.
     */
    private void onLoaded(final Response response) {

        try {

            final JSONObject body = new JSONObject(response.body().string());
            final RemoteSettings settings = new RemoteSettings(body);

            // Parsing stays on the network thread, and only the native call is moved to the GL
            // thread.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onLoaded(_ccpObject, settings);
                }
            });

        } catch (final Exception e) {

            onFailed();
        }
    }

    private void onFailed() {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onFailed(_ccpObject);
            }
        });
    }

    private OkHttpClient _client = new OkHttpClient();
    private ByteBuffer _ccpObject;
}
