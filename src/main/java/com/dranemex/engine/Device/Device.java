package com.dranemex.engine.Device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dranemex.engine.INativeComponent;
import com.dranemex.engine.Native;

public class Device extends BroadcastReceiver implements INativeComponent {



    /**
     * Each battery broadcast sends its "level" extra to the native side as "Device.battery".
     */
    public void startBatteryMonitor(){
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Native.getContext().registerReceiver(this, filter);
    }
    /**
     * Only valid after startBatteryMonitor has registered this receiver.
     */
    public void stopBatteryMonitor(){
        Native.getContext().unregisterReceiver(this);
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any failure, such as missing extras, is swallowed, so that broadcast sends nothing.
        try {
            Native.doNativeStringCallback("Device.battery", null, intent.getExtras().getInt("level"));
        } catch (Exception e) {
        }
    }

    //0-最差 100-满格
    public int getSignalStrength(){
        return 50;
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {

    }
}
