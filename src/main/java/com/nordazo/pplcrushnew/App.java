/*
 * Application entry point that sets up crash reporting and then hands start-up to Native.onCreate.
 * Crash uploads are allowed only from the main process, whose name equals the package name, or
 * when the process name cannot be read.
 */
package com.nordazo.pplcrushnew;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dranemex.engine.Native;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
// 初始化Bugly

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        Native.onCreate(this);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, and readLine stops only at line breaks.
            // Trailing NUL bytes therefore stay in the string until trim strips them, since trim
            // removes characters up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

}
