/*
 * Plug-in that Native creates by reflection, loads once, caches by name and unloads.
 */
package com.dranemex.engine;

public interface INativeComponent {
    public void load();

    public void unload();
}
