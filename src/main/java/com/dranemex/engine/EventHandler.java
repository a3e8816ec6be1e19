/*
 * Listener for named events; Native calls onHandle, which ignores them by default.
 */
package com.dranemex.engine;

public class EventHandler {
    public void onHandle(String name, Object extra) {
    }
}
