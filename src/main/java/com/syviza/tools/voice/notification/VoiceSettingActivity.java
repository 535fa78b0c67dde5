/*
 * Edits and previews the spoken notification settings: a text spoken before and after each
 * notification, the speech speed and pitch, and the language. onCreate loads the stored values
 * from Preferences into the views and the speed, pitch and language fields, builds a TextToSpeech
 * engine, and wires the sliders, preview buttons and language menu so that they update those
 * fields and replay speech through whichever engine tts currently holds. Nothing is written back
 * until the confirm dialog's save button is pressed, and every exit path leads to that dialog. On
 * each resume the activity either loads a bottom banner ad or hides its container, depending on
 * stored FastSave flags.
 */
package com.syviza.tools.voice.notification;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.syviza.tools.voice.notification.ads.Screen;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Locale;

import org.talrevan.android.view.SeekView;
import org.talrevan.android.view.listener.SVRangeMapCallback;

public class VoiceSettingActivity extends AppCompatActivity {
    ImageView Question_btn, save_btn;
    SeekView seek_speed, seek_pitch;
    EditText beforetxt, aftertxt;
    RelativeLayout selectlanguagerel;
    TextView txtlang, before_speak, after_speak;
    /**
     * Slider positions from 1 to 9. They become engine values by dividing by 10, so 9 gives 0.9
     * and 1 gives 0.1. They start at the stored values and change when a slider steps.
     */
    int speed = 9, pitch = 9;
    TextToSpeech tts;
    /**
     * Feeds the Locale, and is stored by the save button.
     */
    String language = "en";
    /**
     * Static reference to the live screen, set in onCreate and passed to the consent process as
     * the activity to work in.
     */
    public static Activity voice_settings_activity;
    /**
     * Press animation played on the dialog buttons when they are tapped.
     */
    Animation objAnimation;
    /**
     * Locale built from language; every setLanguage call reads it, so a menu pick takes effect on
     * the next preview or slider release, not on the engine at once.
     */
    Locale loc;
    /**
     * Shared by openDialog and infoDialog; each call replaces it, so the click handlers dismiss
     * whichever dialog was opened last.
     */
    Dialog dialog;
    Preferences preferences;

    /**
     * Container for the banner; it is either filled with an AdView or set to GONE.
     */
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        voice_settings_activity = this;
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        preferences = new Preferences(this);
        language = preferences.getLanguage();
        // A Locale made from the stored code only; for "en" its display name becomes the label
        // text set below.
        loc = new Locale(language);
        Question_btn = findViewById(R.id.Question_btn);

