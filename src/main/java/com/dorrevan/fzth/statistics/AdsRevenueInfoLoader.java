/*
 * Fetches ad revenue rates over HTTP in the background and reports the result, or a failure, to
 * native code on the Cocos2d-x GL thread. load() queues the request, and OkHttp's callback routes
 * it to onLoaded or onFailed. Each of these posts a Runnable that calls the matching native method
 * with the handle given at construction.
 */
package com.dorrevan.fzth.statistics;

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

public class AdsRevenueInfoLoader {

    /**
     * An opaque handle passed unchanged to both native callbacks; it is never read here.
     */
    private ByteBuffer _ccpObject;
    private OkHttpClient _client;

    public AdsRevenueInfoLoader(ByteBuffer ccpObject) {
        _client = new OkHttpClient();
        _ccpObject = ccpObject;
    }

    public void load() {
        final String url = "https://stats.example/api/rate?version=droid&bundle_id=com.example.game";

        Request request = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        _client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread, not the GL thread.
                AdsRevenueInfoLoader.this.onLoaded(response);
            }
        });
    }

    private void onLoaded(final Response response) {
        JSONObject response_json = null;
        try {
            response_json = new JSONObject(response.body().string());
        } catch (Exception e) {}

        // A body that fails to parse leaves response_json null, so malformed JSON and missing keys
        // both lead to onFailed. For example, {"interstitial":2500,"reward":1000,"payout":3} gives
        // 2.5, 1.0 and 3.0.
        if(response_json == null || !response_json.has("interstitial") || !response_json.has("reward") || !response_json.has("payout")) {
            onFailed();
            return;
        }

        // interstitial and reward values are scaled down by 1000, payout is passed as is
        final double interstitial = response_json.optDouble("interstitial", 0) / 1000;
        final double reward = response_json.optDouble("reward", 0) / 1000;
        final double payout = response_json.optDouble("payout", 0);

        // The native side is reached only through the GL thread, so the values are handed over
        // there.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLoaded(_ccpObject, interstitial, reward, payout);
            }
        });
    }

    /**
     * This is shared by network errors and rejected bodies.
     */
    private void onFailed() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onFailed(_ccpObject);
            }
        });
    }

    private native void onLoaded(ByteBuffer ccpObject, double interstitial, double reward, double payout);
    private native void onFailed(ByteBuffer ccpObject);

}
