// Stand-in for com.valdesekamdem.library:md-toast (not served by any registry here): a real Toast
// whose view is a TextView coloured by the toast type, with only the members the app calls.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class MDToast extends Toast {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;

    private static final int COLOR_SUCCESS = Color.rgb(0x2E, 0x7D, 0x32); // dark green
    private static final int COLOR_WARNING = Color.rgb(0xE6, 0x51, 0x00); // dark orange
    private static final int COLOR_OTHER = Color.rgb(0x37, 0x47, 0x4F);   // blue grey

    public MDToast(Context context) {
        super(context);
    }

    /** Builds a toast showing text on a background whose colour tells the type. */
    public static MDToast makeText(Context context, String text, int duration, int type) {
        MDToast toast = new MDToast(context);
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(colorFor(type));
        background.setCornerRadius(8 * density);

        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        view.setBackground(background);

        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    private static int colorFor(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return COLOR_SUCCESS;
            case TYPE_WARNING:
                return COLOR_WARNING;
            default:
                return COLOR_OTHER;
        }
    }
}
