/*
 * Stand-in for UMeng's analytics agent, whose server can't be had here. Each call writes what it
 * was given to the log under the tag "UMeng".
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("UMeng", "MobclickAgent.setPageCollectionMode " + mode);
    }
}
