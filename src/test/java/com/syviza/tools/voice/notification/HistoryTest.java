/*
 * Checks notification history end to end under Robolectric. Apps are marked on in DBHelper and the
 * service is enabled in Preferences. The history screen's switch turns saving on, and
 * NotificationListener is fed notifications directly. Saved rows are then read back through
 * SaveNotificationActivity and NotificationListActivity. The fields open DBHelper and Preferences
 * on the Robolectric application, the same storage that the screens and the service use.
 */
package com.syviza.tools.voice.notification;

import static com.syviza.tools.voice.notification.AppTestSupport.idle;
import static com.syviza.tools.voice.notification.AppTestSupport.loaded;
import static com.syviza.tools.voice.notification.AppTestSupport.notification;
import static com.syviza.tools.voice.notification.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With history on, announced apps' notifications are saved once a day and listed per app.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedOncePerDayListedPerAppAndShownNewestFirst() {
        // Both apps marked on and the service enabled, so the listener handles their
        // notifications.
        db.addDataItem("com.example.chat", "on");
        db.addDataItem("com.example.mail", "on");
        preferences.setServiceOnOff(true);
        SaveNotificationActivity history = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        // tap sends real touch events, not performClick. In historyStop, true means saving is on,
        // as historySwitchOffSavesNothing shows from the other side.
        tap(history.findViewById(R.id.history_switch));
        assertTrue(preferences.gethistoryStop());

        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onNotificationPosted(notification("com.example.chat", "Ann", "Hi"));
        listener.onNotificationPosted(notification("com.example.mail", "Bob", "Invoice"));
        // Same app, title and text as the first one, so it is not saved again; chat keeps only Hi
        // and Lunch?.
        listener.onNotificationPosted(notification("com.example.chat", "Ann", "Hi"));
        listener.onNotificationPosted(notification("com.example.chat", "Ann", "Lunch?"));
        assertEquals(2, db.getAllList("com.example.chat").size());

        // A fresh screen so its package list is read after the saves; idle lets posted work
        // finish.
        history = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        idle();
        RecyclerView apps = history.findViewById(R.id.recycler_view_pkg);
        assertEquals(2, apps.getAdapter().getItemCount());
        // The first row is chat, and clicking it must start the per-app list with the package in
        // keyName.
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.chat", open.getStringExtra("keyName"));

        // Built with the captured intent so it receives keyName; loaded waits for get_status_task,
        // then runs what it posted.
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, open).setup().get();
        loaded(list.get_status_task);
        RecyclerView rows = list.findViewById(R.id.recycler_view_pkg);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Newest first: Lunch? was saved after Hi, so it sits at position 0, stamped with today's
        // date and an HH:MM time.
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", text(newest, R.id.noti_title));
        assertEquals("Lunch?", text(newest, R.id.noti_text));
        assertEquals(NotificationListener.currentDate(), text(newest, R.id.noti_date));
        assertTrue(text(newest, R.id.noti_time).matches("\\d\\d:\\d\\d"));
        assertEquals("Hi", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.noti_text));

        list.findViewById(R.id.back_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void rowOfAnUninstalledAppKeepsNoIconOfTheRowBefore() {
        // Only chat is installed, with a green icon; com.example.gone has saved rows but no
        // package behind them.
        AppListTest.install("com.example.chat", "Chat", 0);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setApplicationIcon("com.example.chat", new ColorDrawable(Color.GREEN));
        db.addDataItem_Sav("com.example.chat", "Ann", "Hi", "01-01-2026", "10:00");
        db.addDataItem_Sav("com.example.gone", "Bob", "Bye", "01-01-2026", "10:01");
        SaveNotificationActivity history = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        RecyclerView apps = history.findViewById(R.id.recycler_view_pkg);
        RecyclerView.ViewHolder holder = apps.findViewHolderForAdapterPosition(0);
        ImageView icon = holder.itemView.findViewById(R.id.icon_second);
        assertNotNull(icon.getDrawable());
        // A scrolled list binds a reused holder to another row.
        apps.getAdapter().bindViewHolder(holder, 1);
        // Rebinding the holder from chat's row to the uninstalled app's row must clear the icon,
        // not keep the green one.
        assertNull(icon.getDrawable());
    }

    @Test
    public void historySwitchOffSavesNothing() {
        // historyStop starts true, so the tap turns saving off.
        db.addDataItem("com.example.chat", "on");
        preferences.setServiceOnOff(true);
        preferences.sethistoryStop(true);
        SaveNotificationActivity history = Robolectric.buildActivity(SaveNotificationActivity.class).setup().get();
        tap(history.findViewById(R.id.history_switch));
        assertFalse(preferences.gethistoryStop());
        // A notification from an app marked on, posted after the switch change, must save nothing.
        Robolectric.buildService(NotificationListener.class).create().get()
                .onNotificationPosted(notification("com.example.chat", "Ann", "Hi"));
        assertEquals(0, db.getAllList("com.example.chat").size());
        history.findViewById(R.id.back_btn).performClick();
        assertTrue(history.isFinishing());
    }
}
