/*
 * Reads the notification settings once into notifySetting and mirrors them in three check boxes
 * and two time-range options. Listeners are attached only after the first refresh. Each listener
 * gets this activity and can reach the shared notifySetting object, and saving goes through the
 * title bar's right button.
 */
package com.oblalor.android.garield;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.datamode.GJNotificationSetting;

/**
 * Notification settings (chat messages, sound, vibration, hours), saved to GJNotificationSetting.
 */
public class NotifySetActivity extends GJLifeActivity {
    /**
     * Package-private, so classes in this package can reach it. The refresh methods read it again
     * on every call.
     */
    GJNotificationSetting notifySetting;
    private CheckBox imReceiveBox;
    private CheckBox voiceBox;
    private CheckBox shakeBox;
    private View subOptions;
    private View allDayView;
    private View defaultTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            // Returning before setContentView leaves every view field null.
            return;
        }
        setContentView(R.layout.house_c_activity_notify_set);
        ((TextView) findViewById(R.id.center_text)).setText("消息提醒");
        notifySetting = GJNotificationSetting.getNotifactionSetting();
        imReceiveBox = (CheckBox) findViewById(R.id.im_receive);
        voiceBox = (CheckBox) findViewById(R.id.voice_switch);
        shakeBox = (CheckBox) findViewById(R.id.shake_switch);
        subOptions = findViewById(R.id.sub_options);
        allDayView = findViewById(R.id.time_all_day);
        defaultTimeView = findViewById(R.id.time_default);
        // Refreshing before the listeners are attached keeps this first setChecked pass from
        // triggering them.
        refreshSwitchState();
        refreshTimeOptions();
        // A click listener, unlike a checked-change listener, is not fired when refreshSwitchState
        // calls setChecked.
        imReceiveBox.setOnClickListener(new ImReceiveToggleListener(this));
        // These listeners fire whenever refreshSubOptions changes a box's checked state, not only
        // when the user taps it.
        voiceBox.setOnCheckedChangeListener(new VoiceSwitchListener(this));
        shakeBox.setOnCheckedChangeListener(new ShakeSwitchListener(this));
        allDayView.setOnClickListener(new AllDayTimeRangeClickListener(this));
        defaultTimeView.setOnClickListener(new DefaultTimeRangeClickListener(this));
        findViewById(R.id.right_text_btn).setOnClickListener(new SaveNotificationClickListener(this));
    }

    /** Shows the receive switch; the other options show only while messages are received. */
    final void refreshSwitchState() {
        // Only the value 1 counts as on, and 0 or any other value reads as off.
        boolean receive = notifySetting.receiveImState == 1;
        imReceiveBox.setChecked(receive);
        subOptions.setVisibility(receive ? View.VISIBLE : View.GONE);
        // The hidden sub-options are still refreshed, so they are already correct when they appear
        // again.
        refreshSubOptions();
    }

    final void refreshSubOptions() {
        voiceBox.setChecked(notifySetting.setSound == 1);
        shakeBox.setChecked(notifySetting.setShake == 1);
    }

    final void refreshTimeOptions() {
        // For example, 0 to 24 selects all day and 8 to 22 selects the default range. Any other
        // pair, such as 9 to 21, leaves both options unselected.
        allDayView.setSelected(notifySetting.startTime == 0 && notifySetting.endTime == 24);
        defaultTimeView.setSelected(notifySetting.startTime == 8 && notifySetting.endTime == 22);
    }
}
