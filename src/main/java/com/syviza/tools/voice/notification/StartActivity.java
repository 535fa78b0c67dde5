/*
 * Entry screen holding the master announce switch and the way into HomeActivity. onCreate loads
 * Preferences, shows getServiceOnOff on the switch and writes each later toggle back with
 * setServiceOnOff. The start button gets a press animation whose click launches HomeActivity.
 */
package com.syviza.tools.voice.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;
import com.thekhaeng.pushdownanim.PushDownAnim;

/**
 * Launcher screen. Its switch turns announcing on and off, and its button opens HomeActivity.
 */
public class StartActivity extends AppCompatActivity {
    Preferences preferences;
    SwitchButton service_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        preferences = new Preferences(this);

        service_switch = findViewById(R.id.service_switch);
        // Shows the stored state before the listener is attached, so opening writes nothing.
        service_switch.setChecked(preferences.getServiceOnOff());
        service_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                preferences.setServiceOnOff(isChecked);
            }
        });

        // The press shrinks the button by 10dp over 50ms; releasing restores it over 125ms.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.start_btn))
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This screen is not finished, so Back from HomeActivity returns here.
                        startActivity(new Intent(StartActivity.this, HomeActivity.class));
                    }
                });
    }
}
