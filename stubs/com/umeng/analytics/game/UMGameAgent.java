/*
 * Stand-in for UMeng's game analytics agent, whose server can't be had here (its SDK isn't
 * served). Each call writes its name and what it was given to the log under the tag "UMeng".
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * Every method only writes its name and arguments to the log under "UMeng" and sends nothing.
 * UMeng's agent records and reports these calls to its analytics service. Maps print through their
 * own toString, and numbers print as Java formats their declared type, so an int passed as coin
 * shows as 10.0.
 */
public class UMGameAgent {

    private static void log(String call, Object... args) {
        Log.i("UMeng", call + " " + Arrays.toString(args));
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        log("onProfileSignOff");
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> properties) {
        log("onEvent", eventId, properties);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> properties, int value) {
        log("onEventValue", eventId, properties, value);
    }

    public static void setCatchUncaughtExceptions(boolean catchException) {
        log("setCatchUncaughtExceptions", catchException);
    }

    public static void reportError(Context context, String errorInfo) {
        log("reportError", errorInfo);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void pay(double cash, double coin, int source) {
        log("pay", cash, coin, source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        log("pay", cash, item, amount, price, source);
    }

    public static void exchange(double currencyAmount, String currencyType, double virtualAmount, int source, String item) {
        log("exchange", currencyAmount, currencyType, virtualAmount, source, item);
    }

    public static void buy(String item, int amount, double price) {
        log("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        log("use", item, amount, price);
    }

    public static void bonus(double coin, int source) {
        log("bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        log("bonus", item, amount, price, source);
    }
}
