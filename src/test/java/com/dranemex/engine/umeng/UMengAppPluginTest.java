/*
 * Calls UMengAppPlugin's game-facing methods once each. The stub UMGameAgent's "UMeng" log is then
 * used to check that every call reached the matching agent call, with its arguments in the same
 * order.
 */
package com.dranemex.engine.umeng;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dranemex.engine.MainActivity;
import com.dranemex.engine.Native;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMengAppPluginTest {

    @Test
    public void theGamesReportsReachTheAgent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UMengAppPlugin plugin = (UMengAppPlugin) Native.findNativeComponent("com.dranemex.engine.umeng", "UMengAppPlugin");
        ShadowLog.clear();
        plugin.__init();
        // Idles the main looper so that any work __init queues there runs before the next calls
        // are made.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        plugin.__onProfileSignIn("qq", "u1");
        plugin.__onEvent("open");
        plugin.__onEvent("win", "{\"lv\":3}");
        plugin.__onEvent("win", "{\"ok\":true}", 5);
        plugin.__reportError("boom");
        plugin.__finishLevel("L2");
        plugin.__pay(1.5, "gem", 2, 0.75, 1);
        plugin._use("gem", 1, 0.75);
        plugin.__bonus(10, 3);
        // The JSON argument arrives as a Map and prints as {lv=3}. __bonus(10, 3) reaches the
        // overload taking a double, so 10 prints as 10.0, and _use, with one underscore, reaches
        // use.
        assertEquals(List.of("init []", "onProfileSignIn [qq, u1]", "onEvent [open]", "onEvent [win, {lv=3}]",
                "onEventValue [win, {ok=true}, 5]", "reportError [boom]", "finishLevel [L2]",
                "pay [1.5, gem, 2, 0.75, 1]", "use [gem, 1, 0.75]", "bonus [10.0, 3]"),
                ShadowLog.getLogsForTag("UMeng").stream().map(l -> l.msg).collect(toList()));
    }
}
