// Stand-in for com.github.thekhaeng:pushdown-anim-click (not served by any registry here): shrinks a
// view while it is pressed and springs it back on release, with only the members the app calls.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class PushDownAnim implements View.OnTouchListener {

    /** The scale value is a factor (e.g. 0.9f). */
    private static final int MODE_SCALE = 0;
    /** The scale value is a number of dp the view shrinks by. */
    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    private int mode = MODE_SCALE;
    private float value = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    @SuppressLint("ClickableViewAccessibility")
    private PushDownAnim(View view) {
        this.view = view;
        view.setClickable(true);
        view.setOnTouchListener(this);
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public PushDownAnim setScale(int mode, float value) {
        this.mode = mode;
        this.value = value;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /** The scale the view shrinks to while pressed. */
    private float pressedScale() {
        if (mode != MODE_STATIC_DP) {
            return value;
        }
        int size = Math.max(view.getWidth(), view.getHeight());
        if (size <= 0) {
            return 1f;
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
        return Math.max(0f, (size - px) / size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateTo(pressedScale(), durationPush, interpolatorPush);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(1f, durationRelease, interpolatorRelease);
                break;
            default:
                break;
        }
        // Not consumed, so the view's own handling still turns a tap into performClick().
        return false;
    }

    private void animateTo(float scale, long duration, TimeInterpolator interpolator) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                .setInterpolator(interpolator).start();
    }
}
