/*
 * Checks the Device component, found through Native, under Robolectric. Battery broadcasts should
 * reach Unity as a string callback only while the monitor runs, and the signal reading should
 * follow the phone's telephony state. MainActivity is set up first so Native can find components.
 * The log is cleared afterwards so that only the battery step's messages are compared.
 */
package com.dranemex.engine.Device;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.dranemex.engine.MainActivity;
import com.dranemex.engine.Native;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Sends a battery-changed intent carrying only the "level" extra, then idles the main looper
     * so any registered receiver runs before the caller reads the log.
     */
    private static void sendBattery(Context context, int level) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryLevelsReachUnityUntilStoppedAndSignalFollowsThePhone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device device = (Device) Native.findNativeComponent("Device");
        ShadowLog.clear();
        device.startBatteryMonitor();
        sendBattery(activity, 42);
        device.stopBatteryMonitor();
        // Sent after the monitor stops, so an expected log holding only the 42 callback shows that
        // the receiver no longer hears broadcasts.
        sendBattery(activity, 41);
        assertEquals(List.of("UnitySendMessage Native.doNativeStringCallback {\"id\":\"Device.battery\",\"finished\":42}"),
                ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(toList()));

        // With no signal strength set on the telephony shadow, the reading is 0.
        assertEquals(0, device.getSignalStrength());
        // An RSRP of -90 dBm falls in the platform's third LTE level, and 75 is that level out of
        // 4 scaled to 100 (3 / 4 × 100).
        CellSignalStrength lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build();
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(List.of(lte)).build());
        assertEquals(75, device.getSignalStrength()); // level 3 of 4
    }
}
