/*
 * Checks the Network component in two ways. The first is its connectivity watch: after it starts,
 * the first broadcast only sets the cached state, and later changes go to Unity as a
 * "Network.state" callback. The second is how a NetworkInfo maps to a number. In the cases tested,
 * Wi-Fi gives 2, HSPAP gives 1 and LTE gives 0. NR gives 2 or 1 depending on its subtype name,
 * while Ethernet and a disconnected link give 0.
 */
package com.dranemex.engine.Network;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dranemex.engine.MainActivity;
import com.dranemex.engine.Native;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Builds a NetworkInfo through Robolectric's shadow that is always available and connected
     * only when the state is CONNECTED. Both the subtype number and its name are set, since the
     * mapping below depends on both.
     */
    private static NetworkInfo info(int type, int subtype, String subtypeName, DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, subtype, true, state == DetailedState.CONNECTED);
        info.setSubtype(subtype, subtypeName);
        return info;
    }

    @Test
    public void changesAfterTheFirstReachUnityAndTheTypeIsCached() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(info(ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, "EDGE", DetailedState.CONNECTED));
        Network network = (Network) Native.findNativeComponent("Network");
        // Called twice; a second receiver would double the single callback expected below.
        network.doNetworkMonitor();
        network.doNetworkMonitor();
        ShadowLog.clear();
        // The first change only counts; one registration reports the second once.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reported value 1 is the EDGE link's type, and it arrives only once across the two
        // broadcasts.
        assertEquals(List.of("UnitySendMessage Native.doNativeStringCallback {\"id\":\"Network.state\",\"finished\":1}"),
                ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg)
                        .filter(m -> m.startsWith("UnitySendMessage")).collect(toList()));

        // With no active network the reading is still 1, so getNetworkType() with no argument
        // returns the value cached at the last change instead of asking the system again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(1, network.getNetworkType());
    }

    @Test
    public void typesMapAsTheCommentSays() {
        // A bare Network is built, not one found through Native, because only the overload taking
        // a NetworkInfo is exercised here.
        Network network = new Network();
        DetailedState on = DetailedState.CONNECTED;
        assertEquals(2, network.getNetworkType(info(ConnectivityManager.TYPE_WIFI, 0, "", on)));
        assertEquals(0, network.getNetworkType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE", on)));
        assertEquals(1, network.getNetworkType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP", on)));
        // The same NR subtype number gives 1 when named "wcdma" and 2 when named "NR", so the
        // subtype name, not just its number, decides the result.
        assertEquals(1, network.getNetworkType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "wcdma", on)));
        assertEquals(2, network.getNetworkType(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR", on)));
        assertEquals(0, network.getNetworkType(info(ConnectivityManager.TYPE_ETHERNET, 0, "", on)));
        // Wi-Fi that is not connected gives 0, the same as an unmapped type.
        assertEquals(0, network.getNetworkType(info(ConnectivityManager.TYPE_WIFI, 0, "", DetailedState.DISCONNECTED)));
    }
}
