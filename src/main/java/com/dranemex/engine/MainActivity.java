/*
 * Hosts a UnityPlayer as the entire content view and relays the activity's lifecycle, input and
 * memory callbacks to it. It also drives the Native bridge: onCreate hands Native the activity,
 * new intents and activity results go to Native, and pause and resume run Native's registered
 * handlers. This class never calls Native.onCreate(Application), so that call must happen before
 * this activity is created, or the pause and resume handler loops would hit null lists.
 */
package com.dranemex.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Log.i("DeviceInfo", DeviceUtil.getDeviceInfo(this));


        // The player is installed as the content view before SplashUtil receives it, and it is
        // given focus so key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        SplashUtil.initUnityPlayer(mUnityPlayer);
        SplashUtil.setSplash();
        mUnityPlayer.requestFocus();

        /* init engine */
        // The Activity overload of Native.onCreate only stores the activity and replays the launch
        // intent. The handler lists come from the Application overload.
        Native.onCreate(this);
        Native.initNativeManager();
        Log.i("onCreate", "success");
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // getIntent keeps returning the launch intent here, so the new intent is passed to Native
        // directly, where it can raise an openurl event.
        Native.onNewIntent(intent);
        Log.v("Unity", "onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all of Native's registered handlers, such as the billing wrapper's,
        // whatever the request code.
        Native.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
        Log.i("xxxx", "unity start destroy");
    }

    // Pause Unity
    protected void onPause() {
        super.onPause();
        // Native's pause handlers run before the player pauses; resume uses the reverse order,
        // restarting the player before the handlers run.
        Native.onPause();
        Log.i("xxxx", "unity start pause");
        mUnityPlayer.pause();
        Log.i("xxxx", "unity end pause");
    }

    // Resume Unity
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        Native.onResume();
    }

    // Notify Unity of the configuration change.
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force injection of multiple-type key events by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events never arrive through onKeyDown or onKeyUp, so they are injected
        // here; all other key events take the normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }


    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the most severe running-level trim is treated as low memory; milder levels go to
        // the framework alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }
}
