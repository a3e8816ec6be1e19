/*
 * Stand-in for the Bugly crash-report service, whose server can't be had here. It writes what it
 * is given to the log under the tag "Bugly".
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i("Bugly", "initCrashReport appId=" + appId + " debug=" + isDebug
                + " upload=" + strategy.uploadProcess);
    }

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }
}
