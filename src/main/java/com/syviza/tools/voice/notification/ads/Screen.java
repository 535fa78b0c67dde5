/*
 * Converts the activity's display size from pixels to dp by dividing by the density in the
 * DisplayMetrics read in the constructor; for example, 1080 px wide at density 2.75 gives about
 * 392.7 dp.
 */
package com.syviza.tools.voice.notification.ads;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's height and width in dp.
 */
public class Screen implements ScreenInterface {
    private final DisplayMetrics metrics;

    public Screen(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    @Override
    public float getHeight() {
        return metrics.heightPixels / metrics.density;
    }

    @Override
    public float getWidth() {
        return metrics.widthPixels / metrics.density;
    }
}
