/*
 * Drives ModeSettingActivity, where silent periods are added and listed, and EditTaskActivity,
 * where one is changed. Stored periods are read back through DBHelper.getEventList. Helpers wait
 * for the screen's get_status_task so views reflect the database before assertions. Edit screens
 * are built from the intent a row click starts. Times set through the material time picker are
 * stored as 24-hour HH:mm; dates are stored as dd-MM-yyyy or as daily. The list shows the newest
 * period first, while getEventList returns the oldest first.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.day;
import static com.syviza.tools.voice.notification.AppTestSupport.idle;
import static com.syviza.tools.voice.notification.AppTestSupport.loaded;
import static com.syviza.tools.voice.notification.AppTestSupport.pick;
import static com.syviza.tools.voice.notification.AppTestSupport.pickTime;
import static com.syviza.tools.voice.notification.AppTestSupport.tap;
import static com.syviza.tools.voice.notification.AppTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.igenius.customcheckbox.CustomCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Adding, listing, switching, editing and deleting silent periods.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentPeriodTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Waits for the load task so the list holds the stored periods before a test reads it.
     */
    static ModeSettingActivity openPeriods() {
        ModeSettingActivity screen = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        loaded(screen.get_status_task);
        return screen;
    }

    /**
     * Taps the add button, waits on get_status_task and returns the latest toast, which carries
     * either a validation message or Add Successfully.
     */
    private static String add(ModeSettingActivity screen) {
        screen.findViewById(R.id.Set_custom_Alarm).performClick();
        loaded(screen.get_status_task);
        return toastText();
    }

    /**
     * Index in getEventList order, where index 0 is the first period added; a fresh DBHelper reads
     * what the screens wrote.
     */
    private static EventListClass period(int index) {
        List<EventListClass> periods = new DBHelper(RuntimeEnvironment.getApplication()).getEventList();
        return periods.get(index);
    }

    /**
     * Today plus days in dd-MM-yyyy, the form the screen stores; Calendar.add rolls over month and
     * year ends.
     */
    private static String daysAhead(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy").format(date.getTime());
    }

    /**
     * Builds the edit screen from the intent that the row click started, so it gets that row's
     * extras, then idles so its views are filled.
     */
    private static EditTaskActivity openEdit(ModeSettingActivity periods, int position) {
        RecyclerView list = periods.findViewById(R.id.Custom_date_time);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(periods).getNextStartedActivity();
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        idle();
        return edit;
    }

    /**
     * Only rows that are laid out have a holder, so position must be on screen.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.Title_Event)).getText().toString();
    }

    @Test
    public void addsNamedPeriodOnPickedDayAndDailyPeriodNewestFirst() {
        ModeSettingActivity screen = openPeriods();
        // Validation runs in order: start time, then end time, then event name. Each failure
        // stores nothing, which is why Gym later is period(0).
        assertEquals("Set Start Time First", add(screen));
        pickTime(screen, screen.findViewById(R.id.start_time_custom), 9, 5);
        // 9:05 shows in 12-hour form with two spaces before AM and is stored as 09:05; 0:30 shows
        // as 12:30  AM and is stored as 00:30.
        assertEquals("9:05  AM", ((TextView) screen.findViewById(R.id.start_time_custom)).getText().toString());
        assertEquals("Set End Time First", add(screen));
        pickTime(screen, screen.findViewById(R.id.end_time_custom), 0, 30);
        assertEquals("12:30  AM", ((TextView) screen.findViewById(R.id.end_time_custom)).getText().toString());

        // Spinner position 6 needs a typed name in other_txt; position 5 supplies Family Time
        // itself.
        pick(screen.findViewById(R.id.my_spinner), 6);
        assertEquals("Please Enter Event Name", add(screen));
        ((EditText) screen.findViewById(R.id.other_txt)).setText("Gym");
        // Day cell 2, counted from today, sets the date the period is stored under.
        day(screen.findViewById(R.id.datePicker), 2).performClick();
        assertEquals("Add Successfully", add(screen));
        EventListClass gym = period(0);
        assertEquals("Gym", gym.Event_name);
        assertEquals("09:05", gym.Start_time_Event);
        assertEquals("00:30", gym.End_time_Event);
        assertEquals(daysAhead(2), gym.Date_Event);
        assertEquals("on", gym.onoff);

        // The start time stays 09:05 from before; checking daily stores daily instead of a date.
        pick(screen.findViewById(R.id.my_spinner), 5);
        pickTime(screen, screen.findViewById(R.id.end_time_custom), 23, 0);
        ((CustomCheckBox) screen.findViewById(R.id.daily_check_box)).performClick();
        assertEquals("Add Successfully", add(screen));
        EventListClass family = period(1);
        assertEquals("Family Time", family.Event_name);
        assertEquals("23:00", family.End_time_Event);
        assertEquals("daily", family.Date_Event);

        RecyclerView list = screen.findViewById(R.id.Custom_date_time);
        assertEquals(2, list.getAdapter().getItemCount());
        // Family Time, added second, is listed above Gym.
        assertEquals("Family Time", title(list, 0));
        assertEquals("Gym", title(list, 1));
    }

    @Test
    public void addAfterDailyOneStoresPickedDayOrToday() {
        ModeSettingActivity screen = openPeriods();
        pickTime(screen, screen.findViewById(R.id.start_time_custom), 8, 0);
        pickTime(screen, screen.findViewById(R.id.end_time_custom), 9, 0);
        CustomCheckBox daily = screen.findViewById(R.id.daily_check_box);
        // Two rounds, for periods 0–1 and 2–3. Each round adds a daily period, unchecks daily and
        // adds a dated one. Round one has picked no day, so its dated period gets today. Round two
        // picks the day three ahead first, so its dated period gets that day even though a daily
        // period was added just before.
        for (int period = 0; period < 4; period += 2) {
            if (period == 2) {
                day(screen.findViewById(R.id.datePicker), 3).performClick();
            }
            daily.performClick();
            add(screen);
            daily.performClick();
            add(screen);
            assertEquals("daily", period(period).Date_Event);
        }
        assertEquals(ModeSettingActivity.todayDate(), period(1).Date_Event);
        assertEquals(daysAhead(3), period(3).Date_Event);
    }

    @Test
    public void rowSwitchesOpensForEditingAndDeletes() {
        // Meeting is stored first, so it is period(0) but shows at list position 1.
        db.addDataItem_EVENT("Meeting", "08:00", "09:00", "daily", "on");
        db.addDataItem_EVENT("Date Time", "20:00", "22:00", "01-01-2030", "on");
        ModeSettingActivity screen = openPeriods();
        RecyclerView list = screen.findViewById(R.id.Custom_date_time);
        assertEquals("Date Time", title(list, 0));

        // Row 0 is Date Time, stored second, so its switch changes period(1); tap sends touch
        // events the switch reacts to.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_button));
        assertEquals("off", period(1).onoff);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_button));
        assertEquals("on", period(1).onoff);

        // The edit intent carries the row's stored values as Title, start_time and date extras.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Meeting", edit.getStringExtra("Title"));
        assertEquals("08:00", edit.getStringExtra("start_time"));
        assertEquals("daily", edit.getStringExtra("date"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_btn).performClick();
        // No closes the dialog and keeps both periods. save_btn then deletes the row at position
        // 0, Date Time, leaving Meeting and one list row.
        ShadowDialog.getLatestDialog().findViewById(R.id.No_btn).performClick();
        assertEquals(2, db.getEventList().size());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(1, db.getEventList().size());
        assertEquals("Meeting", period(0).Event_name);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingRowsThroughOneReusedSwitchWritesNoPeriod() {
        // States alternate off, on, off, so a switch reused across rows could write one row's
        // state into another; all three must stay unchanged.
        db.addDataItem_EVENT("Meeting", "08:00", "09:00", "daily", "off");
        db.addDataItem_EVENT("Date Time", "08:00", "09:00", "daily", "on");
        db.addDataItem_EVENT("Family Time", "08:00", "09:00", "daily", "off");
        RecyclerView list = openPeriods().findViewById(R.id.Custom_date_time);
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // A fast scroll binds one reused row to the next periods in turn.
        list.getAdapter().bindViewHolder(reused, 1);
        list.getAdapter().bindViewHolder(reused, 2);
        idle();
        assertEquals("off", period(0).onoff);
        assertEquals("on", period(1).onoff);
        assertEquals("off", period(2).onoff);
    }

    @Test
    public void editKeepsTheDateUnlessDailyAndTheListStaysOnThePeriodsScreen() {
        // A dated period two days ahead, to show editing keeps that date unless daily is checked.
        db.addDataItem_EVENT("Meeting", "08:00", "09:00", daysAhead(2), "on");
        ModeSettingActivity periods = openPeriods();
        RecyclerView list = periods.findViewById(R.id.Custom_date_time);
        EditTaskActivity edit = openEdit(periods, 0);
        assertEquals("08:00", ((TextView) edit.findViewById(R.id.start_time_custom)).getText().toString());
        // Spinner position 3 names the period Travelling Time. Saving finishes the edit screen,
        // and the periods screen's list already shows the new name.
        pick(edit.findViewById(R.id.my_spinner), 3);
        edit.findViewById(R.id.Set_custom_Alarm).performClick();
        idle();
        assertEquals("Update Successfully", toastText());
        assertTrue(edit.isFinishing());
        assertEquals("Travelling Time", period(0).Event_name);
        assertEquals(daysAhead(2), period(0).Date_Event);
        assertEquals("Travelling Time", title(list, 0));

        edit = openEdit(periods, 0);
        // 12:15 shows as 12:15  PM and 14:05 as 2:05  PM; both are stored in 24-hour form.
        pickTime(edit, edit.findViewById(R.id.start_time_custom), 12, 15);
        assertEquals("12:15  PM", ((TextView) edit.findViewById(R.id.start_time_custom)).getText().toString());
        pickTime(edit, edit.findViewById(R.id.end_time_custom), 14, 5);
        assertEquals("2:05  PM", ((TextView) edit.findViewById(R.id.end_time_custom)).getText().toString());
        ((CustomCheckBox) edit.findViewById(R.id.daily_check_box)).performClick();
        // With daily checked, the stored date becomes daily.
        edit.findViewById(R.id.Set_custom_Alarm).performClick();
        idle();
        EventListClass updated = period(0);
        assertEquals("Travelling Time", updated.Event_name);
        assertEquals("12:15", updated.Start_time_Event);
        assertEquals("14:05", updated.End_time_Event);
        assertEquals("daily", updated.Date_Event);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_btn).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // The delete dialog must use the periods screen as its base context, though edit screens
        // were opened and finished in between.
        assertSame(periods, ((ContextWrapper) delete.getContext()).getBaseContext());
        delete.findViewById(R.id.save_btn).performClick();
        idle();
        assertTrue(db.getEventList().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void editKeepsStoredTimesAndOtherNameUnlessChanged() {
        // A hand-made intent with the stored row id in idpos and the stored values, so no row
        // click is needed.
        db.addDataItem_EVENT("Yoga", "06:00", "07:00", "daily", "on");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTaskActivity.class)
                .putExtra("idpos", period(0).row_id_Event).putExtra("Title", "Yoga")
                .putExtra("start_time", "06:00").putExtra("end_time", "07:00").putExtra("date", "daily");
        openPeriods();
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        assertEquals("Yoga", ((EditText) edit.findViewById(R.id.other_txt)).getText().toString());
        ((EditText) edit.findViewById(R.id.other_txt)).setText("");
        edit.findViewById(R.id.Set_custom_Alarm).performClick();
        assertEquals("Please Enter Event Name", toastText());
        ((EditText) edit.findViewById(R.id.other_txt)).setText("Yoga class");
        edit.findViewById(R.id.Set_custom_Alarm).performClick();
        // Only the name changed, so the times and daily date passed in the intent are stored
        // unchanged.
        EventListClass updated = period(0);
        assertEquals("Yoga class", updated.Event_name);
        assertEquals("06:00", updated.Start_time_Event);
        assertEquals("07:00", updated.End_time_Event);
        assertEquals("daily", updated.Date_Event);
    }
}
