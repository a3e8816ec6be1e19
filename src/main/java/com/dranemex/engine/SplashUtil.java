/*
 * Lays a full-screen loading image over the Unity player and removes it on request or after 10
 * seconds. initUnityPlayer must run first; before that, both methods do nothing. hideSplash
 * removes the image and nulls bgImg, so a second hide, timed or explicit, does nothing.
 */
package com.dranemex.engine;

import android.os.Handler;
import android.widget.ImageView;

import com.nordazo.pplcrushnew.R;
import com.unity3d.player.UnityPlayer;

public class SplashUtil {

    private static UnityPlayer mUnityPlayer;
    private static ImageView bgImg;

    public static void initUnityPlayer(UnityPlayer unityPlayer){
        mUnityPlayer = unityPlayer;
    }

    public static void setSplash() {
        if (mUnityPlayer == null) return;
        bgImg = new ImageView(UnityPlayer.currentActivity);
        mUnityPlayer.addView(bgImg);
        bgImg.setImageResource(R.drawable.img_loading);
        bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // new Handler() binds to the calling thread's Looper, so setSplash must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {//设置倒计时关闭Splash
            public void run() {
                SplashUtil.hideSplash();
            }
        }, 10000);

    }

    public static void hideSplash() {

        if (mUnityPlayer == null) return;
        if (bgImg != null) {
            mUnityPlayer.removeView(bgImg);
            bgImg = null;
        }

    }
}
