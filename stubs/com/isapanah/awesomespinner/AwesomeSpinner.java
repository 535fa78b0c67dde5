// Stand-in for com.isapanah:awesomespinner (not served by any registry here): a FrameLayout around a
// platform Spinner that reports picks, with only the members the app calls.
package com.isapanah.awesomespinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class AwesomeSpinner extends FrameLayout {

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private ArrayAdapter<String> adapter;
    private onSpinnerItemClickListener<String> listener;
    /** Last position reported to the listener, so the Spinner's own later callback is not doubled. */
    private int reportedPosition = AdapterView.INVALID_POSITION;
    private boolean picked;
    private Integer selectedItemColor;
    private Integer hintColor;

    public AwesomeSpinner(Context context) {
        this(context, null);
    }

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new Spinner(context);
        addView(spinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != reportedPosition) {
                    report(position);
                }
                colorSelectedView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        spinner.setAdapter(adapter);
        // The Spinner shows its first item without anyone picking it: that is not reported.
        reportedPosition = spinner.getSelectedItemPosition();
        picked = false;
    }

    public void setOnSpinnerItemClickListener(onSpinnerItemClickListener<String> listener) {
        this.listener = listener;
    }

    /** Shows the item at position and reports it to the listener at once, as a user pick would. */
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Marked first: the Spinner's own callback for this position, now or after layout, is skipped.
        reportedPosition = position;
        spinner.setSelection(position);
        report(position);
        colorSelectedView();
    }

    public void setSelectedItemHintColor(int color) {
        selectedItemColor = color;
        colorSelectedView();
    }

    public void setHintTextColor(int color) {
        hintColor = color;
        colorSelectedView();
    }

    public void setDownArrowTintColor(int color) {
        spinner.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    private void report(int position) {
        reportedPosition = position;
        picked = true;
        if (listener != null) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    /** The shown text takes the selected-item colour once something was picked, else the hint colour. */
    private void colorSelectedView() {
        View view = spinner.getSelectedView();
        Integer color = picked ? selectedItemColor : hintColor;
        if (view instanceof TextView && color != null) {
            ((TextView) view).setTextColor(color);
        }
    }
}
