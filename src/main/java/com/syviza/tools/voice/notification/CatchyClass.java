package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens' ad code.
 */
public class CatchyClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Consent step for EEA users. The ad service is a stand-in, so this is a plain dialog on the
     * given activity; the answer is stored, and the screen's next resume loads ads.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", which == DialogInterface.BUTTON_NEGATIVE);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("May ads in " + context.getString(R.string.app_name) + " be personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .show();
    }
}
