/*
 * Drives the app-picking screen under Robolectric against a fake package manager. setUp installs
 * two user apps and one system app. Each test builds the activity, reads rows back through the
 * list adapter and taps their switch area. It then checks on/off state through DBHelper and
 * Preferences, which share the application's storage with the screen. Rows are found by the
 * package text they show, not by a fixed position, because their order follows the screen's
 * sorting.
 */
package com.syviza.tools.voice.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking the apps whose notifications are announced.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private Application app;
    /**
     * Opened on the same application as the screen, so CheckExist sees what the screen's taps
     * stored.
     */
    private DBHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DBHelper(app);
        // Two plain apps and one flagged FLAG_SYSTEM; the first test expects the system one to be
        // left out of the list.
        install("com.example.chat", "Chat", 0);
        install("com.example.mail", "Mail", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Registers a package with the shadow package manager so the screen's queries find it.
     * nonLocalizedLabel gives the row label without a string resource. Package-private so
     * HistoryTest can install apps too.
     */
    static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Asks the adapter for the view at position with no view to recycle, so the result does not
     * depend on what the list has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Package names in adapter order, so a package's index here is its row position.
     */
    private static List<String> packages(ListView list) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((TextView) row(list, i).findViewById(R.id.app_package)).getText().toString());
        }
        return packages;
    }

    @Test
    public void rowsListAppsAndTapSwitchesThatApp() {
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.installed_app_list);
        List<String> packages = packages(list);
        assertTrue(packages.contains("com.example.chat"));
        assertFalse(packages.contains("com.example.system"));
        View chat = row(list, packages.indexOf("com.example.chat"));
        assertEquals("Chat", ((TextView) chat.findViewById(R.id.list_app_name)).getText().toString());
        // The row must show some icon drawable even though install set none for the package.
        assertNotNull(((ImageView) chat.findViewById(R.id.app_icon)).getDrawable());

        // The first tap stores chat as on and shows its check mark, leaving mail untouched; a
        // second tap on the same row flips chat to off.
        chat.findViewById(R.id.checkboxrel_dialog).performClick();
        assertTrue(db.CheckExist("com.example.chat", "on"));
        assertFalse(db.CheckExist("com.example.mail", "on"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.donecheckbtn_dialog).getVisibility());
        chat.findViewById(R.id.checkboxrel_dialog).performClick();
        assertTrue(db.CheckExist("com.example.chat", "off"));
    }

    @Test
    public void markAllSwitchesEveryStoredApp() {
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // checkboxrel is the mark-all control: one tap stores every listed app as on and saves
        // markall as 1.
        screen.findViewById(R.id.checkboxrel).performClick();
        assertTrue(db.CheckExist("com.example.chat", "on"));
        assertTrue(db.CheckExist("com.example.mail", "on"));
        assertEquals(1, new Preferences(app).getmarkall());

        // Turning one app off clears "mark all".
        ListView list = screen.findViewById(R.id.installed_app_list);
        row(list, packages(list).indexOf("com.example.mail")).findViewById(R.id.checkboxrel_dialog).performClick();
        assertEquals(0, new Preferences(app).getmarkall());
        // done_img is the mark-all check mark, hidden once markall drops to 0.
        assertEquals(View.GONE, screen.findViewById(R.id.done_img).getVisibility());

        // From the cleared state, the first tap marks all again and the second clears all, so both
        // apps end up off.
        screen.findViewById(R.id.checkboxrel).performClick();
        screen.findViewById(R.id.checkboxrel).performClick();
        assertTrue(db.CheckExist("com.example.chat", "off"));
        assertTrue(db.CheckExist("com.example.mail", "off"));
    }

    private static void tapRow(ListView list, String pkg) {
        row(list, packages(list).indexOf(pkg)).findViewById(R.id.checkboxrel_dialog).performClick();
    }

    @Test
    public void appInstalledAfterFirstOpenIsStoredOnceAndEachRowSwitchesItsOwnApp() {
        // Opens and closes the screen once before the new install, so the second open must add
        // com.example.aaa to apps already stored; the size check further down expects one stored
        // entry per row, with no duplicates.
        Robolectric.buildActivity(AppListActivity.class).setup().get().finish();
        // Sorts before the others, so every stored app moves one row down.
        install("com.example.aaa", "New", 0);
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.installed_app_list);
        List<String> packages = packages(list);
        // Each row's tap must turn on that package and no other, so a row bound to the package of
        // its neighbour after the shift fails here.
        for (String pkg : packages) {
            tapRow(list, pkg);
            for (String other : packages) {
                assertEquals(pkg + " tapped, " + other, other.equals(pkg), db.CheckExist(other, "on"));
            }
            tapRow(list, pkg);
            assertTrue(db.CheckExist(pkg, "off"));
        }
        tapRow(list, "com.example.aaa");
        tapRow(list, "com.example.chat");
        screen.finish();

        // A fresh screen must read the stored states back, showing the check mark only for aaa and
        // chat.
        screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        list = screen.findViewById(R.id.installed_app_list);
        assertEquals(packages.size(), db.getAllpkgonoff().size());
        for (String pkg : packages) {
            boolean on = pkg.equals("com.example.aaa") || pkg.equals("com.example.chat");
            assertEquals(pkg, on ? View.VISIBLE : View.GONE,
                    row(list, packages.indexOf(pkg)).findViewById(R.id.donecheckbtn_dialog).getVisibility());
        }
        // Mark all reaches the newly stored app too; the second tap then turns off apps that were
        // on before mark all.
        screen.findViewById(R.id.checkboxrel).performClick();
        assertTrue(db.CheckExist("com.example.aaa", "on"));
        assertTrue(db.CheckExist("com.example.mail", "on"));
        screen.findViewById(R.id.checkboxrel).performClick();
        assertTrue(db.CheckExist("com.example.aaa", "off"));
        assertTrue(db.CheckExist("com.example.chat", "off"));
    }

    @Test
    public void missingNotificationAccessSendsToSettings() {
        AppListActivity screen = Robolectric.buildActivity(AppListActivity.class).setup().get();
        assertEquals("Please Enable Notification Access For This App", AppTestSupport.toastText());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        // Listing this component in enabled_notification_listeners grants the listener access, so
        // a new screen starts no settings screen.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        Robolectric.buildActivity(AppListActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
