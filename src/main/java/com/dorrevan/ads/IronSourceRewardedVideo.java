/*
 * Bridges IronSource rewarded-video callbacks to native methods, passing each one the ByteBuffer
 * handle given at construction. Most callbacks move to the Cocos2d-x GL thread before calling
 * native code. The close path first goes through the UI thread and a delayed Handler. Construction
 * only registers the listener, and show() and isAvailable() query the SDK directly.
 */
package com.dorrevan.ads;

import android.os.Handler;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IronSourceRewardedVideo
    implements RewardedVideoListener
{
    /* Private data
     *************************************************************************/
    
    private ByteBuffer _ccpObject;
    
    
    /* Construction
     *************************************************************************/
    
    IronSourceRewardedVideo(ByteBuffer object)
    {
        // The handle is stored unchanged and passed back in every native call below. Unlike the
        // interstitial, nothing is loaded here.
        _ccpObject = object;
        
        //set listener
        IronSource.setRewardedVideoListener(this);
    }
    
    
    /* Private native methods
     *************************************************************************/
    
    private native void onClicked(ByteBuffer ccpObject);
    private native void onFailToShow(ByteBuffer ccpObject, int errCode);
    private native void onReward(ByteBuffer ccpObject, int count);
    private native void onShown(ByteBuffer ccpObject);
    private native void onStatusChanged(ByteBuffer ccpObject, boolean available);
    
    
    /**
     * Asks the SDK each time instead of keeping the last value sent through onStatusChanged.
     */
    public boolean isAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }
    
    
    @Override
    public void onRewardedVideoAdOpened() { }
    
    @Override
    public void onRewardedVideoAdClosed() 
    { 
        // Close reaches native code on the GL thread after a 500 ms delay. The Handler is created
        // inside the UI-thread runnable because new Handler() binds to the calling thread's
        // looper, and the callback thread may not have one.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxHelper.runOnGLThread(new Runnable(){
                        @Override
                        public void run(){
                            onShown(_ccpObject);
                        }
                    });
                }
                }, 500);
            }
        });
    }
    
    @Override
    public void onRewardedVideoAdStarted() { }
    
    @Override
    public void onRewardedVideoAdEnded() { }
    
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Amounts below 1 are raised to 1, so a placement reporting 0 grants 1 and one reporting 5
        // grants 5. The value is final so the runnable can capture it.
        final int amount = Math.max(placement.getRewardAmount(), 1);
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run(){
                onReward(_ccpObject, amount);
            }
        });
    }
    
    @Override
	public void onRewardedVideoAdShowFailed(final IronSourceError error) {
        // The error is captured as final, and its code is read later on the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run(){
                onFailToShow(_ccpObject, error.getErrorCode());
            }
        });
	}
    
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run(){
                onClicked(_ccpObject);
            }
        });
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(final boolean isAvailable)
    {
        Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run(){
                onStatusChanged(_ccpObject, isAvailable);
            }
        });
    }

    public void show() {
        // Without an available video the call does nothing, and no native method is called from
        // here.
        if(IronSource.isRewardedVideoAvailable()) {
            //show the video
            IronSource.showRewardedVideo();
        }
    }
}
