/*
 * Home menu with a back button and four entries that open the app list, voice settings, mode
 * settings and saved notifications screens. Each tap stores its target in action_name. Unless
 * REMOVE_ADS is set, the tap first tries an interstitial, and NextScreen routes to the target
 * either when that ad closes or at once when no ad is ready. On every resume, AdMobConsent reads
 * FastSave flags and connectivity, then loads a native ad and a new interstitial, starts the
 * consent process, or hides the ad area. The loaded native ad is kept in unified_native_ad so that
 * onPause and onDestroy can release it.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class HomeActivity extends AppCompatActivity {

    /**
     * Static reference to the most recently created instance, set in onCreate and passed with this
     * to CatchyClass.DoConsentProcess.
     */
    public static Activity home_activity;
    //Ad
    AdRequest native_ad_request;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    UnifiedNativeAd unified_native_ad;
    /**
     * Pending destination. Each click handler and onBackPressed set it before ShowInterstitialAd,
     * and NextScreen reads it after the interstitial closes or is skipped. The initial "back" maps
     * to finish().
     */
    String action_name = "back";
    /**
     * These five constants are the only values NextScreen recognises. It compares them
     * case-insensitively, and each maps to one navigation method.
     */
    String BACK_SCREEN = "back";
    String APP_LIST = "app_list";
    String MODE_SETTINGS = "mode_settings";
    String VOICE_SETTINGS = "voice_settings";
    String SAVE_NOTIFICATION = "save_notification";
    /**
     * Assigned only inside HideViews, so it stays null until the ad area has been hidden once.
     */
    RelativeLayout rel_native_ad;
    RelativeLayout manage_apps ,Voice_settings,Mode_settings,History_settings;
    /**
     * Binds the back button and the four menu rows to PushDownAnim press feedback (10dp static
     * scale, 50ms push, 125ms release) and click handlers. Ads are not loaded here but in
     * onResume, so they are checked again on every return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        home_activity = this;
        manage_apps = findViewById(R.id.manage_apps);
        Voice_settings = findViewById(R.id.Voice_settings);
        Mode_settings = findViewById(R.id.Mode_settings);
        History_settings = findViewById(R.id.History_settings);
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back_btn))
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the overridden onBackPressed, so the on-screen back button
                        // gets the same interstitial gate as the system back key.
                        HomeActivity.this.onBackPressed();
                    }
                });

        PushDownAnim.setPushDownAnimTo(manage_apps)
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be set before ShowInterstitialAd, because the interstitial's
                        // onAdClosed callback later reads action_name to decide where to go.
                        action_name = APP_LIST;
                        // With REMOVE_ADS true, navigation is direct. Otherwise ShowInterstitialAd
                        // either shows an ad and defers navigation to onAdClosed, or calls
                        // NextScreen immediately.
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        {
                            ShowInterstitialAd();
                        }
                        else
                        {
                            AppListScreen();
                        }
                    }
                });
        PushDownAnim.setPushDownAnimTo(Voice_settings)
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as the app list row; the stored target makes NextScreen open
                        // VoiceSettingActivity.
                        action_name = VOICE_SETTINGS;
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        {
                            ShowInterstitialAd();
                        }
                        else
                        {
                            VoiceSettingScreen();
                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(Mode_settings)
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate; the target makes NextScreen open ModeSettingActivity.
                        action_name = MODE_SETTINGS;
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        {
                            ShowInterstitialAd();
                        }
                        else
                        {
                            ModeSettingScreen();
                        }
                    }
                });
        PushDownAnim.setPushDownAnimTo(History_settings)
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate; the target makes NextScreen open SaveNotificationActivity.
                        action_name = SAVE_NOTIFICATION;
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                        {
                            ShowInterstitialAd();
                        }
                        else
                        {
                            SaveNotificationScreen();
                        }
                    }
                });

    }

    /**
     * Runs on first start and after returning from any child screen. Each run repeats the consent
     * check and may replace the native ad and ad_mob_interstitial with fresh loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /*
     * Show & Load Ads method...
     * */
    private void AdMobConsent() {


        // Decision order: with REMOVE_ADS set, hide the ads; if offline, hide them; for an
        // EEA_USER without ADS_CONSENT_SET, run the consent process and load nothing this pass;
        // otherwise go to AdsProcess. Every flag defaults to false when absent, so a fresh install
        // that is online and not marked EEA reaches AdsProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (CatchyClass.isOnline(HomeActivity.this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {


                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        //Show Ads...
                        AdsProcess();


                    } else {


                        //Set Ad Consent...
                        CatchyClass.DoConsentProcess(HomeActivity.this, home_activity);
                    }


                } else {

                    //Show Ads...
                    AdsProcess();
                }


            } else {


                // While offline nothing is loaded. On a first resume ad_mob_interstitial stays
                // null, so taps navigate immediately.
                HideViews();

            }


        } else {


            HideViews();
        }


    }


    private void AdsProcess() {


        // Ads load only when GOOGLE_PLAY_STORE_USER_ONLY is true. Because it defaults to false, an
        // unset flag hides the ad area instead.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {


            // Both loads are asynchronous. The native ad fills its container from a callback, and
            // the interstitial only becomes showable once isLoaded() turns true.
            LoadUnifiedNativeAd();
            LoadAdMobInterstitialAd();


        } else {
            HideViews();
        }


    }


    private void HideViews() {

        // The view is looked up on each call and set to GONE, so the ad area takes no layout
        // space.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);


    }




    /*
     * Load Unified Native Ad
     * */
    private void LoadUnifiedNativeAd() {

        // The loader is built against the native ad unit id held in
        // CatchyHelper.ad_mob_native_ad_id.
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, CatchyHelper.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Runs on the SDK callback when an ad arrives. A fresh view is inflated each time,
                // and removeAllViews makes a reload on a later resume replace the previous ad
                // rather than stacking beside it.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged; the container keeps whatever it showed before.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" = "1" extra on AdMobAdapter asks AdMob for non-personalized ads. It is
        // attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a plain request is sent.
        extras.putString("npa", "1");


        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        // The request is kept in native_ad_request and the load result arrives through the
        // listeners registered above.
        adLoader.loadAd(native_ad_request);
    }

    /*
     * Populate unified native ad view
     * */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unified_native_ad, UnifiedNativeAdView ad_view) {

        // Stores the ad in the field so onPause and onDestroy can destroy it. Each new load
        // overwrites the previous reference.
        this.unified_native_ad = unified_native_ad;

        VideoController video_controller = unified_native_ad.getVideoController();
        // The video end callback does nothing beyond calling super.
        video_controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // These ids must exist in native_ad_unified. The casts below require headline, body,
        // price, store and advertiser to be TextViews, call-to-action a Button, stars a RatingBar
        // and icon an ImageView, or a ClassCastException is thrown.
        View ad_icon_view = ad_view.findViewById(R.id.ad_app_icon);
        View ad_headline_view = ad_view.findViewById(R.id.ad_headline);
        View ad_body_view = ad_view.findViewById(R.id.ad_body);
        View ad_stars_view = ad_view.findViewById(R.id.ad_stars);
        View ad_price_view = ad_view.findViewById(R.id.ad_price);
        View ad_store_view = ad_view.findViewById(R.id.ad_store);
        View ad_advertiser_view = ad_view.findViewById(R.id.ad_advertiser);
        View ad_call_to_action_view = ad_view.findViewById(R.id.ad_call_to_action);

        //Set Views Into Native Ad View...
        ad_view.setIconView(ad_icon_view);
        // Registers each asset view with the ad view so the SDK knows which views carry which
        // asset.
        ad_view.setHeadlineView(ad_headline_view);
        ad_view.setBodyView(ad_body_view);
        ad_view.setStarRatingView(ad_stars_view);
        ad_view.setPriceView(ad_price_view);
        ad_view.setStoreView(ad_store_view);
        ad_view.setAdvertiserView(ad_advertiser_view);
        ad_view.setCallToActionView(ad_call_to_action_view);

        MediaView ad_media_view = ad_view.findViewById(R.id.ad_media);
        ad_view.setMediaView(ad_media_view);

        // The static image view is always hidden; media is shown through the MediaView set just
        // above.
        ImageView ad_image_view = ad_view.findViewById(R.id.ad_image);
        ad_image_view.setVisibility(View.GONE);

        //Set Headline into view...
        TextView ad_headline_tv_view = (TextView) ad_headline_view;
        ad_headline_tv_view.setText(unified_native_ad.getHeadline());

        //Set Body into view...
        TextView ad_body_tv_view = (TextView) ad_body_view;
        ad_body_tv_view.setText(unified_native_ad.getBody());

        //Set Call To Action into view...
        Button ad_call_to_action_button_view = (Button) ad_call_to_action_view;
        ad_call_to_action_button_view.setText(unified_native_ad.getCallToAction());

        //Set Icon into view...
        if (unified_native_ad.getIcon() == null) {
            // A missing icon uses GONE so it frees its space, whereas the other missing assets
            // below use INVISIBLE and keep theirs.
            ad_icon_view.setVisibility(View.GONE);
        } else {
            ImageView ad_app_icon = (ImageView) ad_icon_view;
            ad_app_icon.setImageDrawable(unified_native_ad.getIcon().getDrawable());
            ad_icon_view.setVisibility(View.VISIBLE);
        }

        //Set Price into view...
        if (unified_native_ad.getPrice() == null) {
            // Price, store, stars and advertiser follow the same pattern: null hides the view,
            // otherwise the value is written and the view shown.
            ad_price_view.setVisibility(View.INVISIBLE);
        } else {
            ad_price_view.setVisibility(View.VISIBLE);
            TextView ad_price_tv_view = (TextView) ad_price_view;
            ad_price_tv_view.setText(unified_native_ad.getPrice());
        }

        //Set Store into view...
        if (unified_native_ad.getStore() == null) {
            ad_store_view.setVisibility(View.INVISIBLE);
        } else {
            ad_store_view.setVisibility(View.VISIBLE);
            TextView ad_store_tv_view = (TextView) ad_store_view;
            ad_store_tv_view.setText(unified_native_ad.getStore());
        }

        //Set Star Rating into view...
        if (unified_native_ad.getStarRating() == null) {
            ad_stars_view.setVisibility(View.INVISIBLE);
        } else {
            RatingBar ad_stars_rating_view = (RatingBar) ad_stars_view;
            // getStarRating returns a Double; the RatingBar takes a float.
            ad_stars_rating_view.setRating(unified_native_ad.getStarRating().floatValue());
            ad_stars_view.setVisibility(View.VISIBLE);
        }

        //Set Advertiser into view...
        if (unified_native_ad.getAdvertiser() == null) {
            ad_advertiser_view.setVisibility(View.INVISIBLE);
        } else {
            TextView ad_advertiser_tv_view = (TextView) ad_advertiser_view;
            ad_advertiser_tv_view.setText(unified_native_ad.getAdvertiser());
            ad_advertiser_view.setVisibility(View.VISIBLE);
        }


        // These fixed settings run after the per-asset checks and override them. Body, store and
        // price always end GONE. Stars and advertiser always end VISIBLE, so when either is null
        // its view shows with its layout defaults.
        ad_body_view.setVisibility(View.GONE);

        ad_stars_view.setVisibility(View.VISIBLE);

        ad_advertiser_view.setVisibility(View.VISIBLE);

        ad_store_view.setVisibility(View.GONE);

        ad_price_view.setVisibility(View.GONE);

        //Register the native ad with the ad view...
        ad_view.setNativeAd(unified_native_ad);

    }


    /*
     * Unified Native Ad Destroy
     * */
    @Override
    protected void onDestroy() {
        // Releases the ad if one was ever received. unified_native_ad stays null when ads were
        // removed, offline or never loaded.
        super.onDestroy();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is also destroyed on pause. onResume then calls AdMobConsent again, which can
        // load and show a new one.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    /*
     * Load AdMobInterstitial Ad
     * */
    private void LoadAdMobInterstitialAd() {

        // Setup runs inside a try block; any exception is only printed, leaving
        // ad_mob_interstitial at whatever value it had reached.
        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // A new InterstitialAd is created on each call, so every resume discards the previous
            // instance and its load state.
            ad_mob_interstitial = new InterstitialAd(HomeActivity.this);
            ad_mob_interstitial.setAdUnitId(CatchyHelper.ad_mob_interstitial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // The listener is attached after loadAd is called. Only onAdClosed does work; the
            // other callbacks are empty or call super.
            ad_mob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Navigation happens only after the user dismisses the ad, using the
                    // action_name stored before show().
                    NextScreen();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Back Pressed
     * */

    @Override
    public void onBackPressed() {
        // The system back key also goes through the interstitial gate. Without REMOVE_ADS,
        // finishing the screen can wait for an ad to close.
        action_name = BACK_SCREEN;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // The field is null when AdsProcess never ran, for example with ads removed, offline,
        // consent pending or the store flag unset. In that case the user navigates at once.
        if (ad_mob_interstitial != null) {

            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                // An ad that is still loading or failed is skipped, so a tap is never blocked
                // waiting for it.
                NextScreen();
            }


        } else {
            NextScreen();
        }

    }

    private void NextScreen() {
        // The if-chain runs at most one method; any action_name other than the five constants does
        // nothing.
        if (action_name.equalsIgnoreCase(BACK_SCREEN)) {
            BackScreen();
        } else if (action_name.equalsIgnoreCase(APP_LIST)) {
            AppListScreen();
        } else if (action_name.equalsIgnoreCase(VOICE_SETTINGS)) {
            VoiceSettingScreen();
        } else if (action_name.equalsIgnoreCase(MODE_SETTINGS)) {
            ModeSettingScreen();
        } else if (action_name.equalsIgnoreCase(SAVE_NOTIFICATION)) {
            SaveNotificationScreen();
        }

    }

    private void BackScreen() {

        // Closes this screen without starting another; home_activity still references this
        // instance.
        finish();
    }

    private void AppListScreen()
    {
        // Opens the child screen on top. This activity stays in the back stack and runs onResume
        // again when the user comes back.
        Intent in = new Intent(HomeActivity.this, AppListActivity.class);
        startActivity(in);

    }


    private void VoiceSettingScreen()
    {
        // Same pattern: starts VoiceSettingActivity with no extras.
        Intent in = new Intent(HomeActivity.this, VoiceSettingActivity.class);
        startActivity(in);

    }
    private void ModeSettingScreen()
    {
        // Starts ModeSettingActivity with no extras.
        Intent in = new Intent(HomeActivity.this, ModeSettingActivity.class);
        startActivity(in);

    }
    private void SaveNotificationScreen()
    {
        // Starts SaveNotificationActivity with no extras; returning here reruns the ad checks in
        // onResume.
        Intent in = new Intent(HomeActivity.this, SaveNotificationActivity.class);
        startActivity(in);

    }


}
