/*
 * Base class for rewarded ads. It passes load, click, reward, shown and failure events to the
 * native object on the GL thread and keeps an ad loading. A failed load is retried after
 * TimoutDuration, and the next ad is requested at once after a show or a failed show. There are
 * two load-failure paths: onFailed() retries without telling native code, and onFailed(int) first
 * reports the error code.
 */
package com.dorrevan.ads;

import android.os.Handler;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class RewardedVideo
{
    /**
     * A retry after a failed load waits 2000 ms.
     */
    private final long TimoutDuration = 2000;

    // C++ refers to this object!
    private ByteBuffer _ccpObject;

    public RewardedVideo(ByteBuffer ccpObject) {
        _ccpObject = ccpObject;
    }

    /**
     * Reports the failure to show with its code, then requests a new ad at once so that another
     * show can follow.
     */
    protected void notShown(int errorCode) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onFailToShow(_ccpObject, errorCode);
            }
        });

        load();
    }

    private native void onFailToShow(ByteBuffer ccpObject, int errorCode);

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
        // The Handler posts to the calling thread's Looper, so the caller's thread must have one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                load();
            }
        }, TimoutDuration);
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

    /**
     * The value goes to native code as received, and the AppLovin subclass makes it at least 1.
     */
    protected void onReward(int value) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onReward(_ccpObject, value);
            }
        });
    }

    private native void onReward(ByteBuffer ccpObject, int value);

    protected void onShown() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onShown(_ccpObject);
            }
        });

        load();
    }

    private native void onShown(ByteBuffer ccpObject);

    protected void onStartLoading() {
        Cocos2dxHelper.runOnGLThread(() -> onStartLoad(_ccpObject));
    }

    private native void onStartLoad(ByteBuffer ccpObject);

    protected abstract void load();

    public abstract void show();

    /**
     * Native code gets the error code first, and then the same 2000 ms retry as onFailed() is
     * scheduled.
     */
    protected void onFailed(int errorCode) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onFailToLoad(_ccpObject, errorCode);
            }
        } );

        new Handler().postDelayed(new Runnable() {
            public void run() {
                load();
            }
        }, TimoutDuration);
    }

    private native void onFailToLoad(ByteBuffer ccpObject, int errorCode);
}
