/*
 * Turns incoming push messages into notifications, unless the stored REMOVE_ADS flag is true. The
 * "message" and "AnotherActivity" data fields are read from the message. The notification's tap
 * intent opens StartActivity with that activity name as an extra. On Android O and newer the
 * notification channel is created before posting. A random number serves as both the notification
 * id and the PendingIntent request code. On a token refresh, the token is fetched from
 * FirebaseInstanceId and passed to sendRegistrationToServer.
 */
package com.syviza.tools.voice.notification.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.R;
import com.syviza.tools.voice.notification.StartActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FireBaseMessageService";
    public static final String FIRE_BASE_TOKEN = "fire_base_token";

    Bitmap bitmap;
    String channel_id;

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        // The token passed on comes from FirebaseInstanceId, not from the parameter s.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        Log.d("token", "Registration token refreshed");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        String message, image_url = null, activity_name;

        // Check if Notification contains data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if notification contains notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Map.get returns null for any absent key, so each of these values can be null and is
        // passed on as it is.
        message = remoteMessage.getData().get("message");
        image_url = remoteMessage.getData().get("image");
        activity_name = remoteMessage.getData().get("AnotherActivity");

        try {

            // The launcher icon bitmap becomes the notification's large icon; the field is
            // overwritten on every message.
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            // init runs before getInstance on every message, so the preference read does not rely
            // on earlier initialisation.
            FastSave.init(getApplicationContext());
            // A missing key reads as false, so notifications are shown until REMOVE_ADS has been
            // stored as true.
            boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

            if (!remove_ads) {
                sendNotification(message, bitmap, activity_name);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String messageBody, Bitmap image, String activity_name) {

        // The builder and the channel must use this same id, or on API 26+ the notification is
        // posted to a channel that does not exist.
        channel_id = "id_product";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_id);

        // Channels exist only from API 26; on older versions this setup is skipped and
        // NotificationCompat ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "Product";
            NotificationChannel channel = new NotificationChannel(channel_id,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);


            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            // Re-creating an existing channel id on later messages does not add a second channel.
            mNotificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel_id);
        }

        Intent intent = new Intent(this, StartActivity.class);
        // If StartActivity is already in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra uses the same key as the data field, so StartActivity receives the raw value,
        // possibly null.
        intent.putExtra("AnotherActivity", activity_name);

        // A random id from 0 to 999 lets notifications stack rather than replace each other; two
        // messages can still draw the same id. It is also the request code, so each notification
        // gets its own PendingIntent: intents that differ only in extras would share one.
        int notificationId = getRandomInteger(1000, 0);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationIcon = getNotificationIcon();

        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSmallIcon(notificationIcon);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        // The collapsed view shows the content text on one line; BigTextStyle shows the whole
        // message when expanded.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        // Tapping the notification dismisses it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id that is still shown replaces that notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    //returns random integer b/w min and max
    public int getRandomInteger(int maximum, int minimum) {
        // Maximum is exclusive: with maximum 1000, minimum 0 and a random value of 0.4567, this
        // computes 456.7, truncated to 456. The result always falls in 0..999.
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    private int getNotificationIcon() {
        // SDK_INT 21 or higher selects ic_state_notify; older versions fall back to the launcher
        // mipmap.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.ic_state_notify : R.mipmap.ic_launcher;
    }
}
