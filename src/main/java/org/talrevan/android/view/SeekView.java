/*
 * Custom slider whose integer value is the one piece of state shared by drawing and touch
 * handling. The constructor resolves colours, sizes and shadows from XML into three paints;
 * onMeasure fits the height to the larger of indicator and track plus any shadow; onTouchEvent
 * feeds x positions to moveTo, which updates value, invalidates and reports to the callback;
 * onDraw reads value back through valueFraction to place the fill end and indicator. Until init is
 * called the range is 0..100 with value 0.
 */
package org.talrevan.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import org.talrevan.android.view.listener.SVCallback;

/**
 * Horizontal seek bar over an integer range min..max. It draws a rounded track across the width,
 * the foreground filled up to the current value and a round indicator at the current position.
 * <p>
 * The track runs from x = paddingLeft + indicatorRadius to x = width - paddingRight -
 * indicatorRadius, so the indicator stays fully inside the view. A touch at x maps to
 * round(min + fraction * (max - min)), where fraction is the clamped position of x along the
 * track. When that value changes the callback gets {@link SVCallback#onPosition(float)} with the
 * fraction of the new value ((value - min) / (max - min)); lifting or cancelling the touch calls
 * {@link SVCallback#onEnd()}.
 */
public class SeekView extends View {
    /**
     * ARGB colours used when the XML leaves the matching attribute unset.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFDDDDDD;
    private static final int DEFAULT_FOREGROUND_COLOR = 0xFF2196F3;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF2196F3;
    private static final int DEFAULT_SHADOW_COLOR = 0x55000000;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Indicator circle radius in px; it is also the inset of both track ends from the padding, so
     * a larger radius shortens the track.
     */
    private float indicatorRadius;
    private float seekHeight;
    private float indicatorShadowRadius;
    private float seekShadowRadius;
    private boolean indicatorShadowEnable;
    private boolean seekShadowEnable;
    private boolean touchEnable;
    /**
     * value stays within min..max through clamp, and init keeps min no greater than max.
     */
    private int min = 0;
    private int max = 100;
    private int value = 0;

