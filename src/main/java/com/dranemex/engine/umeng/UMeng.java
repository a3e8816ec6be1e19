/*
 * Sets up the analytics SDK once per process with the stored key, channel and message secret. It
 * also turns on SDK logging, manual page collection and multi-process event recording.
 */
package com.dranemex.engine.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMeng {

    private static boolean m_init = false;
    private static String umeng_appkey = "YOUR_UMENG_APPKEY";
    private static String umeng_channel = "google play";
    private static String umeng_message_secret = "YOUR_UMENG_MESSAGE_SECRET";
    public  static void init(Context context) {
        if (!m_init) {
            // The flag is set before the SDK calls, so if one of them throws, init is still never
            // retried.
            m_init = true;

            UMConfigure.init(context, umeng_appkey, umeng_channel, UMConfigure.DEVICE_TYPE_PHONE, umeng_message_secret);
            UMConfigure.setLogEnabled(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

            UMConfigure.setProcessEvent(true);//支持多进程打点

        }
    }
}
