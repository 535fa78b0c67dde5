// Stand-in for net.igenius:customcheckbox (not served by any registry here): a drawn box that a tap
// checks and unchecks, with only the members the app calls.
package net.igenius.customcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tap toggles a fixed-colour box that is drawn without animation. In this stub the attributes
 * only reach View, so colours, stroke widths and the 24dp size come from code, unlike the library,
 * which reads its own XML attributes for these.
 */
public class CustomCheckBox extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked);
    }

    private static final int COLOR = Color.rgb(0x21, 0x96, 0xF3);

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tick = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density);
        border.setColor(COLOR);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(COLOR);
        tick.setStyle(Paint.Style.STROKE);
        tick.setStrokeWidth(2.5f * density);
        tick.setStrokeCap(Paint.Cap.ROUND);
        tick.setColor(Color.WHITE);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state; the listener hears of it only when the state changes. */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = border.getStrokeWidth() / 2;
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 8;
        if (checked) {
            canvas.drawRoundRect(inset, inset, w - inset, h - inset, radius, radius, fill);
            tickPath.reset();
            tickPath.moveTo(w * 0.25f, h * 0.5f);
            tickPath.lineTo(w * 0.43f, h * 0.68f);
            tickPath.lineTo(w * 0.75f, h * 0.34f);
            canvas.drawPath(tickPath, tick);
        } else {
            canvas.drawRoundRect(inset, inset, w - inset, h - inset, radius, radius, border);
        }
    }
}
