/*
 * Holds the show and hide state for a banner tied to a native object through _ccpObject. The
 * banner becomes visible only once an ad has loaded (_isAvailable) and the game has asked for it
 * (_isRequestedToShow), and whichever of the two comes second triggers the change. Each change
 * goes to the view through setVisible and is then reported to native code on the GL thread. Failed
 * loads are retried after a short delay, and subclasses supply the view, the loading and the
 * height.
 */
package com.dorrevan.ads;

import android.os.Handler;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class Banner
{
    /**
     * Integer constants, Up = 0 and Down = 1, used as the location values.
     */
    public interface Location {
        int Up = 0;
        int Down = 1;
    }

    private final long MillisPerMinute = 60000;

    // C++ refers to this object!
    private ByteBuffer _ccpObject;

    private boolean _isAvailable;
    private boolean _isRequestedToShow;
    private int _location;

    public Banner(ByteBuffer ccpObject) {
        _ccpObject = ccpObject;

        _isAvailable = false;
        _isRequestedToShow = false;
        _location = Location.Up;
    }

    public abstract float getHeightInPoints();
    public int getLocation() { return _location; }
    public abstract boolean isVisible();

    /**
     * The view is changed first, then native code is told on the GL thread.
     */
    private void onChangeVisibility(boolean visible) {
        setVisible(visible);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Banner.this.onChangeVisibility(_ccpObject, visible);
            }
        });
    }

    private native void onChangeVisibility(ByteBuffer ccpObject, boolean visible);

    protected void onClicked() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onClicked(_ccpObject);
            }
        });
    }

    private native void onClicked(ByteBuffer ccpObject);

    protected abstract void load();

    protected void onFailedToLoad() {
        // The delay is 6 * 60000 / 60 = 6000 ms. The no-argument Handler posts to the calling
        // thread's Looper, so the caller's thread must have one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                load();
            }
        }, 6 * MillisPerMinute / 60);
    }

    protected void onFinishLoading() {
        // _isAvailable is set to false only in the constructor, so loads after the first one
        // change nothing here.
        if (!_isAvailable) {
            _isAvailable = true;
            if (_isRequestedToShow) {
                onChangeVisibility(true);
            }
        }
    }

    public void hide() {
        // The guard makes repeated hide or show calls do nothing, so native code is not told
        // twice.
        if (_isRequestedToShow) {
            _isRequestedToShow = false;
            if (_isAvailable) {
                onChangeVisibility(false);
            }
        }
    }

    public void setLocation(int location) {
        _location = location;
    }

    public void show() {
        if (!_isRequestedToShow) {
            _isRequestedToShow = true;
            if (_isAvailable) {
                onChangeVisibility(true);
            }
        }
    }

    protected abstract void setVisible(boolean visible);
}
