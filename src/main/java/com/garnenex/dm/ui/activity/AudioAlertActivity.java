/*
 * Full-screen alert screen that shows the current time in the long date-time format. It closes
 * when its button is pressed, when the user unlocks the device, or when a
 * com.garnenex.ACTION_SILENCE broadcast arrives. Stopping the alert sound is tied to onDestroy.
 */
package com.garnenex.dm.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.dm.alert.sound.AlertSoundPlayer;
import com.tmobile.helpdesk.android.R;

public class AudioAlertActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setUp(this);
        setContentView(R.layout.locate_alert_fragment);
        Button silence = (Button) findViewById(R.id.locate_alert_button_id);
        TextView timeHolder = (TextView) findViewById(R.id.locate_alert_detail);
        String dateFormat = this.getString(R.string.date_time_long_format_string);
        // The time shown is when this screen was created, not when the alert was triggered.
        String lostDateSpan = TimeUtils.getLocalFormatted(System.currentTimeMillis(), dateFormat);
        timeHolder.setText(lostDateSpan);

        silence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which stops the sound.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.garnenex.ACTION_SILENCE");
        // The receiver is registered in onStart and removed in onStop, so broadcasts close the
        // activity only while it is visible.
        registerReceiver(this.finishReceiver, filter);
    }

    @Override
    protected void onStop() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That case is ignored so super.onStop still runs.
            this.unregisterReceiver(this.finishReceiver);
        } catch (IllegalArgumentException ignored) {

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The sound is stopped here rather than in onStop, so it keeps playing while the screen is
        // only hidden.
        new AlertSoundPlayer().stop(this);
        super.onDestroy();
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioAlertActivity.this.finish();
        }
    };
}