        // Both top buttons get the same push-down effect: a 10 dp static shrink, 50 ms in and 125
        // ms out.
        PushDownAnim.setPushDownAnimTo(Question_btn).setScale(PushDownAnim.MODE_STATIC_DP, 10).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog();
            }
        });
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back_btn)).setScale(PushDownAnim.MODE_STATIC_DP, 10).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the back arrow also ends in the save confirm
                // dialog.
                onBackPressed();
            }
        });
        selectlanguagerel = findViewById(R.id.selectlanguagerel);
        txtlang = findViewById(R.id.txtlang);
        before_speak = findViewById(R.id.before_speak);
        after_speak = findViewById(R.id.after_speak);
        beforetxt = findViewById(R.id.beforetxt);
        aftertxt = findViewById(R.id.aftertxt);
        seek_speed = findViewById(R.id.seek_speed);
        seek_pitch = findViewById(R.id.seek_pitch);
        save_btn = findViewById(R.id.save_btn);
        // The text fields, the speed and pitch fields and the language label are filled from
        // preferences.
        String after_text = preferences.getAftertxt();
        String before_text = preferences.getBeforetxt();
        beforetxt.setText(before_text);
        aftertxt.setText(after_text);
        int speed_seek = preferences.getspeedtxt();
        int pitch_seek = preferences.getpitchtxt();
        // The stored slider positions become the working values; until a slider moves they are
        // what the save button stores back.
        speed = speed_seek;
        pitch = pitch_seek;
        txtlang.setText(loc.getDisplayLanguage());
        // Previews the before text; an empty field gives a warning toast and no engine is built.
        before_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beforetxt.getText().toString().equals("")) {
                    MDToast mdToast = MDToast.makeText(VoiceSettingActivity.this, "No Text to Speak", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
                    mdToast.show();
                } else {
                    // A fresh engine is built on every tap and replaces tts, once the previous one
                    // is shut down. The slider callbacks then use this instance.
                    tts.shutdown();
                    tts = new TextToSpeech(VoiceSettingActivity.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                int result = tts.setLanguage(loc);
                                // The preview uses a fixed rate of 0.7 and does not apply the
                                // pitch field, unlike the slider previews below.
                                tts.setSpeechRate(0.7f);
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("error", "This Language is not supported");
                                } else {
                                    tts.speak(beforetxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            } else
                                Log.e("error", "Initilization Failed!");

                        }
                    });
                }
            }
        });
        // Same flow as the before preview, but it speaks the after text.
        after_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aftertxt.getText().toString().equals("")) {
                    MDToast mdToast = MDToast.makeText(VoiceSettingActivity.this, "No Text to Speak", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
                    mdToast.show();
                } else {
                    tts.shutdown();
                    tts = new TextToSpeech(VoiceSettingActivity.this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                int result = tts.setLanguage(loc);
                                tts.setSpeechRate(0.7f);
                                if (result == TextToSpeech.LANG_MISSING_DATA
                                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Log.e("error", "This Language is not supported");
                                } else {
                                    tts.speak(aftertxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            } else
                                Log.e("error", "Initilization Failed!");

                        }
                    });
                }
            }
        });
        // First engine, built before any tap is possible; once ready it applies the stored
        // language, speed and pitch.
        tts = new TextToSpeech(VoiceSettingActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(loc);
                    // Slider position 7 gives a rate of 0.7; position 9 gives 0.9.
                    float Mspeed = speed / 10f;
                    float Mpitch = pitch / 10f;
                    tts.setSpeechRate(Mspeed);
                    tts.setPitch(Mpitch);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    } else {
                        // Speaks a single space with QUEUE_FLUSH once setup succeeds, so nothing
                        // audible plays on open.
                        tts.speak(" ", TextToSpeech.QUEUE_FLUSH, null);
                    }
                } else
                    Log.e("error", "Initilization Failed!");

            }
        });
        // The slider starts at the stored position within the 1 to 9 range that step values come
        // from.
        seek_speed.init(speed_seek, 1, 9);
        seek_speed.setSVCallback(new SVRangeMapCallback(1, 9) {
            @Override
            public void step(int value) {
                // step only records the new position; the engine is not touched until the drag
                // ends.
                speed = value;
            }

            @Override
            public void end() {
                // On release the current engine gets the language, rate and pitch again, then
                // plays a sample. With speed 4 and pitch 9, it speaks at rate 0.4 and pitch 0.9.
                int result = tts.setLanguage(loc);
                float Mspeed = speed / 10f;
                float Mpitch = pitch / 10f;
                tts.setSpeechRate(Mspeed);
                tts.setPitch(Mpitch);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("error", "This Language is not supported");
                } else {
                    // Sample text order: the before text if set, else the after text, else the
                    // word "Hello".
                    if (!beforetxt.getText().toString().equals(""))
                        tts.speak(beforetxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    else if (!aftertxt.getText().toString().equals(""))
                        tts.speak(aftertxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    else
                        tts.speak("Hello", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
        // Pitch slider mirrors the speed slider: step stores the position in pitch, and end
        // applies both values and plays the same sample.
        seek_pitch.init(pitch_seek, 1, 9);
        seek_pitch.setSVCallback(new SVRangeMapCallback(1, 9) {
            @Override
            public void step(int value) {
                pitch = value;
            }

            @Override
            public void end() {
                int result = tts.setLanguage(loc);
                float Mspeed = speed / 10f;
                float Mpitch = pitch / 10f;
                tts.setSpeechRate(Mspeed);
                tts.setPitch(Mpitch);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("error", "This Language is not supported");
                } else {
                    if (!beforetxt.getText().toString().equals(""))
                        tts.speak(beforetxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    else if (!aftertxt.getText().toString().equals(""))
                        tts.speak(aftertxt.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                    else
                        tts.speak("Hello", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });


        // Saving also goes through the confirm dialog, which does the actual write.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the language menu anchored to the tapped row.
        selectlanguagerel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(VoiceSettingActivity.this, v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu_language, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        String lang = item.getTitle().toString();
                        // The label takes the menu item's title, while the code stored in language
                        // comes from a string resource per item.
                        txtlang.setText(lang);

                        // Each case sets language to the locale code for that item and rebuilds
                        // loc; the engine and the preferences are left alone until a preview or
                        // save.
                        switch (item.getItemId()) {
                            case R.id.action_language_ENG:
                                language = getString(R.string.language_locale_ENG);
                                loc = new Locale(language);
                                break;

                            case R.id.action_language_HIN:
                                language = getString(R.string.language_locale_HIN);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_FRA:
                                language = getString(R.string.language_locale_FRA);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_ITL:
                                language = getString(R.string.language_locale_ITL);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_IND:
                                language = getString(R.string.language_locale_IND);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_JAP:
                                language = getString(R.string.language_locale_JAP);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_POR:
                                language = getString(R.string.language_locale_POR);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_RUS:
                                language = getString(R.string.language_locale_RUS);
                                loc = new Locale(language);
                                break;
                            case R.id.action_language_SPA:
                                language = getString(R.string.language_locale_SPA);
                                loc = new Locale(language);
                                break;

                        }
                        return true;
                    }
                });
                popup.show();
            }
        });


    }

    /**
     * Confirm dialog shown on any exit. Cancel closes the screen without saving. Save stores both
     * texts plus the speed, pitch and language fields, then closes.
     */
    public void openDialog() {
        // Built fresh on every call and overwrites the dialog field.
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.profile_save_dialog);
        TextView cancel_btn = dialog.findViewById(R.id.No_btn);
        TextView save_btn = dialog.findViewById(R.id.save_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // Closes the screen with all edits dropped; the stored preferences keep their old
                // values.
                finish();
                dialog.dismiss();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // Both branches store the field's text, so an empty field is saved as an empty
                // string.
                if (beforetxt.getText().toString().equals(""))
                    preferences.setBeforetxt("");
                else
                    preferences.setBeforetxt(beforetxt.getText().toString());
                if (aftertxt.getText().toString().equals(""))
                    preferences.setAftertxt("");
                else
                    preferences.setAftertxt(aftertxt.getText().toString());

                // Saves the slider positions (1 to 9), not the divided engine values; the language
                // code is the last menu pick or the value loaded on open.
                preferences.setspeedtxt(speed);
                preferences.setpitchtxt(pitch);
                preferences.setLanguage(language);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Info popup with a fixed explanation of the language setting; its only button closes it.
     */
    public void infoDialog() {
        dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.setContentView(R.layout.info_dialog);
        TextView cancel_btn = dialog.findViewById(R.id.No_btn);
        TextView txtinfo = dialog.findViewById(R.id.dialogtitletxt);
        txtinfo.setText("Select the language in which notification are served. This helps to announce the notification correctly in the selected language");
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the ad decision picks up flag changes made while the screen was
        // away.
        AdMobConsent();
    }

    /**
     * Decision tree: with REMOVE_ADS set, or when offline, the ad area is hidden. Online users get
     * ads, except EEA users without ADS_CONSENT_SET, who go to the consent process instead; in
     * that case the ad area is left as it is.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (CatchyClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        CatchyClass.DoConsentProcess(VoiceSettingActivity.this, voice_settings_activity);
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
        // Only when GOOGLE_PLAY_STORE_USER_ONLY is true is a banner loaded; otherwise the area is
        // hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Looked up again each time because HideViews can run before LoadAdMobBannerAd has set the
        // field.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        try {
            Bundle extras = new Bundle();
            // The npa=1 extras are attached only when SHOW_NON_PERSONALIZE_ADS is set, which asks
            // AdMob for non-personalized ads; otherwise a plain request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            // The AdView is built in code with a smart banner size and the app's banner unit id
            // before it goes into the container.
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(CatchyHelper.ad_mob_banner_ad_id);
            mAdView.loadAd(banner_adRequest);
            // A resume replaces the previous banner instead of stacking another one.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(mAdView);

            Screen mScreen = new Screen(this);
            // The container height follows the screen height: above 800 it gets 90 dp, above 400
            // it gets 50 dp, below 400 it gets 32 dp, always pinned to the bottom. A height of
            // exactly 400 matches no branch and keeps the current layout params.
            if (mScreen.getHeight() > 800) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(90));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(params);
            } else if (mScreen.getHeight() > 400) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(50));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(params);
            } else if (mScreen.getHeight() < 400) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CatchyClass.dpToPx(32));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rel_ad_layout.setLayoutParams(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever engine tts holds at that time; older preview engines were shut down
        // when they were replaced.
        tts.shutdown();
    }

    @Override
    public void onBackPressed() {
        // Every back press opens the confirm dialog instead of closing the screen; only the
        // dialog's buttons call finish.
        openDialog();
    }

    /**
     * Closes the screen directly, without the confirm dialog or any save.
     */
    private void BackScreen() {
        finish();
    }
}
