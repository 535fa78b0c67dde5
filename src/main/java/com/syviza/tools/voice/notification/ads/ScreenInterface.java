/*
 * Declares the screen height and width, both as float values.
 */
package com.syviza.tools.voice.notification.ads;

public interface ScreenInterface {
    float getHeight();
    float getWidth();
}
