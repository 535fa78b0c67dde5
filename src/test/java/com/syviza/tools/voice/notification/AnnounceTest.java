/*
 * Robolectric tests of when NotificationListener speaks, with TextToSpeech replaced by its shadow.
 * setUp registers English, marks one package on in DBHelper and turns the service on; spoken()
 * posts a notification with a fresh message number and treats a new TextToSpeech instance as proof
 * of speech, since each announcement builds its own engine. Silent periods are created through the
 * real ModeSettingActivity and EditTaskActivity screens, and now() avoids the minutes near
 * midnight where the test's periods cannot enclose the current time.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.day;
import static com.syviza.tools.voice.notification.AppTestSupport.engineReady;
import static com.syviza.tools.voice.notification.AppTestSupport.loaded;
import static com.syviza.tools.voice.notification.AppTestSupport.notification;
import static com.syviza.tools.voice.notification.AppTestSupport.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.recyclerview.widget.RecyclerView;

import net.igenius.customcheckbox.CustomCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;

/**
 * A picked app's notification is spoken, unless announcing is off or a silent period covers
 * now.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    /**
     * Package used as the app picked for announcing.
     */
    private static final String CHAT = "com.example.chat";
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
    private NotificationListener listener;
    /**
     * Appended to each message so successive posts never repeat, since repeats are not spoken.
     */
    private int posted;

    @Before
    public void setUp() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Registers the package as switched on, so its notifications qualify.
        db.addDataItem(CHAT, "on");
        preferences.setServiceOnOff(true);
        // create() is enough because the tests call onNotificationPosted directly.
        listener = Robolectric.buildService(NotificationListener.class).create().get();
    }

    /** Posts a new notification of the app; true when it was spoken. */
    private boolean spoken(String pkg) {
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        listener.onNotificationPosted(notification(pkg, "Ann", "Message " + posted++));
        // A different instance than before means a new engine was built to speak.
        return ShadowTextToSpeech.getLastTextToSpeechInstance() != before;
    }

    @Test
    public void pickedAppIsSpokenWithWordsSpeedPitchAndLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        preferences.setBeforetxt("New");
        preferences.setAftertxt("end");
        // Speed 5 and pitch 7 are expected as rate 50 and pitch 70 below, a factor of ten.
        preferences.setspeedtxt(5);
        preferences.setpitchtxt(7);
        // French is registered as available above, so the language can take effect.
        preferences.setLanguage("fr");
        // Apps may send styled text, which is not a String.
        StatusBarNotification styled = notification(CHAT, "Ann", "Hi");
        SpannableString text = new SpannableString("Hi");
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
        styled.getNotification().extras.putCharSequence("android.text", text);
        listener.onNotificationPosted(styled);
        ShadowTextToSpeech engine = engineReady();
        // The spoken text joins the before-word, message text and after-word with spaces; the
        // title "Ann" is left out.
        assertEquals("New Hi end", engine.getLastSpokenText());
        assertEquals(new Locale("fr"), engine.getCurrentLanguage());
        // mParams is read by reflection from the framework TextToSpeech object.
        Bundle params = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        assertEquals(50, ((Number) params.get("rate")).intValue());
        assertEquals(70, ((Number) params.get("pitch")).intValue());
    }

    @Test
    public void onlyPickedAppsWhileOnAndNoRepeatsOrSummaries() {
        assertTrue(spoken(CHAT));
        db.addDataItem("com.example.mail", "off");
        // A package switched off, or never registered, is not spoken.
        assertFalse(spoken("com.example.mail"));
        assertFalse(spoken("com.example.unknown"));

        listener.onNotificationPosted(notification(CHAT, "Ann", "Same"));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        listener.onNotificationPosted(notification(CHAT, "Ann", "Same"));
        listener.onNotificationPosted(notification(CHAT, "Ann", "3 new Messages"));
        // Neither the repeated text nor the "3 new Messages" summary built a new engine.
        assertEquals(first, ShadowTextToSpeech.getLastTextToSpeechInstance());

        preferences.setServiceOnOff(false);
        // With the service off nothing is spoken, even for a package that is on.
        assertFalse(spoken(CHAT));
    }

    @Test
    public void notificationsArrivingTogetherAreEachSpokenByTheirOwnEngineWhichIsThenReleased() {
        listener.onNotificationPosted(notification(CHAT, "Ann", "First"));
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        listener.onNotificationPosted(notification(CHAT, "Bob", "Second"));
        // The first engine finishes init only after the second post, showing each engine keeps its
        // own text.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech second = engineReady();
        assertEquals("First", shadowOf(first).getLastSpokenText());
        assertEquals("Second", second.getLastSpokenText());
        AppTestSupport.idle();
        // After speaking, both engines are shut down.
        assertTrue(shadowOf(first).isShutdown());
        assertTrue(second.isShutdown());
    }

    @Test
    public void everyReadOfTheDatabaseClosesItsCursor() {
        // Clears earlier reports so only leaks from these reads are checked.
        ShadowCloseGuard.reset();
        db.getAllList(CHAT);
        db.getnotipkgList();
        db.getEventList();
        db.getAllpkgonoff();
        db.getAppdata(CHAT);
        db.getpkgonList(CHAT);
        db.CheckExist(CHAT, "on");
        db.CheckWordExist(CHAT, "Ann", "Hi", NotificationListener.currentDate());
        db.CheckSilentExist("daily", "10:00");
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Only unclosed cursor windows fail the test; other close-guard reports are ignored.
            assertFalse(open.getMessage(), open.getMessage().contains("CursorWindow"));
        }
    }

    /** Waits out the first and last two minutes of a day, where no period can surround now. */
    private static Calendar now() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, e.g. 14:30 is 870. Periods here start at 0:00 or 9:00 and end at
        // 23:59, so times before 00:02 or after 23:57 are waited out in one-second sleeps.
        while (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 2
                || now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) > 23 * 60 + 57) {
            Thread.sleep(1000);
            now = Calendar.getInstance();
        }
        return now;
    }

    /**
     * Adds a period ending 23:59 through the screen's own controls, either daily or dated
     * fromToday days ahead, then saves it.
     */
    private static void addPeriod(ModeSettingActivity screen, int startHour, boolean daily, int fromToday) {
        pickTime(screen, screen.findViewById(R.id.start_time_custom), startHour, 0);
        pickTime(screen, screen.findViewById(R.id.end_time_custom), 23, 59);
        if (daily) {
            ((CustomCheckBox) screen.findViewById(R.id.daily_check_box)).performClick();
        } else {
            day(screen.findViewById(R.id.datePicker), fromToday).performClick();
        }
        screen.findViewById(R.id.Set_custom_Alarm).performClick();
        loaded(screen.get_status_task);
    }

    private void switchPeriod(ModeSettingActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.Custom_date_time);
        // Position 0 is the first period row; tapping its switch turns that period off.
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switch_button));
    }

    @Test
    public void periodsStartingInTheMorningSilenceWhileHistoryIsSaved() throws InterruptedException {
        // History saving is on, so silencing is checked while notifications are also being saved.
        preferences.sethistoryStop(true);
        // Before 10:00 a start at 0:00 is the morning one; after, a start at 9:00.
        int morning = now().get(Calendar.HOUR_OF_DAY) < 10 ? 0 : 9;
        ModeSettingActivity screen = SilentPeriodTest.openPeriods();
        addPeriod(screen, morning, false, 1);
        // A period dated tomorrow does not silence now.
        assertTrue("dated tomorrow", spoken(CHAT));

        addPeriod(screen, morning, false, 0);
        assertFalse("dated today", spoken(CHAT));
        // Both posts were saved for the package, the spoken one and the silenced one.
        assertEquals(2, db.getAllList(CHAT).size());

        switchPeriod(screen, 0);
        // Turning the period off brings speech back.
        assertTrue("switched off", spoken(CHAT));
    }

    @Test
    public void dailyPeriodSilencesEveryDay() throws InterruptedException {
        now();
        ModeSettingActivity screen = SilentPeriodTest.openPeriods();
        // Starts 0:00, ends 23:59 and repeats daily, so it covers now on any date outside the
        // excluded edge minutes.
        addPeriod(screen, 0, true, 0);
        assertFalse(spoken(CHAT));
        switchPeriod(screen, 0);
        assertTrue(spoken(CHAT));
    }

    @Test
    public void periodWithEditedTimesSilences() throws InterruptedException {
        Calendar now = now();
        // Ends before now, so it does not silence until its times are changed.
        db.addDataItem_EVENT("Meeting", "00:00", "00:01", NotificationListener.currentDate(), "on");
        ModeSettingActivity periods = SilentPeriodTest.openPeriods();
        assertTrue(spoken(CHAT));

        RecyclerView list = periods.findViewById(R.id.Custom_date_time);
        // Tapping the row starts EditTaskActivity with that period's data.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(periods).getNextStartedActivity();
        EditTaskActivity edit = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
        // The new start is before now: 0:00 before ten o'clock, otherwise 9:00, with 23:59 as the
        // end.
        pickTime(edit, edit.findViewById(R.id.start_time_custom), now.get(Calendar.HOUR_OF_DAY) < 10 ? 0 : 9, 0);
        pickTime(edit, edit.findViewById(R.id.end_time_custom), 23, 59);
        edit.findViewById(R.id.Set_custom_Alarm).performClick();
        // Silenced after the edit, so the listener reads the saved new times.
        assertFalse(spoken(CHAT));
    }
}
