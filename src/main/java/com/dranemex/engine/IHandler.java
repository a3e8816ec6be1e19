/*
 * No-argument callback that Native runs on each pause or resume.
 */
package com.dranemex.engine;

public interface IHandler {
    public void handle();
}
