/*
 * Robolectric tests of the voice settings screen: the before and after words, the speed and pitch
 * sliders, the language popup, and the save dialog that pressing back brings up. setUp registers
 * English and French with the shadow speech engine and stores speed 3 and pitch 4, so a test can
 * tell a slider value that was saved from one left as it was. open builds the screen and lets
 * queued work run, and answerSaveDialog presses back and clicks a button in the newest dialog. One
 * test also posts a notification through NotificationListener to check that the stored language
 * reaches the announcing engine.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.engineReady;
import static com.syviza.tools.voice.notification.AppTestSupport.idle;
import static com.syviza.tools.voice.notification.AppTestSupport.toastText;
import static com.syviza.tools.voice.notification.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/**
 * The words, speed, pitch and language that announcements use.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingTest {
    /**
     * Reads and writes the application's stored settings, the same storage the screen loads from
     * and saves to.
     */
    private Preferences preferences;

    @Before
    public void setUp() {
        // The shadow engine treats only registered locales as available, so each language a test
        // selects is registered first.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        preferences = new Preferences(RuntimeEnvironment.getApplication());
        // Speed and pitch get different values so the assertions can tell them apart and can see
        // whether a save rewrote them.
        preferences.setspeedtxt(3);
        preferences.setpitchtxt(4);
    }

    private VoiceSettingActivity open() {
        VoiceSettingActivity screen = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        // Runs work queued during setup, so the screen is settled before the test touches its
        // views.
        idle();
        return screen;
    }

    private static void answerSaveDialog(VoiceSettingActivity screen, int button) {
        // Back on this screen brings up the save dialog instead of closing at once, and the button
        // id picks saving or discarding.
        screen.onBackPressed();
        // The newest dialog is the one back just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void dragSpeedPreviewsAndSaveStoresWordsSpeedPitchAndLanguage() {
        VoiceSettingActivity screen = open();
        ((EditText) screen.findViewById(R.id.beforetxt)).setText("New message");
        ((EditText) screen.findViewById(R.id.aftertxt)).setText("end");

        // The middle of a 1..9 slider is 5; the release previews the voice.
        touch(screen.findViewById(R.id.seek_speed), 0.5f);
        // Releasing the speed slider previews the voice by speaking the before-words on the newest
        // engine instance.
        assertEquals("New message", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        screen.findViewById(R.id.selectlanguagerel).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The test calls the popup's registered listener directly with the French item instead of
        // clicking through the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_language_FRA));
        assertEquals("French", ((TextView) screen.findViewById(R.id.txtlang)).getText().toString());

        answerSaveDialog(screen, R.id.save_btn);
        assertTrue(screen.isFinishing());
        assertEquals("New message", preferences.getBeforetxt());
        assertEquals("end", preferences.getAftertxt());
        // Speed is 5 from the drag, and pitch keeps the 4 from setUp because the pitch slider was
        // never moved.
        assertEquals(5, preferences.getspeedtxt());
        assertEquals(4, preferences.getpitchtxt());
        // The language is stored as the code "fr", while the label shows the English display name.
        assertEquals("fr", preferences.getLanguage());

        // A newly opened screen turns the stored code back into the "French" label.
        assertEquals("French", ((TextView) open().findViewById(R.id.txtlang)).getText().toString());
    }

    @Test
    public void indonesianIsStoredAsItsLanguageCodeAndAnnouncedInIt() {
        Locale indonesian = new Locale("in");
        ShadowTextToSpeech.addLanguageAvailability(indonesian);
        VoiceSettingActivity screen = open();
        screen.findViewById(R.id.selectlanguagerel).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_language_IND));
        answerSaveDialog(screen, R.id.save_btn);
        // Comparing by English display name keeps the check independent of which code Locale uses
        // for Indonesian.
        assertEquals("Indonesian", new Locale(preferences.getLanguage()).getDisplayLanguage(Locale.ENGLISH));
        assertEquals("Indonesian", ((TextView) open().findViewById(R.id.txtlang)).getText().toString());

        // Adds an app switched on in the database and turns announcing on, so the notification
        // posted below gets announced.
        new DBHelper(RuntimeEnvironment.getApplication()).addDataItem("com.example.chat", "on");
        preferences.setServiceOnOff(true);
        Robolectric.buildService(NotificationListener.class).create().get()
                .onNotificationPosted(AppTestSupport.notification("com.example.chat", "Ann", "Halo"));
        // The engine that announces the notification must use the saved Indonesian locale.
        assertEquals(indonesian, engineReady().getCurrentLanguage());
    }

    @Test
    public void saveAfterOnlyWordsKeepsStoredSpeedAndPitch() {
        VoiceSettingActivity screen = open();
        ((EditText) screen.findViewById(R.id.aftertxt)).setText("done");
        answerSaveDialog(screen, R.id.save_btn);
        // Only the after-words changed, so save keeps the stored 3 and 4, and the language stays
        // the default "en".
        assertEquals(3, preferences.getspeedtxt());
        assertEquals(4, preferences.getpitchtxt());
        assertEquals("en", preferences.getLanguage());
    }

    @Test
    public void cancelLeavesWithoutSaving() {
        VoiceSettingActivity screen = open();
        ((EditText) screen.findViewById(R.id.beforetxt)).setText("unsaved");
        // Moves pitch to the far end of the slider, which the No button must then discard along
        // with the edited words.
        touch(screen.findViewById(R.id.seek_pitch), 1f);
        answerSaveDialog(screen, R.id.No_btn);
        assertTrue(screen.isFinishing());
        // An empty before-words value shows that nothing was written.
        assertEquals("", preferences.getBeforetxt());
        assertEquals(4, preferences.getpitchtxt());
    }

    @Test
    public void speakButtonsSayTheWordsOrWarnWhenEmptyAndReleaseEngines() {
        // The controller is kept so the test can later take the screen through pause, stop and
        // destroy.
        ActivityController<VoiceSettingActivity> controller = Robolectric.buildActivity(VoiceSettingActivity.class).setup();
        VoiceSettingActivity screen = controller.get();
        screen.findViewById(R.id.before_speak).performClick();
        // With no before-words, the speak button shows a toast instead of speaking.
        assertEquals("No Text to Speak", toastText());

        // The engine is captured before the after-speak click to check that speaking shuts it down
        // and creates a new one.
        TextToSpeech previous = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ((EditText) screen.findViewById(R.id.aftertxt)).setText("Goodbye");
        screen.findViewById(R.id.after_speak).performClick();
        ShadowTextToSpeech engine = engineReady();
        assertEquals("Goodbye", engine.getLastSpokenText());
        assertTrue(shadowOf(previous).isShutdown());
        controller.pause().stop().destroy();
        // Destroying the screen must also shut down the engine it was still holding.
        assertTrue(engine.isShutdown());
    }

    @Test
    public void infoDialogTellsAboutTheLanguage() {
        VoiceSettingActivity screen = open();
        screen.findViewById(R.id.Question_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The info dialog's title has to mention the language.
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtitletxt)).getText().toString().contains("language"));
        dialog.findViewById(R.id.No_btn).performClick();
        // The dialog's No button closes it.
        assertTrue(!dialog.isShowing());
    }
}
