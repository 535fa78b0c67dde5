/*
 * Robolectric tests of when ad areas appear across the app's screens, depending on FastSave flags,
 * network state, installer package and network country. setUp marks the user as a store install;
 * tests open screens through full lifecycles and inspect the ad_layout container, the "Unified
 * Native:" log tag and the latest AlertDialog. The consent test also reads the flags the dialog
 * writes and checks that a later resume triggers an ad request.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads only for online store installs that have not removed them; every screen works
 * without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Application context used for databases, intents and system-service shadows.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible, so the
     * returned screen is fully shown.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent[] screens() {
        // Inserts a period matching the extras given to EditTaskActivity so that screen opens on
        // stored data; each call adds another row.
        DBHelper db = new DBHelper(app);
        db.addDataItem_EVENT("Meeting", "08:00", "09:00", "daily", "on");
        return new Intent[] {
                new Intent(app, AppListActivity.class),
                new Intent(app, VoiceSettingActivity.class),
                new Intent(app, ModeSettingActivity.class),
                new Intent(app, EditTaskActivity.class).putExtra("idpos", "1").putExtra("Title", "Meeting")
                        .putExtra("start_time", "08:00").putExtra("end_time", "09:00").putExtra("date", "daily"),
                new Intent(app, NotificationListActivity.class).putExtra("keyName", "com.example.chat"),
        };
    }

    /** Opens a screen and brings it back once, as after a visit to another app. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component name, so one helper serves every
        // screen in the list.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().pause().resume().get();
    }

    @Test
    public void storeInstallsOnlineGetBannersAndScreensOpenAtOnce() throws Exception {
        for (Intent intent : screens()) {
            Activity screen = open(intent);
            ViewGroup ad = screen.findViewById(R.id.ad_layout);
            // The short class name labels a failure with the screen that broke.
            assertEquals(intent.getComponent().getShortClassName(), View.VISIBLE, ad.getVisibility());
            assertEquals(1, ad.getChildCount());
            assertTrue(ad.getChildAt(0) instanceof AdView);
        }
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The logged failure message proves a native ad request was made.
        assertEquals("Failed to load native ad!", ShadowLog.getLogsForTag("Unified Native:").get(0).msg);
        home.findViewById(R.id.Mode_settings).performClick();
        // The click must start ModeSettingActivity at once, with or without an ad.
        assertEquals(ModeSettingActivity.class.getName(), nextStarted(home));
        NotificationListActivity list = (NotificationListActivity) open(screens()[4]);
        list.findViewById(R.id.back_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void offlineRemovedAdsAndOtherInstallsHideTheAdArea() throws Exception {
        // Without the store-user flag, no screen may show its ad area.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        for (Intent intent : screens()) {
            assertEquals(View.GONE, open(intent).findViewById(R.id.ad_layout).getVisibility());
        }
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // REMOVE_ADS hides the ad area even for store installs, and navigation still works.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        home.findViewById(R.id.manage_apps).performClick();
        assertEquals(AppListActivity.class.getName(), nextStarted(home));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // With no active network CatchyClass.isOnline returns false, which also hides the ad area.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(HomeActivity.class, new Intent(app, HomeActivity.class))
                .findViewById(R.id.ad_layout).getVisibility());
    }

    /** Starts the app again as a store install on a device whose network is in the given country. */
    private void startIn(String country) {
        // Installer package and network country are set before the application's onCreate runs
        // again, so start-up code sees both.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        ((Application) app).onCreate();
    }

    @Test
    public void userOutsideTheEeaGetsAdsWithNoQuestion() {
        startIn("us");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Outside the EEA no consent dialog appears and exactly one native ad request is logged.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowLog.getLogsForTag("Unified Native:").size());
    }

    @Test
    public void eeaUserAnswersConsentOnHomeThenNextResumeAsksForAds() {
        startIn("de");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // No native ad is requested before consent is given.
        assertTrue(ShadowLog.getLogsForTag("Unified Native:").isEmpty());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // Pressing No sets ADS_CONSENT_SET and, through the negative-button check in
        // DoConsentProcess, SHOW_NON_PERSONALIZE_ADS.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        // The next resume finds consent set and requests the native ad once.
        home.pause().resume();
        assertEquals(1, ShadowLog.getLogsForTag("Unified Native:").size());
    }
}