    /**
     * Optional; while null, drags change the value without any notification.
     */
    private SVCallback callback;

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int backgroundColor = DEFAULT_BACKGROUND_COLOR;
        int foregroundColor = DEFAULT_FOREGROUND_COLOR;
        int indicatorColor = DEFAULT_INDICATOR_COLOR;
        int indicatorShadowColor = DEFAULT_SHADOW_COLOR;
        int seekShadowColor = DEFAULT_SHADOW_COLOR;
        // Defaults are dp converted to px, kept when the XML attribute is absent.
        indicatorRadius = dp(10);
        seekHeight = dp(4);
        indicatorShadowRadius = dp(3);
        seekShadowRadius = dp(2);
        indicatorShadowEnable = false;
        seekShadowEnable = false;
        touchEnable = true;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekView, defStyleAttr, 0);
        // The finally block recycles the TypedArray even if a lookup throws.
        try {
            indicatorColor = a.getColor(R.styleable.SeekView_indicatorColor, indicatorColor);
            indicatorRadius = a.getDimension(R.styleable.SeekView_indicatorRadius, indicatorRadius);
            indicatorShadowColor = a.getColor(R.styleable.SeekView_indicatorShadowColor, indicatorShadowColor);
            indicatorShadowEnable = a.getBoolean(R.styleable.SeekView_indicatorShadowEnable, indicatorShadowEnable);
            indicatorShadowRadius = a.getDimension(R.styleable.SeekView_indicatorShadowRadius, indicatorShadowRadius);
            backgroundColor = a.getColor(R.styleable.SeekView_seekBackgroundColor, backgroundColor);
            foregroundColor = a.getColor(R.styleable.SeekView_seekForegroundColor, foregroundColor);
            seekHeight = a.getDimension(R.styleable.SeekView_seekHeight, seekHeight);
            seekShadowColor = a.getColor(R.styleable.SeekView_seekShadowColor, seekShadowColor);
            seekShadowEnable = a.getBoolean(R.styleable.SeekView_seekShadowEnable, seekShadowEnable);
            seekShadowRadius = a.getDimension(R.styleable.SeekView_seekShadowRadius, seekShadowRadius);
            touchEnable = a.getBoolean(R.styleable.SeekView_touchEnable, touchEnable);
        } finally {
            a.recycle();
        }

        // Negative XML dimensions become zero, which later turns off drawing of that part or its
        // shadow.
        indicatorRadius = Math.max(0f, indicatorRadius);
        seekHeight = Math.max(0f, seekHeight);
        indicatorShadowRadius = Math.max(0f, indicatorShadowRadius);
        seekShadowRadius = Math.max(0f, seekShadowRadius);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        foregroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint.setColor(foregroundColor);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        if (seekShadowEnable && seekShadowRadius > 0f) {
            // The shadow is pushed down by half its blur radius; a 2dp blur is shifted 1dp.
            backgroundPaint.setShadowLayer(seekShadowRadius, 0f, seekShadowRadius / 2f, seekShadowColor);
        }
        if (indicatorShadowEnable && indicatorShadowRadius > 0f) {
            indicatorPaint.setShadowLayer(indicatorShadowRadius, 0f, indicatorShadowRadius / 2f, indicatorShadowColor);
        }
        if (seekShadowEnable || indicatorShadowEnable) {
            // Shadow layers on shapes need software rendering on older hardware pipelines.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Sets the range and the current value (clamped to min..max) and redraws. The callback is not
     * notified.
     */
    public void init(int value, int min, int max) {
        // Swapped bounds are normalised: init(5, 10, 0) gives min 0, max 10 and value 5.
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        // clamp reads the new min and max, so it has to run after the two assignments above.
        this.value = clamp(value);
        invalidate();
    }

    public void setSVCallback(SVCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Each half is widened by 1.5 times its blur radius when its shadow is on. With a 10dp
        // indicator and 3dp shadow that gives 14.5dp; a 4dp track without shadow needs 2dp; so
        // half is 14.5dp and the content height ceil(29dp) before padding.
        float half = Math.max(indicatorRadius + shadowExtent(indicatorShadowEnable, indicatorShadowRadius),
                seekHeight / 2f + shadowExtent(seekShadowEnable, seekShadowRadius));
        int desired = (int) Math.ceil(2f * half) + getPaddingTop() + getPaddingBottom();
        desired = Math.max(desired, getSuggestedMinimumHeight());
        // resolveSize keeps an exact height spec as given and caps the desired height under an
        // at-most spec.
        int height = resolveSize(desired, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        // Vertical centre of the area between top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfHeight = seekHeight / 2f;
        // Indicator x: a track from 20 to 220 with value 25 in 0..100 gives 20 + 0.25 * 200 = 70.
        float cx = left + valueFraction() * (right - left);

        if (seekHeight > 0f) {
            canvas.drawRoundRect(left, cy - halfHeight, right, cy + halfHeight,
                    halfHeight, halfHeight, backgroundPaint);
            // At the minimum value the fill would have zero width, so it is skipped.
            if (cx > left) {
                canvas.drawRoundRect(left, cy - halfHeight, cx, cy + halfHeight,
                        halfHeight, halfHeight, foregroundPaint);
            }
        }
        if (indicatorRadius > 0f) {
            canvas.drawCircle(cx, cy, indicatorRadius, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // Returning false lets the event go to the parent or views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture while the user drags
                    // sideways.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onEnd();
                }
                break;
            default:
                break;
        }
        // Every event is consumed while touch is enabled, including ignored action types, so the
        // view keeps receiving the gesture.
        return true;
    }

    /**
     * Maps x onto min..max and notifies the callback if the value changed.
     */
    private void moveTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        float fraction;
        if (right > left) {
            fraction = (x - left) / (right - left);
        } else {
            // When the view is narrower than padding plus two radii the track has no length: x at
            // or past its right end selects max, anything else min.
            fraction = x >= right ? 1f : 0f;
        }
        fraction = Math.max(0f, Math.min(1f, fraction));
        // With min 0, max 10 and fraction 0.46 this gives round(4.6) = 5.
        int newValue = clamp(Math.round(min + fraction * (max - min)));
        // Only a real change redraws and notifies, so moving within one step sends no repeated
        // onPosition.
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (callback != null) {
                callback.onPosition(valueFraction());
            }
        }
    }

    private float valueFraction() {
        // A single-value range would divide by zero; the indicator then sits at the left end.
        if (max == min) {
            return 0f;
        }
        return (value - min) / (float) (max - min);
    }

    private float trackLeft() {
        return getPaddingLeft() + indicatorRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - indicatorRadius;
    }

    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    private static float shadowExtent(boolean enabled, float radius) {
        // The space reserved for a shadow is its blur radius plus the half-radius downward offset
        // set in the constructor, hence 1.5 times the radius.
        return enabled ? radius * 1.5f : 0f;
    }

    private float dp(float value) {
        // Uses this view's display metrics; 10dp at density 3 is 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
