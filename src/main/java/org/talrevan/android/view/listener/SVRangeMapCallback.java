package org.talrevan.android.view.listener;

/**
 * Maps the position handed over by a {@link org.talrevan.android.view.SeekView} onto the integer
 * range min..max. {@link #step(int)} is called only when the mapped value changes, and
 * {@link #end()} when the drag ends.
 */
public abstract class SVRangeMapCallback implements SVCallback {
    private final int min;
    private final int max;
    private boolean hasValue;
    private int lastValue;

    public SVRangeMapCallback(int min, int max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    @Override
    public final void onPosition(float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int value = Math.round(min + f * (max - min));
        if (!hasValue || value != lastValue) {
            hasValue = true;
            lastValue = value;
            step(value);
        }
    }

    @Override
    public final void onEnd() {
        end();
    }

    /**
     * Called with the new value, in min..max, each time it changes during a drag.
     */
    public abstract void step(int value);

    /**
     * Called when the drag ends.
     */
    public abstract void end();
}
