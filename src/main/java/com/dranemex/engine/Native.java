/*
 * Static bridge between the activity, plug-in components and the game. It keeps registries of
 * event, activity-result, pause and resume handlers, plus a cache of loaded INativeComponent
 * instances; onCreate(Application) creates all of them. onCreate(Activity) then supplies the
 * activity that getContext, the clipboard helpers and quit depend on. Activity callbacks are
 * fanned out to the registered handlers in registration order, incoming URLs become "openurl"
 * events, and results go back to Unity through doNativeStringCallback.
 */
package com.dranemex.engine;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dranemex.engine.umeng.UMeng;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Native {
    /**
     * Loaded components, keyed by the bare name or class name passed to findNativeComponent, never
     * by the package, so unloadNativeComponent must be given that same key.
     */
    private static HashMap<String, INativeComponent> componentHashMap;
    /**
     * Maps each event name to its handlers; a key is removed as soon as its list empties, so any
     * key that is present has at least one handler.
     */
    private static HashMap<String, List<EventHandler>> eventHandlerHashMap;
    private static List<ActivityResultHandler> activityResultHandlerList;
    /**
     * Null until onCreate(Activity) runs, and getContext, quit and both clipboard helpers need it
     * to be set.
     */
    private static Activity context;
    private static List<IHandler> pauseHandlerList;
    private static List<IHandler> resumeHandlerList;

    public static Context getContext() {
        return context;
    }

    /**
     * Creates the list the first time an event is registered; a handler already in the list,
     * judged by equals, is logged and not added a second time.
     */
    public static void registerEventHandler(String event, EventHandler handler) {
        List<EventHandler> handlers;
        if (eventHandlerHashMap.containsKey(event)) {

            handlers = eventHandlerHashMap.get(event);

        } else {
            handlers = new LinkedList<>();
            eventHandlerHashMap.put(event, handlers);
        }

        if (!handlers.contains(handler))
            handlers.add(handler);
        else {
            Log.e(Native.class.getName(), "EventHandler named: " + handler.toString() + "has registered!");
        }
    }

    /**
     * Removes the handler if present and drops the event key once its list is empty; an unknown
     * event is only logged, and a known event without this handler changes nothing.
     */
    public static void unRegisterEventHandler(String event, EventHandler handler) {
        if (eventHandlerHashMap.containsKey(event)) {
            List<EventHandler> handlers = eventHandlerHashMap.get(event);
            if (handlers.contains(handler)) {
                handlers.remove(handler);
            }

            if (handlers.size() == 0) {
                eventHandlerHashMap.remove(event);
            }
        } else {
            Log.e(Native.class.getName(), "EventHandler named: " + event + "is not registered!");
        }
    }

    /**
     * Calls each handler for the event in registration order and ignores events with no handlers.
     * Handlers must not register or unregister for this same event during the call, because the
     * list is being iterated.
     */
    public static void notifyEvent(String event, String name, Object extra) {
        if (eventHandlerHashMap.containsKey(event)) {
            List<EventHandler> list = eventHandlerHashMap.get(event);
            for (EventHandler handler : list) {
                handler.onHandle(name, extra);
            }
        }
    }

    /**
     * The activity-result, resume and pause lists follow the same rule: a duplicate by equals is
     * logged and ignored, and removing an unregistered handler only logs.
     */
    public static void registerActivityResultHandler(ActivityResultHandler handler) {
        if (!activityResultHandlerList.contains(handler))
            activityResultHandlerList.add(handler);
        else
            Log.e(Native.class.getName(), "ActivityResultHandler has registered!");
    }

    public static void unRegisterActivityResultHandler(ActivityResultHandler handler) {
        if (activityResultHandlerList.contains(handler))
            activityResultHandlerList.remove(handler);
        else {
            Log.e(Native.class.getName(), "ActivityResultHandler is not registered!");
        }
    }

    public static void registerResumeHandler(IHandler handler) {
        if (!resumeHandlerList.contains(handler))
            resumeHandlerList.add(handler);
        else
            Log.e(Native.class.getName(), "resumeHandler has registered!");
    }

    public static void unRegisterResumeHandler(IHandler handler) {
        if (resumeHandlerList.contains(handler))
            resumeHandlerList.remove(handler);
        else {
            Log.e(Native.class.getName(), "resumeHandler is not registered!");
        }
    }


    public static void registerPauseHandler(IHandler handler) {
        if (!pauseHandlerList.contains(handler))
            pauseHandlerList.add(handler);
        else
            Log.e(Native.class.getName(), "pauseHandler has registered!");
    }

    public static void unRegisterPauseHandler(IHandler handler) {
        if (pauseHandlerList.contains(handler))
            pauseHandlerList.remove(handler);
        else {
            Log.e(Native.class.getName(), "pauseHandler is not registered!");
        }
    }


    /**
     * Must run before any registration, notification or lookup, because it allocates every
     * registry; calling it again discards all earlier registrations and cached components.
     */
    public static void onCreate(Application context) {
        componentHashMap = new HashMap<>();
        eventHandlerHashMap = new HashMap<>();
        activityResultHandlerList = new ArrayList<>();
        pauseHandlerList = new ArrayList<>();
        resumeHandlerList = new ArrayList<>();

        initNativeComponent(context);
    }

    /**
     * Initialises UMeng with the application, then loads the UMengAppPlugin component from that
     * package and caches it under its class name.
     */
    private static void initNativeComponent(Application context) {
        UMeng.init(context);
        findNativeComponent("com.dranemex.engine.umeng", "UMengAppPlugin");
    }

    public static void onCreate(Activity context) {
        Native.context = context;
        onNewIntent(context.getIntent());
    }

    /**
     * Only an intent with a non-empty data string raises an event: each "openurl" handler receives
     * the full data string as its name, with null as extra. Any exception here, including one
     * thrown by a handler, is logged at info level and not passed on.
     */
    public static void onNewIntent(Intent intent) {
        if (intent == null)
            return;
        try {
            String host = intent.getDataString();
            if (!TextUtils.isEmpty(host)) {
                Uri uri = intent.getData();
                Set<String> querySet = uri.getQueryParameterNames();
                JSONObject jo = new JSONObject();
                for (String key : querySet) {
                    if (!TextUtils.isEmpty(key)) {
                        jo.put(key, uri.getQueryParameter(key));
                    }
                }
                jo.toString();
                Native.notifyEvent("openurl", host, null);
            }
        } catch (Exception e) {

            Log.i(Native.class.getName(), e.toString());
        }
    }

    /**
     * Passes each result to every handler in registration order without checking the request code,
     * so each handler has to pick out its own codes.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultHandler handler : activityResultHandlerList) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    static void onResume() {
        for (IHandler handler : resumeHandlerList) {
            handler.handle();
        }
    }

    static void onPause() {
        for (IHandler handler : pauseHandlerList) {
            handler.handle();
        }
    }

    /**
     * finish is posted to the UI thread, so quit can be called from any thread, as long as
     * onCreate(Activity) has already set the context.
     */
    public static void quit() {
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Loads the class "com.dranemex.engine.<name>.<name>". For example, "ads" becomes
     * com.dranemex.engine.ads.ads.
     */
    public static INativeComponent findNativeComponent(String name) {
        // A cached instance is returned without being loaded again. Otherwise the class is built
        // with its no-argument constructor, load is called, and only after that is the instance
        // cached. Any exception, such as a missing class, a wrong type or a failing load, is
        // logged and leaves nothing cached, so a later call tries again.
        INativeComponent component = null;
        if (componentHashMap.containsKey(name)) {
            component = componentHashMap.get(name);
        } else {
            try {
                Class<?> clazz = Class.forName("com.dranemex.engine." + name + "." + name);
                if (clazz != null) {
                    component = (INativeComponent) clazz.newInstance();
                    component.load();
                    componentHashMap.put(name, component);
                }

            } catch (Exception e) {
                Log.e(Native.class.getName(), e.getMessage());
            }
        }
        return component;
    }

    public static INativeComponent findNativeComponent(String packageName, String claz) {
        // Caches the same way as the one-argument form, but the full class name is packageName
        // plus claz, while the cache key is claz alone.
        INativeComponent component = null;

        if (componentHashMap.containsKey(claz)) {
            component = componentHashMap.get(claz);
        } else {
            try {
                Class<?> clazz = Class.forName(packageName + "." + claz);
                if (clazz != null) {
                    component = (INativeComponent) clazz.newInstance();
                    component.load();
                    componentHashMap.put(claz, component);
                }
            } catch (Exception e) {
                Log.e(Native.class.getName(), e.getMessage());
            }
        }
        return component;
    }

    /**
     * Takes the component out of the cache before calling unload, so a later lookup builds a fresh
     * instance; an unknown name only produces the log line.
     */
    public static void unloadNativeComponent(String name) {
        Log.v(Native.class.getName(), "unloadNativeComponent : " + name);
        INativeComponent component = componentHashMap.remove(name);
        if (component != null)
            component.unload();
    }

    public static void initNativeManager() {

    }


    /**
     * Replaces the primary clip with value as plain text, using the activity context.
     */
    public static void copyToClipboard(String value) {

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", value);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the text of the first clip item, or an empty string when there is no clip, the clip
     * has no items, or the first item has no text.
     */
    public static String getClipboardString() {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0) {
            return "";
        }

        ClipData.Item item = clipData.getItemAt(0);
        if (item != null && item.getText() != null) {
            return item.getText().toString();
        }
        return "";
    }

    /**
     * Sends the callback to the game object "Native" as a JSON object with id, result and finished.
     * A null result is left out of the object.
     */
    public static void doNativeStringCallback(String id, String result, int finished){
        // For example, id "7", result "ok" and finished 1 produce a JSON object with those three
        // fields. A JSONException is logged, and then no message is sent.
        try {
            JSONObject jo = new JSONObject();
            jo.put("id", id);
            jo.put("result", result);
            jo.put("finished", finished);
            UnityPlayer.UnitySendMessage("Native", "doNativeStringCallback", jo.toString());
        } catch (JSONException e) {
            Log.e(Native.class.getName(), e.toString());
        }
    }
}
