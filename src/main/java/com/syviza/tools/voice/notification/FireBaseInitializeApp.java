/*
 * Starts app-wide services when the process starts. onCreate starts mobile ads and FastSave,
 * splits a string from a native method into eight settings on CatchyHelper, and saves two flags to
 * FastSave. One flag records whether a Play Store package installed the app, and the other whether
 * the user's location is in the EEA or unknown. The static block loads the native library when the
 * class loads, before onCreate calls StringADMobCode. getInstance returns the instance saved in
 * onCreate.
 */
package com.syviza.tools.voice.notification;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends Application {
    private static FireBaseInitializeApp fire_base_app;

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = FireBaseInitializeApp.this;
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_mob_app_id));
        FastSave.init(getApplicationContext());
        // The native string must hold at least eight "::"-separated parts, and fewer throws
        // ArrayIndexOutOfBoundsException. Parts are assigned by index in the order below, and any
        // extra parts are ignored.
        String[] all_id = StringADMobCode().split("::");
        CatchyHelper.ad_mob_pub_id = all_id[0];
        CatchyHelper.ad_mob_app_id = all_id[1];
        CatchyHelper.ad_mob_banner_ad_id = all_id[2];
        CatchyHelper.ad_mob_interstitial_ad_id = all_id[3];
        CatchyHelper.ad_mob_native_ad_id = all_id[4];
        CatchyHelper.MERCHANT_ID = all_id[5];
        CatchyHelper.In_App_Public_Key = all_id[6];
        CatchyHelper.fire_base_key = all_id[7];

        boolean google_play = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY",google_play);
        // The ad service tells whether the user is in the EEA, who must consent before ads.
        FastSave.getInstance().saveBoolean("EEA_USER", ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown());

    }
    public native String StringADMobCode();
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can already
        // load when onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Returns null until onCreate has saved the instance.
     */
    public static synchronized FireBaseInitializeApp getInstance() {

        return fire_base_app;
    }
    /**
     * Returns true only when the installer is one of the two listed packages. A null installer, as
     * for an app installed without a store, gives false.
     */
    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }
    static {
        // Runs once when the class loads, which binds the native StringADMobCode before any call
        // to it.
        System.loadLibrary("native-lib");
    }



}
