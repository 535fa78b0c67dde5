/*
 * Lets the user define a timed event and lists the saved ones: a spinner or free text gives the
 * title, two time-picker dialogs give start and end times, and either a day from the horizontal
 * date picker or the daily checkbox gives the date. Pressing Set checks the inputs, writes one
 * event row through DBHelper with the value "on", and reloads the list. Reloading runs either
 * through GetStatusTask, which queries off the UI thread behind a progress dialog, or through the
 * static reset for callers outside this instance. The list, its RecyclerView, its adapter and the
 * helper are static fields shared by both reload paths. On every resume a consent and settings
 * check decides whether a bottom banner ad is loaded or its container hidden.
 */
package com.syviza.tools.voice.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.ads.Screen;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.igenius.customcheckbox.CustomCheckBox;

import org.joda.time.DateTime;

public class ModeSettingActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener,
											DatePickerListener {

	TextView Set_custom_Alarm;
	TextView start_time_custom , end_time_custom;
	LinearLayout custom_date_time_layout;
	RelativeLayout custom_time_date_btn;
	ImageView custom_time_date_img;
	LinearLayout date_rel;
	EditText other_txt;
	LinearLayout list_layout;
	CustomCheckBox daily_check_box;

	/**
	 * Twelve-hour display text and its AM/PM suffix, both rebuilt by onTimeSet.
	 */
	private String mTime;
	private String ampm;
	/**
	 * Seeded from the clock in onCreate; onTimeSet then overwrites mHour with its 12-hour form.
	 */
	int mHour;
	int mMinute;
	/**
	 * Taken from Calendar in onCreate, where MONTH is zero-based, so January is 0.
	 */
	int year;
	int month;
	int day;
	/**
	 * Selects which label the next onTimeSet fills: "stc" for start, "etc" for end. The initial
	 * "st" matches neither, so it only changes once a time label is tapped.
	 */
	String sttime = "st";
	/**
	 * Zero-padded 24-hour "HH:mm" values, null until picked; Set copies them into start_time_db
	 * and end_time_db.
	 */
	private String s_time,e_time ;

	/**
	 * Empty until a day is picked on the date picker, then that day as dd-MM-yyyy.
	 */
	String date_db = "";
	String datelong;
	String start_time_db,end_time_db;
	/**
	 * Starts at the spinner's first entry and follows each selection.
	 */
	String title_txt = "Meeting";
	boolean daily = false;

	AdRequest banner_adRequest;
	RelativeLayout rel_ad_layout;

	/**
	 * Shared with the static reset, which has no instance; each reload replaces the list and
	 * adapter instead of editing them.
	 */
	public static ArrayList<EventListClass> Custom_list = new ArrayList<>();
	public static RecyclerView Custom_date_time;
	public static EventRecyclerViewAdapter adapter;

	ProgressDialog pDialog;
	public static DBHelper db ;
	GetStatusTask get_status_task;
	/**
	 * Set to the most recently created instance in onCreate and passed to the consent process.
	 */
	public static ModeSettingActivity mode_settings_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_setting);

		mode_settings_activity = this;
		db = new DBHelper(this);

		// Back button with a press-scale animation; a click goes through onBackPressed, which
		// finishes the screen.
		PushDownAnim.setPushDownAnimTo( findViewById( R.id.back_btn ) )
				.setScale( PushDownAnim.MODE_STATIC_DP, 10 )  // Push Scale Value.
				.setDurationPush( 50 )
				.setDurationRelease( 125 )
				.setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
				.setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
				.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						onBackPressed();
					}
				} ); // Listener.


		Set_custom_Alarm = findViewById(R.id.Set_custom_Alarm);
		start_time_custom = findViewById(R.id.start_time_custom);
		end_time_custom = findViewById(R.id.end_time_custom);
		custom_date_time_layout = findViewById(R.id.custom_date_time_layout);
		custom_time_date_btn = findViewById(R.id.custom_time_date_btn);
		custom_time_date_img = findViewById(R.id.custom_time_date_img);
		date_rel = findViewById(R.id.date_rel);
		other_txt = findViewById(R.id.other_txt);
		list_layout = findViewById(R.id.list_layout);
		daily_check_box = findViewById(R.id.daily_check_box);
		// A daily event ignores the picked day, so checking the box hides the date row and sets
		// the flag that Set reads.
		daily_check_box.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CustomCheckBox customCheckBox, boolean isChecked) {
				if(isChecked) {
					date_rel.setVisibility(View.GONE);
					daily = true;
				}else {
					date_rel.setVisibility(View.VISIBLE);
					daily = false;
				}
			}
		});

		// Picking "Other" shows the text field whose text Set uses as the title.
		AwesomeSpinner spinner = findViewById(R.id.my_spinner);
		List<String> list = new ArrayList<>();
		list.add("Meeting");
		list.add("Shopping Time");
		list.add("Date Time");
		list.add("Travelling Time");
		list.add("Go for Event");
		list.add("Family Time");
		list.add("Other");

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, list);
		spinner.setAdapter(adapter);

		spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
			@Override
			public void onItemSelected(int position, String itemAtPosition) {

				if(itemAtPosition.equals("Other")){
					other_txt.setVisibility(View.VISIBLE);
				}else {
					other_txt.setVisibility(View.GONE);
				}
				// Also stores "Other" itself; Set replaces it with the typed text while the field
				// is visible.
				title_txt = itemAtPosition;
			}
		});
		spinner.setSelection( 0);

		spinner.setSelectedItemHintColor(getResources().getColor(R.color.blue_txt));
		spinner.setHintTextColor(getResources().getColor(R.color.blue_txt));
		spinner.setDownArrowTintColor(getResources().getColor(R.color.blue_txt));

		// Checks run in order start time, end time, then custom name; each failed check shows a
		// warning and stores nothing.
		Set_custom_Alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				start_time_db = s_time;
				end_time_db = e_time;

				// Null or empty means the start label was never set through onTimeSet.
				if(start_time_db != null && !start_time_db.equals("")) {

					if(end_time_db != null && !end_time_db.equals("")) {

						// A daily event stores the literal "daily" in place of a dd-MM-yyyy date;
						// otherwise the picked day, or today when none was picked. date_db keeps
						// only the picked day.
						String event_date = date_db;
						if(daily){
							event_date = "daily";
						}else {

							if(event_date.equals("")) {
								event_date = todayDate();
							}
						}

						// The field's visibility serves as the "Other was chosen" signal.
						if (other_txt.getVisibility() == View.VISIBLE) {
							if (other_txt.getText().toString().equals("")) {

								MDToast mdToast = MDToast.makeText(ModeSettingActivity.this,"Please Enter Event Name",MDToast.LENGTH_SHORT,MDToast.TYPE_WARNING);
								mdToast.show();

							} else {

								title_txt = other_txt.getText().toString();

								// The new row is stored as "on"; refresh then reloads the list so
								// it appears.
								db.addDataItem_EVENT(title_txt, start_time_db, end_time_db, event_date,"on");

								MDToast mdToast = MDToast.makeText(ModeSettingActivity.this,"Add Successfully",MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS);
								mdToast.show();

								refresh();
							}
						} else {

							db.addDataItem_EVENT(title_txt, start_time_db, end_time_db, event_date,"on");

							MDToast mdToast = MDToast.makeText(ModeSettingActivity.this,"Add Successfully",MDToast.LENGTH_SHORT,MDToast.TYPE_SUCCESS);
							mdToast.show();

							refresh();
						}
					}else {
						MDToast mdToast = MDToast.makeText(ModeSettingActivity.this,"Set End Time First",MDToast.LENGTH_SHORT,MDToast.TYPE_WARNING);
						mdToast.show();
					}
				}else {
					MDToast mdToast = MDToast.makeText(ModeSettingActivity.this,"Set Start Time First",MDToast.LENGTH_SHORT,MDToast.TYPE_WARNING);
					mdToast.show();
				}
			}
		});

		// Expands or collapses the custom date and time section and swaps the arrow image to
		// match.
		custom_time_date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(custom_date_time_layout.getVisibility() == View.VISIBLE){
					custom_time_date_img.setImageResource(R.drawable.next_img);
					custom_date_time_layout.setVisibility(View.GONE);
				}else {
					custom_time_date_img.setImageResource(R.drawable.down_img);
					custom_date_time_layout.setVisibility(View.VISIBLE);
				}
			}
		});

		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Records which label to fill before opening the dialog, since onTimeSet reads sttime to
		// route its result.
		start_time_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sttime = "stc";
				setTime(v);
			}
		});

		end_time_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sttime = "etc";
				setTime(v);
			}
		});

		// This activity is the listener, so each tapped day arrives in onDateSelected.
		HorizontalPicker picker = findViewById(R.id.datePicker);
		// initialize it and attach a listener
		picker.setListener(this)
				.setOffset(0)
				.setDateSelectedColor(getResources().getColor(R.color.bg))
				.setDateSelectedTextColor(getResources().getColor(R.color.blue_txt))
				.setMonthAndYearTextColor(getResources().getColor(R.color.bg))
				.setTodayButtonTextColor(getResources().getColor(R.color.green))
				.setTodayDateTextColor(getResources().getColor(R.color.bg))
				.setTodayDateBackgroundColor(getResources().getColor(R.color.bg))
				.setUnselectedDayTextColor(getResources().getColor(R.color.black))
				.setDayOfWeekTextColor(getResources().getColor(R.color.bg))
				.setUnselectedDayTextColor(getResources().getColor(R.color.bg))
				.showTodayButton(false)
				.init();

		picker.setBackgroundColor(getResources().getColor(R.color.transparent));

		Custom_date_time= findViewById(R.id.Custom_date_time);
		// A one-column grid, so items stack like a vertical list.
		GridLayoutManager lLayout = new GridLayoutManager( getApplicationContext(),1);
		Custom_date_time.setLayoutManager(lLayout);
		db = new DBHelper(this);
		Custom_list.clear();

		// First load of the saved events, off the UI thread.
		get_status_task = new GetStatusTask();
		get_status_task.execute();

	}


	/**
	 * Keeps the picker's raw ISO text in datelong, then derives the dd-MM-yyyy form that Set
	 * stores.
	 */
	@Override
	public void onDateSelected(@NonNull DateTime dateSelected) {
		Log.i("HorizontalPicker", "Selected date is " + dateSelected.toString());
		datelong = dateSelected.toString();
		date_db = currentDate();

	}


	public String currentDate(){

		// Parsing from a String reads only the leading yyyy-MM-dd'T'HH:mm:ss part, so any trailing
		// milliseconds and zone offset are ignored.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date formatted_date = null;
		try {
			formatted_date = df.parse(datelong);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
		return outputFormat.format(formatted_date);
	}

	/**
	 * The device's current date in the default time zone, as dd-MM-yyyy; Set uses it when no day
	 * was picked.
	 */
	public static String todayDate(){
		Date c = Calendar.getInstance().getTime();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(c);
	}

	/**
	 * Example: 13:05 stores "13:05" and shows "1:05  PM"; 0:30 shows "12:30  AM"; 12:00 stays 12
	 * and shows "12:00  PM". The hour is not zero-padded in the display text, and two spaces
	 * precede the suffix.
	 */
	@Override
	public void onTimeSet(TimePickerDialog timePickerDialog , int hourOfDay, int minute, int second) {

		mHour = hourOfDay ;
		mMinute = minute;
		// Stored as zero-padded "HH:mm", the form the listener compares against.
		String get_time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);

		// to convert from 24 hour format to 12 hour format
		if(mHour >= 12)
		{
			if(mHour > 12) {
				mHour = mHour - 12;
			}
			ampm = "PM";

		}
		else
		{
			if(mHour == 0) {
				mHour = 12;
			}
			ampm="AM";
		}

		// Only the minute gets a leading zero, so 9:07 shows "9:07" rather than "9:7".
		if(minute < 10) {
			mTime = mHour + ":" + "0" + minute + "  " + ampm;
		}else {
			mTime = mHour + ":" + minute + "  " + ampm;
		}

		// Any other sttime value leaves both labels and both stored times unchanged.
		if(sttime.equals("stc")) {
			start_time_custom.setText(mTime);
			s_time = get_time;
		}else if (sttime.equals("etc")) {
			end_time_custom.setText(mTime);
			e_time = get_time;
		}
	}

	/**
	 * Opens the dialog at the current clock time; false turns off 24-hour mode, so the dialog
	 * shows AM/PM.
	 */
	public void setTime(View view){
		Calendar now = Calendar.getInstance();
		TimePickerDialog tpd = TimePickerDialog.newInstance(
				ModeSettingActivity.this,
				now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE),
				false
		);
		tpd.setThemeDark(false);
		tpd.setAccentColor(getResources().getColor(R.color.blue_txt));
		tpd.show(getFragmentManager(), "Timepickerdialog");
	}




	/**
	 * Same steps as the end of onCreate: a fresh layout manager and helper, an empty list, then a
	 * new background load.
	 */
	public void refresh(){

		GridLayoutManager lLayout = new GridLayoutManager( getApplicationContext(),1);
		Custom_date_time.setLayoutManager(lLayout);
		db = new DBHelper(this);
		Custom_list.clear();
		get_status_task = new GetStatusTask();
		get_status_task.execute();

	}


	/**
	 * Synchronous reload, callable from another screen with the silent-periods screen as context,
	 * which builds the list's adapter and dialogs. It requires an instance's onCreate to have run,
	 * since Custom_date_time is assigned only there.
	 */
	public static void reset(Context context){

		GridLayoutManager lLayout = new GridLayoutManager( context,1);
		Custom_date_time.setLayoutManager(lLayout);
		db = new DBHelper(context);
		Custom_list.clear();
		// The list is replaced by the query result and then reversed, so rows show in the opposite
		// order to getEventList.
		Custom_list = (ArrayList<EventListClass>) db.getEventList();
		Collections.reverse(Custom_list);
		adapter = new EventRecyclerViewAdapter(context, Custom_list);
		Custom_date_time.setAdapter(adapter);
	}


	/**
	 * Callbacks run in this order: onPreExecute shows a non-cancelable dialog on the UI thread,
	 * doInBackground queries, onPostExecute closes the dialog and attaches the adapter. The String
	 * result is always null and unused.
	 */
	public class GetStatusTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(ModeSettingActivity.this);
			pDialog.setMessage("Wait for a second ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Writes the static list and adapter, which onPostExecute then reads.
			Custom_list = (ArrayList<EventListClass>) db.getEventList();
			// Same reverse order as reset, so both reload paths display alike.
			Collections.reverse(Custom_list);
			adapter = new EventRecyclerViewAdapter(ModeSettingActivity.this, Custom_list);
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			pDialog.cancel();
			// The RecyclerView is updated only here, once the query has finished.
			Custom_date_time.setAdapter(adapter);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AdMobConsent();
	}

	/**
	 * Flags default to false. Ads are hidden when REMOVE_ADS is set or the device is offline; EEA
	 * users without a stored consent go through the consent process; everyone else continues to
	 * AdsProcess.
	 */
	private void AdMobConsent() {

		if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
			if(CatchyClass.isOnline(this)){
				if(FastSave.getInstance().getBoolean("EEA_USER",false)){
					if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
						AdsProcess();
					}else {
						CatchyClass.DoConsentProcess(this,mode_settings_activity);
					}
				}else {
					AdsProcess();
				}
			}else {
				HideViews();
			}
		}else {
			HideViews();
		}
	}

	private void AdsProcess(){
		// A banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is set; otherwise the ad area is
		// hidden.
		if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {
			LoadAdMobBannerAd();
		}else {
			HideViews();
		}
	}

	private void HideViews() {
		rel_ad_layout = findViewById(R.id.ad_layout);
		rel_ad_layout.setVisibility(View.GONE);
	}

	/*
	Ad Mob Banner Ad
	 */
	private void LoadAdMobBannerAd() {

		try {
			// Ad Mob Banner Ad
			Bundle extras = new Bundle();
			// An "npa" value of "1" asks AdMob for non-personalized ads; these extras are attached
			// only when SHOW_NON_PERSONALIZE_ADS is set.
			extras.putString("npa", "1");

			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){

				banner_adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			}else {
				banner_adRequest = new AdRequest.Builder().build();
			}

			rel_ad_layout = findViewById(R.id.ad_layout);
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			mAdView.setAdUnitId(CatchyHelper.ad_mob_banner_ad_id);
			mAdView.loadAd(banner_adRequest);
			// A resume replaces the previous banner instead of stacking another one.
			rel_ad_layout.removeAllViews();
			rel_ad_layout.addView(mAdView);

			// Container height follows the screen height: above 800 it is 90dp, above 400 it is
			// 50dp, below 400 it is 32dp. Exactly 400 matches no branch and keeps the current
			// layout params.
			Screen screen = new Screen(this);

			// Get height of screen
			float dpHeight = screen.getHeight();

			// if height > 800.0f height 90dp

			if(dpHeight > 800.0f) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						CatchyClass.dpToPx(90));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);

			}else 	if(dpHeight > 400.0f) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						CatchyClass.dpToPx(50));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);

			}else if(dpHeight < 400.0f) {

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						CatchyClass.dpToPx(32));
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rel_ad_layout.setLayoutParams(params);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After the default back handling, BackScreen calls finish on this activity.
		BackScreen();
	}

	private void BackScreen() {
		finish();
	}

}
