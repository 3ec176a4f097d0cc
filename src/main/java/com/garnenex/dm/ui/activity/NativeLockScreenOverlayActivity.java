/*
 * Full-screen overlay that can appear over the lock screen and shows the optional lock_message
 * string extra from its launching intent. onAttachedToWindow adds the flags that show it when
 * locked, dismiss the keyguard and keep the screen on. Touching the container closes it.
 */
package com.garnenex.dm.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.util.StringUtils;
import com.tmobile.helpdesk.android.R;

public class NativeLockScreenOverlayActivity
        extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setUp(this);
        setContentView(R.layout.native_lock);
        View container = findViewById(R.id.native_lock_container);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any event other than ACTION_UP, such as the first ACTION_DOWN, finishes the
                // activity. ACTION_UP only reports a click for accessibility.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                } else {
                    finish();
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        TextView messageHolder = (TextView) findViewById(R.id.native_lock_message_holder);
        String message = getIntent().getStringExtra("lock_message");
        if (StringUtils.notEmpty(message)) {
            messageHolder.setText(message);
        } else {
            // A missing or empty extra clears the text instead of leaving whatever the layout set.
            messageHolder.setText("");
        }
    }
    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The TRANSPARENT pixel format lets whatever is behind the window show through the parts
        // of the layout that are not opaque.
        window.setFormat(PixelFormat.TRANSPARENT);
        super.onAttachedToWindow();
    }
}
