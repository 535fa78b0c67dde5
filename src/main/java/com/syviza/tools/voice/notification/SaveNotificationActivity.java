/*
 * Screen for the history-saving switch and the list of packages that have stored notifications.
 * onCreate gives the back button a press animation, binds the switch to the historyStop flag in
 * Preferences, and fills a one-column grid from DBHelper.getnotipkgList through
 * RecyclerViewPKGAdapter. The list is read only once per onCreate, so records saved while the
 * screen stays open appear only after it is recreated.
 */
package com.syviza.tools.voice.notification;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.List;

/**
 * History screen: its switch turns saving notifications on and off, and it lists the apps that
 * have saved notifications. A tap on a row opens that app's notifications.
 */
public class SaveNotificationActivity extends AppCompatActivity {
    Preferences preferences;
    SwitchButton history_switch;
    RecyclerView recycler_view_pkg;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_notification);
        preferences = new Preferences(this);
        db = new DBHelper(this);

        // Pressing shrinks the back button by 10dp over 50ms and releasing restores it over 125ms;
        // the click closes the screen through onBackPressed.
        PushDownAnim.setPushDownAnimTo(findViewById(R.id.back_btn))
                .setScale(PushDownAnim.MODE_STATIC_DP, 10f)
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

        history_switch = findViewById(R.id.history_switch);
        // The stored flag is applied before the listener is attached, so setting the initial state
        // writes nothing back to Preferences.
        history_switch.setChecked(preferences.gethistoryStop());
        history_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                preferences.sethistoryStop(isChecked);
            }
        });

        recycler_view_pkg = findViewById(R.id.recycler_view_pkg);
        // A span count of 1 makes the grid lay rows out as a single vertical list.
        recycler_view_pkg.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        List<NotificationListClass> saved_apps = db.getnotipkgList();
        recycler_view_pkg.setAdapter(new RecyclerViewPKGAdapter(this, saved_apps));
    }
}
