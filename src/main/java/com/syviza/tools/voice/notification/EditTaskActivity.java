/*
 * Edits one stored event. onCreate reads its id, title, start and end times and date from the
 * launching intent's extras, fills the title spinner, time labels, horizontal date picker and
 * daily checkbox, and wires their listeners. Tapping a time label sets sttime and opens a
 * TimePickerDialog; onTimeSet then writes a 12-hour label on screen and a 24-hour "HH:mm" value
 * into s_time or e_time. Day picks go through onDateSelected into date_db. The save button copies
 * those fields, checks them, calls DBHelper.UpdateDATAItem_EVENT with the flag "on", resets
 * ModeSettingActivity and leaves through onBackPressed. Every onResume reruns the ad decision from
 * FastSave flags, and when ads are not removed, leaving shows a loaded interstitial first, whose
 * close finishes the activity.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.ads.Screen;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.igenius.customcheckbox.CustomCheckBox;

import org.joda.time.DateTime;

/**
 * Registers itself as both the time dialog's OnTimeSetListener and the horizontal picker's
 * DatePickerListener, so both pickers report back into this activity's fields.
 */
public class EditTaskActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerListener {

  /**
   * Scratch state for onTimeSet: mHour becomes the 12-hour hour, ampm the suffix and mTime the
   * finished label.
   */
  int mHour;
  String mTime,ampm;
  /**
   * Title written on update; the spinner pick replaces it, and when the free-text field is visible
   * its text replaces it at save time.
   */
  String title_txt="Meeting";
  /**
   * Mirrors the daily checkbox; when true, save writes the literal "daily" instead of a calendar
   * date.
   */
  boolean daily=false;
  RelativeLayout custom_time_date_btn;
  LinearLayout custom_date_time_layout;
  TextView Set_custom_Alarm,start_time_custom,end_time_custom;
  ImageView custom_time_date_img;
  /**
   * The period's stored dd-MM-yyyy date until another day is picked, "" for a daily period with no
   * day picked, or the literal "daily" written on update.
   */
  String date_db="";

  /**
   * Copies of s_time and e_time taken when the save button is pressed; these are the values that
   * get validated and written.
   */
  String start_time_db,end_time_db;
  /**
   * The "HH:mm" times that are stored: the period's own until a new time is picked.
   */
  String s_time,e_time;
  /**
   * Raw toString() of the last DateTime from the horizontal picker, parsed back by currentDate().
   */
  String datelong;
  LinearLayout date_rel,list_layout;
  DBHelper db;
  int event_id;
  CustomCheckBox daily_check_box;
  EditText other_txt;
  /**
   * Tells onTimeSet which label to fill: "stc" for start, "etc" for end. The initial "st" matches
   * neither, so a time set before either label is tapped changes nothing.
   */
  String sttime="st";
  /**
   * Static handle to the live instance, passed to CatchyClass.DoConsentProcess along with the
   * context.
   */
  public static Activity edit_task_activity;

  /**
   * Stays null until LoadAdMobInterstitialAd runs; ShowInterstitialAd treats null as no ad and
   * finishes directly.
   */
  InterstitialAd ad_mob_interstitial;
  AdRequest interstitial_adRequest;
  RelativeLayout rel_ad_layout;
  AdRequest banner_adRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_task);

    edit_task_activity = this;

    db=new DBHelper(this);

    ImageView back_btn= findViewById(R.id.back_btn);

    PushDownAnim.setPushDownAnimTo(back_btn).setScale(PushDownAnim.MODE_STATIC_DP, 10.0F)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                // Routed through onBackPressed rather than finish, so the interstitial check runs
                // on this exit too.
                onBackPressed();
                }
    });

    Set_custom_Alarm=findViewById(R.id.Set_custom_Alarm);

    start_time_custom=findViewById(R.id.start_time_custom);
    end_time_custom=findViewById(R.id.end_time_custom);
    custom_date_time_layout=findViewById(R.id.custom_date_time_layout);
    custom_time_date_btn=findViewById(R.id.custom_time_date_btn);
    custom_time_date_img=findViewById(R.id.custom_time_date_img);
    date_rel=findViewById(R.id.date_rel);

        other_txt=findViewById(R.id.other_txt);
        list_layout=findViewById(R.id.list_layout);

    daily_check_box=findViewById(R.id.daily_check_box);
    daily_check_box.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CustomCheckBox checkBox, boolean isChecked) {

        if (isChecked) {
          // checked
          date_rel.setVisibility(View.GONE);
          daily=true;
        } else {
          //not checked
          date_rel.setVisibility(View.VISIBLE);
          daily=false;
        }
      }
    });


    start_time_custom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sttime="stc";
        setTime(v);
      }
    });


    end_time_custom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sttime="etc";
        setTime(v);
      }
    });



    // The launching intent must carry extras with these keys, and idpos must be a decimal integer
    // string, or Integer.parseInt throws NumberFormatException.
    String idpos = getIntent().getExtras().getString("idpos");
    String Title = getIntent().getExtras().getString("Title");

    String start_time = getIntent().getExtras().getString("start_time");
    String end_time = getIntent().getExtras().getString("end_time");
    String date = getIntent().getExtras().getString("date");

    event_id=Integer.parseInt(idpos);
    title_txt=Title;
    s_time=start_time;
    e_time=end_time;
    // Labels show the passed strings unchanged; only onTimeSet rewrites them into 12-hour form.
    start_time_custom.setText(start_time);
    end_time_custom.setText(end_time);


