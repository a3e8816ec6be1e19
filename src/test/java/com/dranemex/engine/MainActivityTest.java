/*
 * Drives MainActivity through Robolectric and reads the shadow log to see what reaches the stubbed
 * Unity player and UMeng agent. It covers the splash over the player and its timing, the order of
 * lifecycle and input forwarding, and intent data going to "openurl" handlers. It also covers
 * activity results going to registered handlers, the clipboard helpers and quit. Handlers are
 * registered on Native's static methods, and the urls list belongs to each test instance.
 */
package com.dranemex.engine;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordazo.pplcrushnew.R;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> urls = new ArrayList<>();
    /**
     * Records the name each "openurl" notification carries, which these tests expect to be the
     * intent's data URI as a string.
     */
    private final EventHandler openurl = new EventHandler() {
        @Override
        public void onHandle(String name, Object extra) {
            urls.add(name);
        }
    };

    /**
     * Keeps entries whose tag is among those given and shortens each to its tag plus the message's
     * first word. For example, a Unity message "pause now" becomes "Unity pause", so the order of
     * calls can be compared without their arguments.
     */
    private static List<String> logs(String... tags) {
        List<String> wanted = List.of(tags);
        return ShadowLog.getLogs().stream().filter(l -> wanted.contains(l.tag))
                .map(l -> l.tag + " " + l.msg.split(" ")[0]).collect(toList());
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every delayed message due by
     * then; this is what drives the splash timer.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void screenStartShowsTheSplashOverUnityForTenSecondsAndReplaysTheLaunchUrl() {
        // Registered before the activity is built, so the launch intent's URL, handled during
        // setup, reaches it.
        Native.registerEventHandler("openurl", openurl);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?item=7"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        UnityPlayer player = activity.mUnityPlayer;
        // The Unity player is expected to be the content view's first child, with the splash image
        // as the player's first child.
        assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ImageView splash = (ImageView) player.getChildAt(0);
        assertEquals(R.drawable.img_loading, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertSame(activity, Native.getContext());
        assertEquals(List.of("game://open?item=7"), urls);
        assertEquals(1, ShadowLog.getLogsForTag("DeviceInfo").size());

        // At 9 s the splash is still shown; one more second reaches the 10 s mark, and the player
        // is left with no children.
        idle(9);
        assertEquals(1, player.getChildCount());
        idle(1);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void lifecycleReachesNativeHandlersAndUnityInOrder() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLog.clear();
        // The expected list shows UMeng's pause logged before Unity's pause, and Unity's resume
        // logged before UMeng's resume. The restart step shows up as Unity start followed by
        // resume.
        controller.pause().resume().stop().restart().resume();
        activity.onWindowFocusChanged(true);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onLowMemory();
        // The expected log holds two lowMemory entries for onLowMemory and these two trims, so one
        // trim level reaches Unity as lowMemory and the other sends nothing.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Tearing down should give UMeng onPause, then Unity pause, stop and finally quit.
        controller.pause().stop().destroy();

        assertEquals(List.of("UMeng onPause", "Unity pause", "Unity resume", "UMeng onResume",
                "Unity stop", "Unity start", "Unity resume", "UMeng onResume", "Unity windowFocusChanged",
                "Unity configurationChanged", "Unity lowMemory", "Unity lowMemory",
                "UMeng onPause", "Unity pause", "Unity stop", "Unity quit"), logs("Unity", "UMeng"));
    }

    @Test
    public void keysTouchesAndMotionsReachUnity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // A multiple-character key event with the characters "ab" is forwarded too. The five
        // injectEvent lines expected are the key down and up, this event, one touch and one hover.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        assertEquals(Collections.nCopies(5, "Unity injectEvent"), logs("Unity"));
    }

    @Test
    public void newIntentsWithDataTellEveryOpenurlHandlerUntilUnregistered() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Native.registerEventHandler("openurl", openurl);
        // Only this VIEW intent with data reaches the handler. The MAIN intent carries no data,
        // and the intent sent after unregistering finds no handler.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://gift?code=a&x=1")));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        Native.unRegisterEventHandler("openurl", openurl);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://later")));
        assertEquals(List.of("game://gift?code=a&x=1"), urls);
    }

    @Test
    public void activityResultsReachRegisteredHandlersOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        ActivityResultHandler handler = new ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                codes.add(requestCode);
            }
        };
        // Registered twice, yet result 5 is recorded once. The test expects exactly two entries
        // under Native's class name from these four register and unregister calls.
        Native.registerActivityResultHandler(handler);
        Native.registerActivityResultHandler(handler);
        shadowOf(activity).callOnActivityResult(5, MainActivity.RESULT_OK, null);
        Native.unRegisterActivityResultHandler(handler);
        Native.unRegisterActivityResultHandler(handler);
        shadowOf(activity).callOnActivityResult(6, MainActivity.RESULT_OK, null);
        assertEquals(List.of(5), codes);
        assertEquals(2, ShadowLog.getLogsForTag(Native.class.getName()).size());
    }

    @Test
    public void splashPluginHidesTheSplashEarly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.dranemex.engine.splash.SplashPlugin) Native.findNativeComponent("com.dranemex.engine.splash", "SplashPlugin")).__hideSplash();
        // idle(0) runs work already queued on the main looper without moving the clock, so the
        // splash is gone well before its 10 s timer.
        idle(0);
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void clipboardCopiesAndReadsBackAndIsEmptyFirst() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing copied yet reads as an empty string, not null. A clip holding only a URI also
        // reads as empty, so only text is returned.
        assertEquals("", Native.getClipboardString());
        Native.copyToClipboard("code-123");
        assertEquals("code-123", Native.getClipboardString());
        ((android.content.ClipboardManager) Native.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newRawUri("link", Uri.parse("content://game/pic")));
        assertEquals("", Native.getClipboardString());
    }

    @Test
    public void quitFinishesTheActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Native.quit is expected to finish the activity Native holds.
        Native.quit();
        assertTrue(activity.isFinishing());
    }
}
