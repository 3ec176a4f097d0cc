/*
 * Builds the launcher activity with background tasks running inline and a local backend URL
 * already stored. It drains the main looper, then prints the screen's text depth first.
 */
package com.garnenex.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.home.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendStub;

/**
 * The start command (README): starts the backend stand-in, points the app at it, runs the
 * launcher activity and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs AsyncTasks inline, so data loaded at start-up is on screen before printing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // Port 0 lets the backend take any free port, and the URL is committed before the activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("backend_base_url", BackendStub.start(0).getUrl()).commit();
        // The manifest's launch intent gives the activity the same action and category a launcher
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        View screen = Robolectric.buildActivity(HomeActivity.class, launch).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        print(screen);
    }

    /**
     * Skips invisible views together with their children. A TextView with text is printed, and its
     * subclasses count too. Groups are walked child by child in order, and any other view is
     * ignored.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
