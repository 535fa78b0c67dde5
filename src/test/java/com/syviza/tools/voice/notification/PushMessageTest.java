/*
 * Feeds RemoteMessage data straight into MyFireBaseMessagingService.onMessageReceived and inspects
 * what the shadow NotificationManager received. The expected notification takes its title from
 * app_name and its text from the message field. Its content intent targets StartActivity and
 * carries the AnotherActivity field. A REMOVE_ADS flag saved through FastSave suppresses posting,
 * and onNewToken is checked through the log.
 */
package com.syviza.tools.voice.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.syviza.tools.voice.notification.firebase.MyFireBaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages are shown as notifications that open the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static void deliver(String text) {
        deliver(text, "home");
    }

    private static void deliver(String text, String activity) {
        // Each call creates a new service instance; only the message and AnotherActivity data keys
        // are set.
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@gcm.googleapis.com")
                        .addData("message", text).addData("AnotherActivity", activity).build());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageIsShownAndOpensStartScreen() {
        deliver("Hello from us");
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello from us", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("home", open.getStringExtra("AnotherActivity"));
    }

    @Test
    public void eachNotificationOpensStartScreenWithItsOwnMessage() throws Exception {
        deliver("First", "home");
        // Redelivered only in the rare case that both drew the same random id.
        while (shadowOf(notifications()).getAllNotifications().size() < 2) {
            // The loop ends once two notifications exist, so the checks below see both messages.
            deliver("Second", "voice");
        }
        for (Notification shown : shadowOf(notifications()).getAllNotifications()) {
            String text = shown.extras.getString(Notification.EXTRA_TEXT);
            // Each notification's intent must carry its own message's AnotherActivity value, not
            // the other delivery's.
            assertEquals(text, text.equals("First") ? "home" : "voice",
                    shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("AnotherActivity"));
            // Sending the PendingIntent starts StartActivity, which the shadow application records
            // as the next started activity.
            shown.contentIntent.send();
            assertEquals(StartActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void removedAdsPostNothing() {
        // With REMOVE_ADS stored as true, delivery must post no notification.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        deliver("Hello");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsLogged() throws Exception {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        ProviderInfo init = RuntimeEnvironment.getApplication().getPackageManager().getProviderInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), FirebaseInitProvider.class), 0);
        // Creating the provider with its manifest info initialises Firebase before the service is
        // built.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(init);
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onNewToken("token-1");
        // The first log under tag token must be the refresh message.
        assertEquals("Registration token refreshed", ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
