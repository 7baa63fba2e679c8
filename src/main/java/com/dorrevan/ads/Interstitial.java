/*
 * Base class for interstitials. It passes load, click and shown events to the native object on the
 * GL thread and keeps an ad loading. A failed load is retried one minute later, and each shown ad
 * starts the next load at once.
 */
package com.dorrevan.ads;

import android.os.Handler;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class Interstitial
{
    private final long MillisPerMinute = 60000;

    // C++ refers to this object!
    private ByteBuffer _ccpObject;

    public Interstitial(ByteBuffer ccpObject) {
        _ccpObject = ccpObject;
    }

    protected void onClicked() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onClicked(_ccpObject);
            }
        });
    }

    private native void onClicked(ByteBuffer ccpObject);

    protected void onFailed() {
        // Native code is not told of the failure, and the retry comes after MillisPerMinute, which
        // is 60000 ms. The Handler posts to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                load();
            }
        }, MillisPerMinute);
    }

    protected void onLoaded() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onLoaded(_ccpObject);
            }
        });
    }

    private native void onLoaded(ByteBuffer ccpObject);

    protected void onShown() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onShown(_ccpObject);
            }
        });

        // load runs on the calling thread right after the native notification is posted, so the
        // next ad is requested while native code handles the shown event.
        load();
    }

    private native void onShown(ByteBuffer ccpObject);

    protected void onStartLoading() {
        // The native method is named onStartLoad, while the Java hook is named onStartLoading.
        Cocos2dxHelper.runOnGLThread(() -> onStartLoad(_ccpObject));
    }

    private native void onStartLoad(ByteBuffer ccpObject);

    protected abstract void load();

    public abstract void show();
}
