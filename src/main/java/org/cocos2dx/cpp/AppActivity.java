package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.dorrevan.ads.AdsManager;
import com.dorrevan.fzth.statistics.AdsRevenueManager;
import com.facebook.CallbackManager;
import com.selnedor.ToastNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private CallbackManager _fbCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsManager.onCreate(this);
        AdsRevenueManager.onCreate(this);

        _fbCallbackManager = CallbackManager.Factory.create();

        ToastNotifier.showOnceNotice(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdsManager.onResume(this);
        AdsRevenueManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AdsManager.onPause(this);
        AdsRevenueManager.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        _fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getFBCallbackManager() {
        return _fbCallbackManager;
    }
}
