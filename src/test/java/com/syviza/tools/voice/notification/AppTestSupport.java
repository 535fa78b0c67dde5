package com.syviza.tools.voice.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the tests: taps, swipes and notifications as the system delivers them.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** A finger down and up at x (a fraction of the width) on the view's middle line. */
    static void touch(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The engine created last, once it reports that it is ready. */
    static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    /** Waits for a screen's list loading task to end, then runs what it posts. */
    static void loaded(AsyncTask<?, ?, ?> task) {
        try {
            task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Taps a time label, sets the clock of the picker that opens and presses its OK. */
    static void pickTime(Activity activity, View label, int hour, int minute) {
        label.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        View dialog = picker.getDialog().getWindow().getDecorView();
        ((RadialPickerLayout) dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(hour, minute));
        dialog.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Picks the item at position in an AwesomeSpinner's list, as a user does. */
    static void pick(AwesomeSpinner spinner, int position) {
        ((Spinner) spinner.getChildAt(0)).setSelection(position);
        idle();
    }

    /** The day cell of a HorizontalPicker, counted from today. */
    static View day(HorizontalPicker picker, int fromToday) {
        return ((ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).getChildAt(fromToday);
    }

    static void tap(View view) {
        touch(view, 0.5f);
    }

    /** The text of the latest MDToast. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static StatusBarNotification notification(String pkg, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putString("android.title", title);
        notification.extras.putString("android.text", text);
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, notification,
                Process.myUserHandle(), System.currentTimeMillis());
    }
}
