/*
 * Robolectric tests that start the application, toggle the launcher screen's announcing switch and
 * open the home screen, check the installer-package check, and click each home tile. Each test
 * builds its own activity with Robolectric, and values stored through Preferences before setup are
 * what the screen shows. Clicks go through the AppTestSupport helpers, and nextStarted reports the
 * class name of the screen an activity launched, which the tests compare with the expected class.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.nextStarted;
import static com.syviza.tools.voice.notification.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts, the launcher screen's switch and button, and the home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void appStartsAndLauncherSwitchesAnnouncingAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this checks that the
        // manifest names FireBaseInitializeApp.
        assertTrue(app instanceof FireBaseInitializeApp);
        // Only null is rejected here, so each ad, billing and Firebase key constant just has to be
        // set.
        for (String id : new String[] {CatchyHelper.ad_mob_pub_id, CatchyHelper.ad_mob_app_id,
                CatchyHelper.ad_mob_banner_ad_id, CatchyHelper.ad_mob_interstitial_ad_id,
                CatchyHelper.ad_mob_native_ad_id, CatchyHelper.MERCHANT_ID,
                CatchyHelper.In_App_Public_Key, CatchyHelper.fire_base_key}) {
            assertNotNull(id);
        }
        // Not installed by a store here.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Preferences reads stored values, so the assertions below check what the switch saved,
        // not the widget's own checked state.
        Preferences preferences = new Preferences(start);
        // The switch starts off, so the first tap must store true and the second tap false.
        tap(start.findViewById(R.id.service_switch));
        assertTrue(preferences.getServiceOnOff());
        tap(start.findViewById(R.id.service_switch));
        assertFalse(preferences.getServiceOnOff());

        start.findViewById(R.id.start_btn).performClick();
        // The start button is expected to launch HomeActivity rather than change anything on this
        // screen.
        assertEquals(HomeActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void launcherSwitchShowsTheStoredState() {
        // The flag is stored before the activity is built, so the screen has to read it during
        // setup to show it checked.
        new Preferences(RuntimeEnvironment.getApplication()).setServiceOnOff(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(((com.suke.widget.SwitchButton) start.findViewById(R.id.service_switch)).isChecked());
    }

    @Test
    public void storeInstallsAreTold() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager lets the test set the installer: the Play Store package
        // name must pass, and any other name must fail.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(FireBaseInitializeApp.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.other");
        assertFalse(FireBaseInitializeApp.verifyInstallerId(app));
    }

    @Test
    public void homeTilesOpenTheirScreensAndBackCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tiles and screens arrays run in parallel, so tile i must open screen i, and a new
        // tile needs an entry at the same index in both.
        int[] tiles = {R.id.manage_apps, R.id.Voice_settings, R.id.Mode_settings, R.id.History_settings};
        Class<?>[] screens = {AppListActivity.class, VoiceSettingActivity.class,
                ModeSettingActivity.class, SaveNotificationActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each click is checked against the next launched screen in turn, so the order of the
            // clicks matters.
            assertEquals(screens[i].getName(), nextStarted(home));
        }
        home.findViewById(R.id.back_btn).performClick();
        // The back button finishes the home screen instead of starting another one.
        assertTrue(home.isFinishing());
    }
}
