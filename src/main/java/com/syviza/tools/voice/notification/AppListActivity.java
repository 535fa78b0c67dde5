/*
 * Lists the user's non-system installed apps, each with an on/off mark stored per package in
 * DBHelper, under a mark-all checkbox. onCreate reads the apps from the package manager and adds
 * an "off" row for each package the database lacks. It then reloads the static Listclass from the
 * database and hands both lists to AppListAdapter. The mark-all checkbox rewrites every package in
 * Listclass and keeps its own state in Preferences, and the adapter clears that state through
 * setuncheckmark. Each onResume runs the ad consent chain, which either loads a banner or hides
 * the ad area.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.ads.Screen;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppListActivity extends AppCompatActivity {
    /**
     * Rows of non-system apps from getInstalledApps, in package manager order; it is the adapter's
     * row source.
     */
    private List<AppList> installedApps;
    ListView userInstalledApps;
    private AppListAdapter installedAppAdapter;
    String app_opened;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    DBHelper db;
    Animation objAnimation;
    /**
     * Static so that setuncheckmark can reach it; it is assigned in onCreate, so setuncheckmark
     * works only after an onCreate.
     */
    public static Preferences preferences;

    RelativeLayout checkboxrel;
    /**
     * Mark-all check image; its visibility is the mark-all state that the click handler toggles.
     */
    public static ImageView done_img;

    /**
     * Database rows of package and on/off state; after each bulk write it is replaced with a fresh
     * query result rather than edited in place.
     */
    public static ArrayList<CustomeListClass> Listclass = new ArrayList<>();
    /**
     * Passed to the consent process in AdMobConsent.
     */
    public static Activity app_list_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        app_list_activity = this;
        preferences = new Preferences(this);
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        db = new DBHelper(this);

        userInstalledApps = findViewById(R.id.installed_app_list);
        checkboxrel = findViewById(R.id.checkboxrel);
        done_img = findViewById(R.id.done_img);

        ImageView back_btn = findViewById(R.id.back_btn);
        PushDownAnim.setPushDownAnimTo(back_btn)
                .setScale(PushDownAnim.MODE_STATIC_DP, 10)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // A stored 1 means mark-all was on; any other value shows the checkbox as unchecked.
        int getmarkall = preferences.getmarkall();

        if (getmarkall == 1) {
            done_img.setVisibility(View.VISIBLE);
        } else {
            done_img.setVisibility(View.GONE);
        }

        checkboxrel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible check means all are marked, so this tap unmarks all; the else branch
                // marks all.
                if (done_img.getVisibility() == View.VISIBLE) {

                    done_img.setVisibility(View.GONE);

                    // Writes "off" for each package in Listclass, then reloads from the database
                    // and builds a new adapter so every row rereads its state.
                    for (int i = 0; i < Listclass.size(); i++) {
                        String pkg = Listclass.get(i).pkg;
                        db.UpdateDATAItem(pkg, "off");
                    }
                    Listclass.clear();

                    Listclass = (ArrayList<CustomeListClass>) db.getAllpkgonoff();
                    installedAppAdapter = new AppListAdapter(AppListActivity.this, installedApps, Listclass);
                    userInstalledApps.setAdapter(installedAppAdapter);
                    preferences.setmarkall(0);
                } else {

                    // Same steps as the branch above with "on", and the stored mark-all value
                    // becomes 1.
                    done_img.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Listclass.size(); i++) {
                        String pkg = Listclass.get(i).pkg;
                        db.UpdateDATAItem(pkg, "on");
                    }


                    Listclass.clear();

                    Listclass = (ArrayList<CustomeListClass>) db.getAllpkgonoff();
                    installedAppAdapter = new AppListAdapter(AppListActivity.this, installedApps, Listclass);
                    userInstalledApps.setAdapter(installedAppAdapter);
                    preferences.setmarkall(1);
                }

            }
        });

        // Must be filled before the seeding loops below, which walk it.
        installedApps = getInstalledApps();
        // check if the app has been opened before

        SharedPreferences prefs_vi = getSharedPreferences("Applist", MODE_PRIVATE);
        // Holds "" on the first ever open and "Done" on every later open, since the flag is
        // written right after this read.
        if (prefs_vi.getString("key_App", null) != null) {

            app_opened = prefs_vi.getString("key_App", null);
        } else {
            app_opened = "";
        }
        // commit writes synchronously, so the flag is already saved when the seeding runs.
        final SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Applist", MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs1.edit();
        editor1.putString("key_App", "Done");
        editor1.commit();
        Log.d("key_App", app_opened);
        // First open: every listed app is stored as "off". Later opens store as "off" only the
        // listed apps that the database doesn't hold yet, such as ones installed since.
        if (app_opened.equals("")) {
            for (int i = 0; i < installedApps.size(); i++) {
                String packages = installedApps.get(i).getPackages();
                db.addDataItem(packages, "off");
            }

        } else if (app_opened.equals("Done")) {
            for (int i = 0; i < installedApps.size(); i++) {
                String packages = installedApps.get(i).getPackages();
                // An empty result means the package has no row yet, so only new packages get an
                // "off" row and existing choices stay.
                if (db.getAppdata(packages).isEmpty()) {
                    db.addDataItem(packages, "off");
                }
            }
        }
        // Reloaded after seeding so the adapter sees the rows just added.
        Listclass.clear();
        Listclass = (ArrayList<CustomeListClass>) db.getAllpkgonoff();


        installedAppAdapter = new AppListAdapter(this, installedApps, Listclass);
        userInstalledApps.setAdapter(installedAppAdapter);

        // If this app is not an enabled notification listener, shows a warning and opens the
        // listener settings; starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
        Set<String> notiset = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        if (!notiset.contains(getApplicationContext().getPackageName())) {
            MDToast.makeText(this, "Please Enable Notification Access For This App", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
            getApplicationContext().startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Queries with flags 0 and keeps each package that isn't a system package, loading its label,
     * icon and package name into an AppList.
     */
    private List<AppList> getInstalledApps() {
        List<AppList> res = new ArrayList<>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                String packages = p.applicationInfo.packageName;
                AppList newInfo = new AppList(appName, icon, packages);
                res.add(newInfo);
            }
        }
        return res;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Called by the adapter when a single row is unchecked; it clears only the mark-all display
     * and stored value, not any row.
     */
    public static void setuncheckmark() {
        done_img.setVisibility(View.GONE);
        preferences.setmarkall(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is rebuilt each time the screen returns.
        AdMobConsent();
    }

    /**
     * When REMOVE_ADS is set or the device is offline, the ad area is hidden. An EEA user without
     * consent set goes to the consent process, and every other user goes to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (CatchyClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        CatchyClass.DoConsentProcess(this, app_list_activity);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // A banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra goes on the request only when SHOW_NON_PERSONALIZE_ADS is true;
            // otherwise a plain request is built.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            rel_ad_layout = findViewById(R.id.ad_layout);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(CatchyHelper.ad_mob_banner_ad_id);
            adView.loadAd(banner_adRequest);
            // A resume replaces the previous banner instead of stacking another one.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView);

            // Sets the ad area height from the screen height: above 800 gives 90dp, 401 to 800
            // gives 50dp (640 gives 50dp), and below 400 gives 32dp. Exactly 400 matches no branch
            // and keeps the current layout params.
            Screen objScreen = new Screen(this);
            if (objScreen.getHeight() > 800) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(90));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(lp);
            } else if (objScreen.getHeight() > 400) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(50));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(lp);
            } else if (objScreen.getHeight() < 400) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(32));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(lp);
            }
        } catch (Exception e) {
            // Any failure while building the banner is only printed, and the ad area keeps
            // whatever it held.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
