/*
 * Reports device state to native code: battery changes arrive as ACTION_BATTERY_CHANGED broadcasts
 * and each one's "level" extra is sent as "Device.battery", while signal strength is read on
 * demand and scaled to 0–100. Call startBatteryMonitor before stopBatteryMonitor, because Android
 * throws when unregistering a receiver that is not registered.
 */
package com.dranemex.engine.Device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dranemex.engine.INativeComponent;
import com.dranemex.engine.Native;

public class Device extends BroadcastReceiver implements INativeComponent {



    public void startBatteryMonitor(){
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Native.getContext().registerReceiver(this, filter);
    }
    public void stopBatteryMonitor(){
        Native.getContext().unregisterReceiver(this);
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, such as a broadcast without extras, is dropped and that broadcast goes
        // unreported.
        try {
            Native.doNativeStringCallback("Device.battery", null, intent.getExtras().getInt("level"));
        } catch (Exception e) {
        }
    }

    //0-最差 100-满格
    public int getSignalStrength(){
        TelephonyManager telephonyManager = (TelephonyManager) Native.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A null reading gives 0; otherwise the level is multiplied by 25, so level 3 returns 75
        // and level 4 returns 100.
        SignalStrength signalStrength = telephonyManager.getSignalStrength();
        // The level runs from 0 to 4.
        return signalStrength == null ? 0 : signalStrength.getLevel() * 25;
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {

    }
}
