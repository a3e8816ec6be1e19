/*
 * Sorts the active connection into three codes (0, 1, 2) and pushes changes to native code as
 * "Network.state". doNetworkMonitor registers the receiver once, guarded by mIsStartMonitor.
 * onReceive skips the first connected broadcast after registration, which only restates the
 * current state, by counting in mChangedCount. Each later broadcast caches the new code in
 * mNetType and sends it. getNetworkType() returns the cached code and asks ConnectivityManager
 * only while the cache holds -1. unload unregisters without checking, so it must follow
 * doNetworkMonitor.
 */
package com.dranemex.engine.Network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dranemex.engine.INativeComponent;
import com.dranemex.engine.Native;

public class Network extends BroadcastReceiver implements INativeComponent {

    /**
     * -1 means not yet known; the first getNetworkType() call fills it, and each reported change
     * overwrites it.
     */
    private int mNetType = -1;
    private boolean mIsStartMonitor;

    /**
     * Counts broadcasts that had an active network since registration; only those after the first
     * are reported.
     */
    private int mChangedCount = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) Native.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A broadcast with no active network is neither reported nor counted. If the first
            // broadcast after registration has none, the count stays 0 and the next connected
            // broadcast is the one skipped.
            if (networkInfo != null) {
                int type = getNetworkType(networkInfo);
                if(mChangedCount > 0) {
                    doNetStateChanged(type);
                }
                mChangedCount ++;
            }
        }
    }

    //0为LTE网络、其他网络或未连接 1为2G/3G蜂窝网络 2为WIFI网络或未识别的蜂窝网络
    int getNetworkType(NetworkInfo networkInfo){

        // Every branch below overwrites this 2, so a null or disconnected network yields 0, not 2.
        int netType = 2;
        if (networkInfo != null && networkInfo.isConnected()) {

            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){

                netType = 2;
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){

                int subtype = networkInfo.getSubtype();
                String subtypeName = networkInfo.getSubtypeName();

                // Example: HSPA gives 1 and LTE gives 0; a subtype not listed here falls to
                // default, where the subtype name chooses between 1 and 2.
                switch (subtype) {

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 1;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 0;
                        break;
                    default:
                    {
                        // equalsIgnoreCase lets "wcdma" match as well; any other name gives 2.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = 1;
                        } else {
                            netType = 2;
                        }
                        break;
                    }
                }
            }else{
                // A connection that is neither Wi-Fi nor mobile, such as Ethernet, gives 0.
                netType = 0;
            }
        }else{
            netType = 0;
        }

        return netType;
    }
    @Override
    public void unload() {

        // Clearing mIsStartMonitor lets doNetworkMonitor register again. Resetting mChangedCount
        // keeps the sticky broadcast of that new registration from being reported as a change.
        Native.getContext().unregisterReceiver(this);
        mIsStartMonitor = false;
        mChangedCount = 0;
    }

    /**
     * The cache is updated before the callback, so getNetworkType() already returns the new code
     * while the callback runs.
     */
    private void doNetStateChanged(int type){

        mNetType = type;
        Native.doNativeStringCallback("Network.state", null, mNetType);
        Log.v("Unity", String.valueOf(mNetType));
    }

    /**
     * Repeated calls do nothing until unload clears the flag, so this method cannot register the
     * receiver twice.
     */
    public void doNetworkMonitor(){
        if (mIsStartMonitor){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Native.getContext().registerReceiver(this, filter);
        mIsStartMonitor = true;
    }
    /**
     * The first query is cached, so a first call while offline returns 0 and keeps returning it
     * until a reported change overwrites it.
     */
    public int getNetworkType(){

        try {
            if(mNetType == -1) {

                ConnectivityManager connectivityManager = (ConnectivityManager) Native.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo curNetworkInfo = connectivityManager.getActiveNetworkInfo();

                mNetType = getNetworkType(curNetworkInfo);
            }
            return mNetType;
        }catch (Exception e){
            Log.e("Unity", e.getMessage());
        }

        return 2;
    }

    @Override
    public void load() {

    }
}
