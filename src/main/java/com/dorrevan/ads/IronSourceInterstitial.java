/*
 * Adapts the IronSource interstitial SDK to the Interstitial base class. Construction registers
 * this object as the SDK's interstitial listener and requests a load, and SDK callbacks are
 * forwarded to the inherited onLoaded, onFailed, onClicked and onShown hooks.
 */
package com.dorrevan.ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IronSourceInterstitial extends Interstitial
     implements InterstitialListener
{
    IronSourceInterstitial(ByteBuffer object)
    {
        super(object);
        
        // The listener is set before load() so that the ready or failure callback for this first
        // request reaches this object.
        IronSource.setInterstitialListener(this);
        load();
    }
    
    @Override
    protected void load()
    {
        IronSource.loadInterstitial();
    }
    
    @Override
    public void onInterstitialAdOpened() 
    { 
    }
    
    @Override
    public void onInterstitialAdClicked() {
        onClicked();
    }
    
    @Override
    public void onInterstitialAdShowSucceeded() {
    }
    
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // A failed show is reported through onShown, the same as a close.
        onShown();
    }
    
    @Override
    public void onInterstitialAdClosed() {
        onShown();
    }
    
    @Override
    public void onInterstitialAdReady() {
        onLoaded();
    }
    
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        //report the failure on the UI thread
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                onFailed();
            }
        });
    }
    
    @Override
    public void show() {
        // Without a ready ad the call does nothing, and no hook of this class is called.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }
}
