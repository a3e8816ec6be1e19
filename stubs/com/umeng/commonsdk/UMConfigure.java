/*
 * Stand-in for UMeng's configuration, whose analytics server can't be had here. Each call writes
 * what it was given to the log under the tag "UMeng".
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMeng", "UMConfigure.init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMeng", "UMConfigure.setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i("UMeng", "UMConfigure.setProcessEvent " + enabled);
    }
}
