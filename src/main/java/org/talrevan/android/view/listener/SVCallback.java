package org.talrevan.android.view.listener;

/**
 * Receives the position of a {@link org.talrevan.android.view.SeekView} while it is dragged.
 */
public interface SVCallback {

    /**
     * Called when the view's value changes during a drag.
     *
     * @param fraction position of the new value within the view's range, from 0 (min) to 1 (max)
     */
    void onPosition(float fraction);

    /**
     * Called when the drag ends (finger lifted or gesture cancelled).
     */
    void onEnd();
}
