package com.nordazo.pplcrushnew;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranemex.engine.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part on this machine, where Robolectric stands in for the phone: the manifest's App
 * starts, then MainActivity is created, started and resumed, and the main looper runs past the
 * splash's 10 s. Run with the README's start command, which prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }
}
