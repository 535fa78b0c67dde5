/*
 * Shows the stored notifications of one package, named by the "keyName" intent extra, under that
 * app's label. onCreate starts GetStatusTask, which reads the rows from DBHelper on a background
 * thread, reverses them and builds the adapter. onPostExecute attaches that adapter to the list
 * and closes the progress dialog. Each onResume reruns the ad decision chain, which either loads a
 * banner and an interstitial or hides the ad area. A back press shows a loaded interstitial and
 * finishes when it closes, or finishes at once otherwise.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.ads.Screen;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationListActivity extends AppCompatActivity {

	/**
	 * Static reference to the most recently created instance, set in onCreate and passed to the
	 * consent process as its activity argument.
	 */
	public static Activity notification_list_activity;

	ChatRecyclerViewAdapter adapter;
	GetStatusTask get_status_task;
	/**
	 * doInBackground replaces this list rather than filling it, so the clear in onCreate only
	 * empties the initial empty list.
	 */
	ArrayList<NotificationListClass> noti_pkg = new ArrayList<>();
	ProgressDialog pDialog;
	DBHelper db;
	String pkgdata;

	RecyclerView recycler_view_pkg;

	AdRequest banner_adRequest, interstitial_adRequest;
	InterstitialAd ad_mob_interstitial;
	RelativeLayout rel_ad_layout;

	TextView title_app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);

		notification_list_activity = NotificationListActivity.this;

		ImageView back_btn = findViewById(R.id.back_btn);
		PushDownAnim.setPushDownAnimTo(back_btn)
			.setScale(PushDownAnim.MODE_STATIC_DP, 10.0F).setDurationPush(50)
			.setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
			.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
			.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

		// The extra is required: without extras getExtras returns null and onCreate fails here.
		// RecyclerViewPKGAdapter fills it with the tapped row's package name.
		pkgdata = getIntent().getExtras().getString("keyName");

		recycler_view_pkg = findViewById(R.id.recycler_view_pkg);
		title_app = findViewById(R.id.title_app);

		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
		recycler_view_pkg.setLayoutManager(layoutManager);

		db = new DBHelper(NotificationListActivity.this);

		noti_pkg.clear();

		// The task reads db and pkgdata, so it must start after both are assigned above; its
		// result reaches the list only in onPostExecute.
		get_status_task = new GetStatusTask();
		get_status_task.execute();

		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(pkgdata, 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// A package that is no longer installed throws NameNotFoundException and leaves
		// applicationInfo null, so the title shows "???" instead of a label.
		final String appname = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "???");
		title_app.setText(appname);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen rebuilds the ads.
		AdMobConsent();
	}

	/**
	 * With ads removed or no connection, the ad area is hidden. Non-EEA users get ads. EEA users
	 * get ads only once consent has been recorded; until then the consent process starts. Every
	 * flag reads as false when it was never stored.
	 */
	private void AdMobConsent() {
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			if (CatchyClass.isOnline(NotificationListActivity.this)) {
				if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
					if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
						AdsProcess();
					} else {
						CatchyClass.DoConsentProcess(NotificationListActivity.this, notification_list_activity);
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
		// Ads load only when this flag was stored as true; an unset flag hides the ad area.
		if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
			LoadAdMobBannerAd();
			LoadAdMobInterstitialAd();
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
			extras.putString("npa", "1");

			// The extras bundle is attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise a
			// plain request is sent.
			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			} else {
				banner_adRequest = new AdRequest.Builder().build();
			}

			rel_ad_layout = findViewById(R.id.ad_layout);
			AdView ad_mob_banner_view = new AdView(NotificationListActivity.this);
			ad_mob_banner_view.setAdSize(AdSize.SMART_BANNER);
			ad_mob_banner_view.setAdUnitId(CatchyHelper.ad_mob_banner_ad_id);
			ad_mob_banner_view.loadAd(banner_adRequest);
			// A resume replaces the previous banner instead of stacking another one.
			rel_ad_layout.removeAllViews();
			rel_ad_layout.addView(ad_mob_banner_view);

			// Container height follows screen height: above 800 gives 90 dp, above 400 gives 50
			// dp, below 400 gives 32 dp, each pinned to the parent bottom. A height of exactly 400
			// matches no branch and keeps the current layout params.
			final Screen screen = new Screen(NotificationListActivity.this);
			if (screen.getHeight() > 800) {
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass
					.dpToPx(90));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);
			} else if (screen.getHeight() > 400) {
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass
					.dpToPx(50));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);
			} else if (screen.getHeight() < 400) {
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass
					.dpToPx(32));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LoadAdMobInterstitialAd() {
		try {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
				interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			} else {
				interstitial_adRequest = new AdRequest.Builder().build();
			}

			// A new interstitial is created on every resume and replaces the one that
			// ShowInterstitialAd would otherwise show.
			ad_mob_interstitial = new InterstitialAd(NotificationListActivity.this);
			ad_mob_interstitial.setAdUnitId(CatchyHelper.ad_mob_interstitial_ad_id);
			ad_mob_interstitial.loadAd(interstitial_adRequest);
			// Only onAdClosed acts: closing the ad finishes the screen, which completes the back
			// press that ShowInterstitialAd deferred. After a failed load isLoaded stays false, so
			// back then finishes directly.
			ad_mob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Unless ads were removed, the back press goes through the interstitial; with ads removed
		// it finishes immediately.
		if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
			ShowInterstitialAd();
		} else {
			BackScreen();
		}
	}

	/**
	 * Finishes directly when the ad was never created (ads hidden, offline or no consent) or has
	 * not loaded yet, so a back press never waits on an ad that is not ready.
	 */
	private void ShowInterstitialAd() {
		if (ad_mob_interstitial != null) {
			if (ad_mob_interstitial.isLoaded()) {
				ad_mob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	private void BackScreen() {
		finish();
	}

	public class GetStatusTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cannot be dismissed by the user before the list is attached; onPostExecute cancels
			// it.
			pDialog = new ProgressDialog(NotificationListActivity.this);
			pDialog.setMessage("Wait for a second ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Runs off the main thread and assigns the fields that onPostExecute reads on the main
			// thread after it completes. The reversal shows the rows in the opposite order to
			// getAllList's.
			noti_pkg = (ArrayList<NotificationListClass>) db.getAllList(pkgdata);
			Collections.reverse(noti_pkg);
			adapter = new ChatRecyclerViewAdapter(NotificationListActivity.this, noti_pkg);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.cancel();
			// The adapter is attached only here, so the list shows nothing until loading finishes.
			recycler_view_pkg.setAdapter(adapter);
		}
	}

}
