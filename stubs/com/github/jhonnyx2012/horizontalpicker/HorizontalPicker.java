// Stand-in for com.github.jhonnyx2012:horizontal-picker (not served by any registry here): a
// horizontally scrolling row of day cells with the month and year above it, with only the members
// the app calls.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.LocalDate;

import java.util.Locale;

/**
 * Layout: a header (month and year, optional "Today" button), then a HorizontalScrollView holding
 * one horizontal LinearLayout whose children are the day cells, in date order. Each cell is a
 * clickable TextView with the short day of week and the day number.
 */
public class HorizontalPicker extends LinearLayout {

    private static final int DAYS_SHOWN = 30;

    private DatePickerListener listener;
    private int offset;
    private boolean showTodayButton = true;

    private int dateSelectedColor = Color.rgb(0x21, 0x96, 0xF3);
    private int dateSelectedTextColor = Color.WHITE;
    private int monthAndYearTextColor = Color.DKGRAY;
    private int todayButtonTextColor = Color.rgb(0x21, 0x96, 0xF3);
    private int todayDateTextColor = Color.BLACK;
    private int todayDateBackgroundColor = Color.LTGRAY;
    private int unselectedDayTextColor = Color.BLACK;
    private int dayOfWeekTextColor = Color.GRAY;

    private TextView monthAndYear;
    private HorizontalScrollView scroll;
    private LinearLayout days;
    private LocalDate firstDay;
    private int selectedIndex = -1;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Number of days before today that the row starts at. */
    public HorizontalPicker setOffset(int offset) {
        this.offset = Math.max(0, offset);
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        dateSelectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        dateSelectedTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayButtonTextColor(int color) {
        todayButtonTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateTextColor(int color) {
        todayDateTextColor = color;
        return this;
    }

    public HorizontalPicker setTodayDateBackgroundColor(int color) {
        todayDateBackgroundColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        showTodayButton = show;
        return this;
    }

    /** Builds the header and the day cells from today minus the offset. */
    public void init() {
        removeAllViews();
        selectedIndex = -1;
        LocalDate today = LocalDate.now();
        firstDay = today.minusDays(offset);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        monthAndYear = new TextView(getContext());
        monthAndYear.setTextColor(monthAndYearTextColor);
        monthAndYear.setTextSize(16);
        header.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (showTodayButton) {
            TextView todayButton = new TextView(getContext());
            todayButton.setText("Today");
            todayButton.setTextColor(todayButtonTextColor);
            todayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(offset);
                }
            });
            header.addView(todayButton);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        days = new LinearLayout(getContext());
        days.setOrientation(HORIZONTAL);
        // The row always holds the offset's days plus a fixed 30 from today, so an offset of 5
        // gives 35 cells; the library lets the app set that count with setDays, which this stub
        // lacks.
        int total = offset + DAYS_SHOWN;
        for (int i = 0; i < total; i++) {
            final int index = i;
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinWidth((int) (48 * density));
            int pad = (int) (6 * density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            days.addView(cell);
            style(i);
        }
        scroll.addView(days);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonthOf(today);
    }

    private void select(int index) {
        if (days == null || index < 0 || index >= days.getChildCount()) {
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        if (previous >= 0) {
            style(previous);
        }
        style(index);
        LocalDate date = firstDay.plusDays(index);
        showMonthOf(date);
        View cell = days.getChildAt(index);
        scroll.smoothScrollTo(Math.max(0, cell.getLeft() - scroll.getWidth() / 2 + cell.getWidth() / 2), 0);
        if (listener != null) {
            listener.onDateSelected(date.toDateTimeAtStartOfDay());
        }
    }

    /** Colours one cell: selected (filled), today (a border in the today background colour) or plain. */
    private void style(int index) {
        TextView cell = (TextView) days.getChildAt(index);
        LocalDate date = firstDay.plusDays(index);
        boolean selected = index == selectedIndex;
        boolean today = date.equals(LocalDate.now());

        String dayOfWeek = date.dayOfWeek().getAsShortText(Locale.getDefault());
        String text = dayOfWeek + "\n" + date.getDayOfMonth();
        SpannableString span = new SpannableString(text);
        int dayColor = selected ? dateSelectedTextColor
                : today ? todayDateTextColor : unselectedDayTextColor;
        span.setSpan(new ForegroundColorSpan(selected ? dateSelectedTextColor : dayOfWeekTextColor),
                0, dayOfWeek.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(dayColor),
                dayOfWeek.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cell.setText(span);

        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(6 * density);
        if (selected) {
            background.setColor(dateSelectedColor);
        } else {
            background.setColor(Color.TRANSPARENT);
            if (today) {
                background.setStroke((int) Math.max(1, 2 * density), todayDateBackgroundColor);
            }
        }
        cell.setBackground(background);
        cell.setSelected(selected);
    }

    private void showMonthOf(LocalDate date) {
        monthAndYear.setText(date.monthOfYear().getAsText(Locale.getDefault()) + " " + date.getYear());
    }
}
