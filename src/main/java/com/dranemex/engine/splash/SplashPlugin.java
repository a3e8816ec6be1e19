/*
 * Captures the host Activity on load so native code can hide the splash. __hideSplash posts
 * SplashUtil.hideSplash to the UI thread, because that call changes views.
 */
package com.dranemex.engine.splash;

import android.app.Activity;

import com.dranemex.engine.INativeComponent;
import com.dranemex.engine.Native;
import com.dranemex.engine.SplashUtil;

public class SplashPlugin implements INativeComponent {


    protected Activity mUnityPlayerActivity;

    @Override
    public void load() {
        mUnityPlayerActivity = (Activity) Native.getContext();
    }

    @Override
    public void unload() {
        mUnityPlayerActivity = null;
    }

    /**
     * Only valid between load and unload, since unload nulls the Activity.
     */
    public void __hideSplash(){
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashUtil.hideSplash();
            }
        });
    }
}
