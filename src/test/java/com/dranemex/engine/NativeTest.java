/*
 * Checks Native's two registries. Components are looked up by name, for example Network as
 * com.dranemex.engine.Network.Network, or by package and class. They are cached, and a new
 * instance is made after unload. Event handlers are kept per key: a duplicate is refused, and the
 * key is dropped together with its last handler. Each refused or missing case is expected to log a
 * "registered!" line under Native's class name.
 */
package com.dranemex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.dranemex.engine.Network.Network;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    @Test
    public void componentsLoadOnceAreCachedAndUnload() {
        // Sets up MainActivity first, which MainActivityTest shows becomes Native's context before
        // any component loads.
        Robolectric.buildActivity(MainActivity.class).setup();
        Network network = (Network) Native.findNativeComponent("Network");
        assertSame(network, Native.findNativeComponent("Network"));
        assertSame(Native.findNativeComponent("com.dranemex.engine.splash", "SplashPlugin"),
                Native.findNativeComponent("com.dranemex.engine.splash", "SplashPlugin"));
        // An unknown name gives null rather than throwing.
        assertNull(Native.findNativeComponent("Nothing"));

        network.doNetworkMonitor();
        Native.unloadNativeComponent("Network");
        // unload() unregistered the receiver, and the next find loads a new component.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        assertNotSame(network, Native.findNativeComponent("Network"));
    }

    @Test
    public void eventRegistrationRefusesDuplicatesAndDropsTheKeyWithItsLastHandler() {
        List<String> names = new ArrayList<>();
        EventHandler handler = new EventHandler() {
            @Override
            public void onHandle(String name, Object extra) {
                names.add(name);
            }
        };
        Native.registerEventHandler("gift", handler);
        // This duplicate is refused, so event "a" is recorded only once; it is one of the two
        // "registered!" log lines counted at the end.
        Native.registerEventHandler("gift", handler);
        Native.notifyEvent("gift", "a", null);
        // No handler is registered for "other", so "b" is recorded nowhere.
        Native.notifyEvent("other", "b", null);
        Native.unRegisterEventHandler("gift", handler);
        Native.notifyEvent("gift", "c", null);
        // The key went with its last handler, so a second unregister finds nothing.
        Native.unRegisterEventHandler("gift", handler);
        assertEquals(List.of("a"), names);
        assertEquals(2, ShadowLog.getLogsForTag(Native.class.getName()).stream()
                .filter(l -> l.msg.contains("registered!")).count());
    }
}
