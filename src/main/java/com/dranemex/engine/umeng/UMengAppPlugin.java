/*
 * Exposes game analytics to native code. Each __-prefixed method forwards directly to UMGameAgent,
 * passing the Native context where the SDK needs one. load adds handlers that report activity
 * resume and pause through Native's handler lists, and unload removes those same instances. Keep
 * both fields the same objects across the pair. __init runs SDK setup on the UI thread, while the
 * other methods run on whatever thread calls them. Event properties arrive as a JSON object string
 * and are flattened into a map of strings.
 */
package com.dranemex.engine.umeng;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dranemex.engine.IHandler;
import com.dranemex.engine.INativeComponent;
import com.dranemex.engine.Native;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengAppPlugin implements INativeComponent {


    private IHandler resumeHandler = new IHandler() {
        @Override
        public void handle() {
            UMGameAgent.onResume(Native.getContext());
        }
    };
    private IHandler pauseHandler = new IHandler() {
        @Override
        public void handle() {
            UMGameAgent.onPause(Native.getContext());
        }
    };

    @Override
    public void load() {

        Native.registerResumeHandler(resumeHandler);
        Native.registerPauseHandler(pauseHandler);
    }

    @Override
    public void unload() {

        Native.unRegisterResumeHandler(resumeHandler);
        Native.unRegisterPauseHandler(pauseHandler);
    }


    public void __init(){

        ((Activity)Native.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMGameAgent.init(Native.getContext());
            }
        });

    }
    public void __onProfileSignIn(String userId) {
        UMGameAgent.onProfileSignIn(userId);
    }

    public void __onProfileSignIn(String provider, String userId) {
        UMGameAgent.onProfileSignIn(provider, userId);
    }

    public void __onProfileSignOff() {
        UMGameAgent.onProfileSignOff();
    }

    public void __onEvent(String eventId) {
        UMGameAgent.onEvent(Native.getContext(), eventId);
    }

    public void __onEvent(String eventId, String properties) {
        // Each value becomes its String.valueOf text. Example: {"lvl":3,"ok":true} gives lvl→"3"
        // and ok→"true"; a nested object keeps its JSON text, and a JSON null becomes "null".
        JSONObject jsonObject = JSONObject.parseObject(properties);

        Map<String, String> javaProperties = new HashMap<>();
        for(Map.Entry<String, Object> property : jsonObject.entrySet()){
            javaProperties.put(property.getKey(), String.valueOf(property.getValue()));
        }
        UMGameAgent.onEvent(Native.getContext(), eventId, javaProperties);
    }

    public void __onEvent(String eventId, String properties, int value) {

        // Flattened the same way as the two-argument overload; value goes to the SDK as the
        // event's numeric value.
        JSONObject jsonObject = JSONObject.parseObject(properties);

        Map<String, String> javaProperties = new HashMap<>();
        for(Map.Entry<String, Object> property : jsonObject.entrySet()){
            javaProperties.put(property.getKey(), String.valueOf(property.getValue()));
        }
        UMGameAgent.onEventValue(Native.getContext(), eventId, javaProperties, value);
    }

    /**
     * The Boolean is unboxed for the SDK call, so it must not be null.
     */
    public void __setCatchUncaughtExceptions(Boolean catchException) {
        UMGameAgent.setCatchUncaughtExceptions(catchException);
    }

    public void __reportError(String errorInfo) {
        UMGameAgent.reportError(Native.getContext(), errorInfo);
    }

    public void __setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    public void __startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void __failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public void __finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public void __pay(double cash, double coin, int source) {
        UMGameAgent.pay(cash, coin, source);
    }

    public void __pay(double cash, String item, int amount, double price, int source) {
        UMGameAgent.pay(cash, item, amount, price, source);
    }

    public void __exchange(double currencyAmount, String currencyType, double virtualAmount,
                           int source, String item) {
        UMGameAgent.exchange(currencyAmount, currencyType, virtualAmount, source, item);
    }

    public void __buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    public void _use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    public void __bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    public void __bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

}
