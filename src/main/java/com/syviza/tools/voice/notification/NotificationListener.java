/*
 * Checks each posted notification in a fixed order: the service switch, the package's rows, a text
 * without "new Messages", and a text different from the last one handled. For a notification that
 * passes, the spoken text is the notification text wrapped in the optional before and after
 * phrases from Preferences. The last handled text is kept in a field, so duplicate detection spans
 * calls. Any exception, such as one from a notification that has no text extra, silently ends
 * handling of that notification.
 */
package com.syviza.tools.voice.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Speaks, and can also save, notifications from packages that have at least one row from
 * getpkgonList. Nothing happens while the service switch is off.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Reloaded from the database for each notification; only its size is used, as the check that
     * the package is enabled.
     */
    ArrayList<CustomeListClass> Listclass = new ArrayList<CustomeListClass>();
    String notificationTitle;
    /**
     * Text of the last notification that passed every check. It starts empty, so the first
     * non-empty text is never taken for a repeat. The comparison ignores the package, so the same
     * text from another app is also skipped.
     */
    String notificationtext = "";
    String date;
    String time;
    String totaltxt;
    DBHelper db;
    boolean silent;
    Boolean exist = false;

    Preferences preferences;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String Pkgname = sbn.getPackageName();
            // Preferences are read again for each notification, so changed settings apply to the
            // next one without restarting the service.
            preferences = new Preferences(this);
            if (preferences.getServiceOnOff()) {
                if (!Pkgname.equals("")) {
                    db = new DBHelper(this);
                    Listclass.clear();
                    Listclass = (ArrayList<CustomeListClass>) db.getpkgonList(Pkgname);

                    if (Listclass.size() != 0) {
                        // getCharSequence returns null when the notification has no text, and
                        // toString then throws; the catch below drops such a notification.
                        if (!sbn.getNotification().extras.getCharSequence("android.text").toString().contains("new Messages")) {
                            // skip a notification whose text repeats the last one spoken
                            if (!notificationtext.equals(sbn.getNotification().extras.getCharSequence("android.text").toString())) {
                                time = getCurrentTime();
                                date = currentDate();
                                // A silent-period match suppresses speech only. History is still
                                // saved below.
                                // A daily period is stored with the date "daily" and counts on
                                // every date.
                                silent = db.CheckSilentExist(date, time) || db.CheckSilentExist("daily", time);
                                String aftertxt = preferences.getAftertxt();
                                String beforetxt = preferences.getBeforetxt();
                                notificationTitle = sbn.getNotification().extras.getString("android.title");
                                notificationtext = sbn.getNotification().extras.getCharSequence("android.text").toString();
                                totaltxt = notificationtext;
                                // Example: before "New message", text "Hi" and after "end" give
                                // "New message Hi end"; an empty phrase adds no space.
                                if (!beforetxt.equals("")) {
                                    totaltxt = beforetxt + " " + totaltxt;
                                }
                                if (!aftertxt.equals("")) {
                                    totaltxt = totaltxt + " " + aftertxt;
                                }
                                if (!silent) {
                                    SpeakText(totaltxt);
                                }
                                // History is written only when this preference is true, and
                                // CheckWordExist blocks a second row with the same package, title,
                                // text and date.
                                if (preferences.gethistoryStop()) {
                                    exist = db.CheckWordExist(Pkgname, notificationTitle, notificationtext, date);
                                    if (!exist) {
                                        notificationtext = sbn.getNotification().extras.getCharSequence("android.text").toString();
                                        db.addDataItem_Sav(Pkgname, notificationTitle, notificationtext, date, time);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * Day-month-year with a zero-padded two-digit day and month and a four-digit year, in the
     * default locale.
     */
    public static String currentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(d);
    }

    /**
     * 24-hour, zero-padded hours and minutes, for example 09:05; seconds are dropped, so the value
     * passed to CheckSilentExist has minute resolution.
     */
    public String getCurrentTime() {
        Calendar rightNow = Calendar.getInstance();
        return new SimpleDateFormat("HH:mm").format(rightNow.getTime());

    }

    /**
     * Builds a new engine for each non-empty text. Speaking happens later in onInit, once
     * initialisation succeeds, on that engine, which is shut down when it has spoken.
     */
    public void SpeakText(final String totaltxt) {
        if (totaltxt.length() != 0) {
            // Each notification gets its own engine, so the next one cannot replace it before onInit.
            final TextToSpeech[] engine = new TextToSpeech[1];
            engine[0] = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {

                        // The stored code, "en" by default, becomes the locale; missing or
                        // unsupported language data shuts the engine down without speaking.
                        Locale locale = new Locale(preferences.getLanguage());
                        int result = engine[0].setLanguage(locale);

                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("error", "This Language is not supported");
                            engine[0].shutdown();
                        } else {
                            int speedtxtvalue = preferences.getspeedtxt();
                            int pitchtxtvalue = preferences.getpitchtxt();
                            // Stored values are in tenths: the default 9 gives a rate and pitch of
                            // 0.9, and 10 gives 1.0.
                            float speed = (float) speedtxtvalue / 10;
                            float pitch = (float) pitchtxtvalue / 10;
                            engine[0].setSpeechRate(speed);
                            engine[0].setPitch(pitch);
                            engine[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {
                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    // Both callbacks shut down, so the engine is released once its
                                    // single utterance ends, whether it succeeded or failed.
                                    engine[0].shutdown();
                                }

                                @Override
                                public void onError(String utteranceId) {
                                    engine[0].shutdown();
                                }
                            });
                            engine[0].speak(totaltxt, TextToSpeech.QUEUE_FLUSH, null, "notification");
                        }

                    } else
                        Log.e("error", "Initilization Failed!");

                }
            });
        }
    }
}