/////spinner
      AwesomeSpinner my_spinner = findViewById(R.id.my_spinner);

    // The order must match the setSelection indices below: "Other" is index 6, the fallback for
    // any unrecognised title.
    List<String> titleList = new ArrayList<>();
        titleList.add("Meeting");
        titleList.add("Shopping Time");
        titleList.add("Date Time");
        titleList.add("Travelling Time");
        titleList.add("Go for Event");
        titleList.add("Family Time");
        titleList.add("Other");

      ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titleList);
      my_spinner.setAdapter(stringArrayAdapter);


    my_spinner.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
          @Override
          public void onItemSelected(int position, String itemAtPosition) {

              // Only "Other" reveals the free-text field; at save, the field's visibility decides
              // whether its text or the spinner item becomes the title.
              if(itemAtPosition.equals("Other"))
              {
                  other_txt.setVisibility(TextView.VISIBLE);
              }else{
                  other_txt.setVisibility(TextView.GONE);
              }
              title_txt=itemAtPosition;

          }
      });

      // Maps the stored title back to its spinner index. A title outside the list, say "Gym",
      // selects "Other" and prefills the text field, so saving without changes writes "Gym" again.
      if(Title.equals("Meeting")){
          my_spinner.setSelection(0);
      }else if(Title.equals("Shopping Time")){
          my_spinner.setSelection(1);
      }else  if(Title.equals("Date Time")){
          my_spinner.setSelection(2);
      }else  if(Title.equals("Travelling Time")){
          my_spinner.setSelection(3);
      }else  if(Title.equals("Go for Event")){
          my_spinner.setSelection(4);
      }else  if(Title.equals("Family Time")){
          my_spinner.setSelection(5);
      }else{
          my_spinner.setSelection(6);
          other_txt.setVisibility(TextView.VISIBLE);
          other_txt.setText(Title);
      }

      my_spinner.setSelectedItemHintColor(this.getResources().getColor(R.color.blue_txt));
      my_spinner.setHintTextColor(this.getResources().getColor(R.color.blue_txt));
      my_spinner.setDownArrowTintColor(this.getResources().getColor(R.color.blue_txt));


      HorizontalPicker picker = this.findViewById(R.id.datePicker);
      // Day taps arrive in this activity's onDateSelected.
      picker.setListener(this)
              .setOffset(0)
              .setDateSelectedColor(this.getResources().getColor(R.color.bg))
              .setDateSelectedTextColor(this.getResources().getColor(R.color.blue_txt))
              .setMonthAndYearTextColor(this.getResources().getColor(R.color.bg))
              .setTodayButtonTextColor(this.getResources().getColor(R.color.green))
              .setTodayDateTextColor(this.getResources().getColor(R.color.bg))
              .setTodayDateBackgroundColor(getResources().getColor(R.color.bg))
              .setUnselectedDayTextColor(getResources().getColor(R.color.black))
              .setDayOfWeekTextColor(getResources().getColor(R.color.bg))
              .setUnselectedDayTextColor(this.getResources().getColor(R.color.bg))
              .showTodayButton(false)

              .init();
      picker.setBackgroundColor(this.getResources().getColor(R.color.transparent));






    Set_custom_Alarm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      // Read at click time, so the latest picked times are used; the values from the intent stand
      // if nothing was picked.
      start_time_db=s_time;
      end_time_db=e_time;


      // Both times must be non-empty before anything is written.
      if(!start_time_db.equals("")) {

    if(!end_time_db.equals("")) {

        // When the daily flag is off and no date is stored or picked, the event falls back to
        // today's date.
        if (daily) {
            date_db="daily";
        } else {
            if(date_db.equals(""))
            date_db = todayDate();
        }

        if (other_txt.getVisibility() == View.VISIBLE) {
            // An empty custom name blocks the update: only a warning is shown, and the screen
            // stays open.
            if(other_txt.getText().toString().equals("")){
                MDToast.makeText(EditTaskActivity.this, "Please Enter Event Name", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
            }else{
                title_txt=other_txt.getText().toString();
                // Writes the fields for event_id with status "on"; both update paths pass the same
                // flag.
                db.UpdateDATAItem_EVENT(event_id, title_txt, start_time_db, end_time_db, date_db, "on");
                MDToast.makeText(EditTaskActivity.this, "Update Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                // The database update happens before ModeSettingActivity.reset is called with its
                // stored instance, and both happen before leaving.
                ModeSettingActivity.reset(ModeSettingActivity.mode_settings_activity);
                // Leaves through onBackPressed, so a loaded interstitial may appear after the
                // update.
                onBackPressed();
            }
        }else{
            db.UpdateDATAItem_EVENT(event_id, title_txt, start_time_db, end_time_db, date_db, "on");
            MDToast.makeText(EditTaskActivity.this, "Update Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            ModeSettingActivity.reset(ModeSettingActivity.mode_settings_activity);
            onBackPressed();
        }

            }else {
                MDToast.makeText(EditTaskActivity.this, "Set End Time First", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
            }
     }else {
            MDToast.makeText(EditTaskActivity.this, "Set Start Time First", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
        }
      }
    });


      // Restores the daily checkbox from the stored date string "daily". A stored calendar date is
      // loaded into date_db, so it is kept unless another day is picked.
      if(date.equals("daily")){
          date_rel.setVisibility(LinearLayout.GONE);
          daily=true;
          // daily and the date row's visibility are set directly, so the state is right whether or
          // not setChecked fires the checkbox listener.
          daily_check_box.setChecked(true);
      }else{
          date_db=date;
          date_rel.setVisibility(LinearLayout.VISIBLE);
          daily=false;
          daily_check_box.setChecked(false);
      }

  }//end of create method



    /**
     * Parses datelong with an ISO-8601 pattern that includes milliseconds and a zone offset, the
     * shape Joda's DateTime.toString() produces. It then reformats the result as dd-MM-yyyy in the
     * device's default time zone, matching todayDate().
     */
    public String currentDate(){
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        Date date1=null;
        try {
            date1 = input.parse(datelong);     // parse input
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");
        return output.format(date1);
    }

    public void onDateSelected(@NonNull DateTime dateSelected) {
        Log.i("HorizontalPicker", "Selected date is " + dateSelected.toString());

        datelong=dateSelected.toString();
        // Stored only in date_db; if daily is on at save, date_db is overwritten with "daily"
        // instead.
        date_db=currentDate();
    }

    /**
     * Labels the time in 12-hour style with two spaces before the suffix. For example, 14:05
     * becomes "2:05  PM". Minutes under 10 get a leading zero. The time is stored as "HH:mm".
     */
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        // The zero-padded 24-hour value is what gets stored. For example, 0:07 stores "00:07"
        // while the label reads "12:07  AM", and noon stays 12 and reads "12:00  PM".
        String get_time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        mHour=hourOfDay;
        if(mHour>=12){
            if(mHour>12) {
                mHour=mHour-12;
            }
            ampm="PM";
        }else{
            if(mHour==0) {
                mHour=12;
            }
            ampm="AM";
        }

        if(minute<10) {
            mTime = mHour + ":0" + minute + "  " + ampm;
        }else{
            mTime = mHour + ":" + minute + "  " + ampm;
        }

        if(sttime.equals("stc")){
            start_time_custom.setText(mTime);
            s_time=get_time;
        }else if(sttime.equals("etc")){
            end_time_custom.setText(mTime);
            e_time=get_time;
        }
    }


    /**
     * Uses the device clock and default time zone, in the same dd-MM-yyyy shape as currentDate(),
     * so saved dates share one format.
     */
    public static String todayDate(){
        SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
        return input.format(new Date());
    }


  ///////////////time
  public void setTime(View v) {
    Calendar now = Calendar.getInstance();
    TimePickerDialog tpd = TimePickerDialog.newInstance(
            this,
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
            false
    );
    tpd.setThemeDark(false);
    tpd.setAccentColor(getResources().getColor(R.color.blue_txt));
    tpd.show(getFragmentManager(), "Timepickerdialog");
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Rerun on every resume, so flag changes made elsewhere take effect when the user returns.
    AdMobConsent();
  }

  /**
   * Hides the ad area when REMOVE_ADS is set or the device is offline. For users flagged EEA_USER
   * without ADS_CONSENT_SET, it hands off to CatchyClass.DoConsentProcess and loads nothing;
   * everyone else goes to AdsProcess.
   */
  private void AdMobConsent() {
    if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {
      if (CatchyClass.isOnline(EditTaskActivity.this)) {
        if (FastSave.getInstance().getBoolean("EEA_USER",false)) {
          if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {

            AdsProcess();

          } else {

            CatchyClass.DoConsentProcess(EditTaskActivity.this,edit_task_activity);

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

  /**
   * Loads ads only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is hidden and
   * no interstitial is loaded here.
   */
  private void AdsProcess() {
    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)) {

      //If Google Play Store User then Load Ad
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

  /**
   * The "npa" extra set to "1" requests non-personalized ads, and it is attached only when
   * SHOW_NON_PERSONALIZE_ADS is set.
   */
  private void LoadAdMobBannerAd() {
    try {

      Bundle extras = new Bundle();
      extras.putString("npa", "1");

      if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)) {
        banner_adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
      } else {
        banner_adRequest = new AdRequest.Builder()
                .build();
      }

      rel_ad_layout = findViewById(R.id.ad_layout);

      AdView adView = new AdView(EditTaskActivity.this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(CatchyHelper.ad_mob_banner_ad_id);
      adView.loadAd(banner_adRequest);
      // A resume replaces the previous banner instead of stacking another one.
      rel_ad_layout.removeAllViews();
      rel_ad_layout.addView(adView);

      // The container height follows Screen.getHeight(): above 800 gets 90dp, above 400 gets 50dp,
      // below 400 gets 32dp, so 600 gives 50dp. Exactly 400 matches no branch and keeps the
      // layout's own params.
      Screen screen = new Screen(this);
      float height = screen.getHeight(); // Dimension Height

      if(height>800){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(90));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rel_ad_layout.setLayoutParams(params);
      }else if(height>400){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(50));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rel_ad_layout.setLayoutParams(params);
      }else if(height<400){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(32));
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

      if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)) {
        interstitial_adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
      } else {
        interstitial_adRequest = new AdRequest.Builder()
                .build();
      }

      // A fresh interstitial is created and loaded on every resume, replacing the previous
      // reference.
      ad_mob_interstitial = new InterstitialAd(this);

      ad_mob_interstitial.setAdUnitId(CatchyHelper.ad_mob_interstitial_ad_id);
      ad_mob_interstitial.loadAd(interstitial_adRequest);
      ad_mob_interstitial.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {}

        @Override
        public void onAdOpened() {
          super.onAdOpened();
        }

        // The interstitial is shown only from ShowInterstitialAd on back press, so closing it
        // completes that exit.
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

    // With ads not removed, leaving goes through the interstitial check, which falls back to
    // finishing when no ad is ready.
    if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)) {

      ShowInterstitialAd();

    } else {

      BackScreen();

    }
  }

  private void ShowInterstitialAd() {
    // Null when no interstitial was ever requested (offline, consent pending or store flag off),
    // and not loaded while the request is pending or has failed; both cases finish at once.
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

  /**
   * Back press and interstitial close both end here.
   */
  private void BackScreen() {
    finish();
  }

}//end of class
