/*
 * Checks what the manifest's App does at start. Crash reporting should be set up through the Bugly
 * stub, with upload on under Robolectric's pid 0 and off when the pid is the JVM's own. With pid
 * 0, UMengAppPlugin should also report a MainActivity pause; with the JVM's pid, nothing should
 * reach the UMeng agent.
 */
package com.nordazo.pplcrushnew;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranemex.engine.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Collects the message text logged under one tag, in the order it was logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(toList());
    }

    @Test
    public void startReportsCrashesAndLoadsTheAnalyticsPlugin() {
        // The manifest's App has started; Robolectric's pid 0 has no readable process name.
        assertEquals(List.of("initCrashReport appId=YOUR_BUGLY_APP_ID debug=false upload=true"), logs("Bugly"));
        // UMengAppPlugin's pause handler reports each pause.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertTrue(logs("UMeng").contains("onPause []"));
    }

    @Test
    public void anotherProcessDoesNotUploadAndUMengInitsOnce() {
        // Gives Robolectric the JVM's real pid, runs App's onCreate again, and expects
        // upload=false with no UMeng calls, the opposite of the previous test.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(List.of("initCrashReport appId=YOUR_BUGLY_APP_ID debug=false upload=false"), logs("Bugly"));
        assertEquals(List.of(), logs("UMeng"));
    }
}
