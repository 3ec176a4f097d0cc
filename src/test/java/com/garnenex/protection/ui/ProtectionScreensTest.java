/*
 * Exercises the policy and coverage screens against a local BackendStub. Before each test the
 * AsyncTask executor is redirected into a list and the stub's URL is stored under
 * backend_base_url. idle then drains the main looper and runs the queued background tasks, so each
 * test decides exactly when loads finish. Features are switched off through the client_features
 * preferences, and screen text is read recursively with shown.
 */
package com.garnenex.protection.ui;

import static com.tmobile.helpdesk.android.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnenex.protection.carrier.Carrier;
import com.garnenex.protection.carrier.CoverageItem;
import com.garnenex.protection.provider.ExternalAlert;
import com.garnenex.protection.ui.activity.CoverageInfoActivity;
import com.garnenex.protection.ui.activity.PolicyInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ProtectionScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Runnable> tasks = new ArrayList<>();
    private BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        // Background work is only queued here and runs when idle is called, which lets a test see
        // the loading state first.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        stub = BackendStub.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backend_base_url", stub.getUrl()).commit();
    }

    @After
    public void stopBackend() {
        stub.stop();
    }

    /**
     * Runs queued tasks oldest first and drains the main looper after each one, so their results
     * are delivered. Any task they queue is also run before this returns.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void featureOff(String name) {
        app.getSharedPreferences("client_features", 0).edit().putBoolean(name, false).commit();
    }

    /**
     * support_number is only added when one is given, so a null argument tests the screen without
     * that extra.
     */
    private PolicyInfoActivity policy(String name, String supportNumber) {
        Intent intent = new Intent(app, PolicyInfoActivity.class).putExtra("policy_name", name)
                .putExtra("article_tag", "battery").putExtra("covered_events", new String[]{"loss", "theft"});
        return Robolectric.buildActivity(PolicyInfoActivity.class,
                supportNumber == null ? intent : intent.putExtra("support_number", supportNumber)).setup().get();
    }

    /**
     * Collects the text of every TextView under view, depth first, each followed by a bar; a
     * TextView reading A next to a group holding B gives A|B|.
     */
    private static String shown(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shown(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /**
     * Assumes the click ends in a dialog, and returns that dialog's message text once background
     * work has finished.
     */
    private String viewDocuments(PolicyInfoActivity activity) {
        activity.findViewById(view_policy_documents).performClick();
        idle();
        return shown(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    @Test
    public void policyNamesDeviceShowsEventsThenDeductible() {
        PolicyInfoActivity activity = policy("device_protection", null);
        // Before the load finishes, the header uses the device model, which Robolectric reports as
        // robolectric, and the events show no deductible.
        assertEquals("robolectric is covered|Loss|Theft|", shown(activity.findViewById(header))
                + shown(activity.findViewById(covered_events)));
        idle();
        // After the load, each covered event gains its deductible line.
        assertEquals("Loss\nDeductible: $199.00|Theft\nDeductible: $199.00|", shown(activity.findViewById(covered_events)));

        // With an unknown model and the deductible calculator off, the header falls back to
        // generic text and the events stay bare.
        ShadowBuild.setModel(Build.UNKNOWN);
        featureOff("insurance.deductible.calculator");
        activity = policy("device_protection", null);
        idle();
        assertEquals("Your device is covered|Loss|Theft|", shown(activity.findViewById(header))
                + shown(activity.findViewById(covered_events)));
    }

    @Test
    public void documentsOpenInPdfViewerOrDialogTellsWhy() {
        PolicyInfoActivity activity = policy("device_protection", null);
        // No app resolves a PDF view intent yet, so the dialog explains what to install.
        assertTrue(viewDocuments(activity).startsWith("Install an app"));

        Intent pdf = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://"), "application/pdf");
        // Registering a resolver for a PDF ACTION_VIEW intent makes a viewer available for the
        // next click.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pdf, new ResolveInfo());
        TextView button = activity.findViewById(view_policy_documents);
        button.performClick();
        // While loading, the button is disabled and relabelled; it is restored once the viewer has
        // been started.
        assertEquals("Loading documents… false", button.getText() + " " + button.isEnabled());
        idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.tmobile.helpdesk.android.fileprovider/documents/policy.pdf application/pdf "
                + Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getData() + " " + viewer.getType() + " " + viewer.getFlags());
        // The viewer's URI is served by the app's file provider, whose first two columns give the
        // file name and its size.
        try (Cursor document = app.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            document.moveToFirst();
            assertEquals("policy.pdf 621", document.getString(0) + " " + document.getLong(1));
        }
        assertEquals("View policy documents true", button.getText() + " " + button.isEnabled());

        // Other policies show a message with the formatted support number, or a default waiting
        // time when no number is given.
        assertTrue(viewDocuments(policy("other", "8005550199")).contains("at (800) 555-0199 for"));
        assertTrue(viewDocuments(policy("other", null)).contains("up to 10 days"));
        // With the stub stopped, the load fails and the dialog says so.
        stub.stop();
        assertTrue(viewDocuments(policy("device_protection", null)).contains("could not be loaded"));
    }

    @Test
    public void articleLinkOnlyWithPolicyFeatureOpensArticle() {
        PolicyInfoActivity activity = policy("device_protection", null);
        activity.findViewById(troubleshooting_article_link_view).performClick();
        idle();
        WebView page = (WebView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The article opens in a WebView fragment placed in the content view, with the tag
        // appended to the help URL.
        assertEquals("https://help.garnenex.com/articles/battery", shadowOf(page).getLastLoadedUrl());

        featureOff("policy");
        assertEquals(View.GONE, policy("x", null).findViewById(troubleshooting_article_link_view).getVisibility());
    }

    @Test
    public void coverageShowsHeaderAndItems() {
        Intent intent = new Intent(app, CoverageInfoActivity.class).putExtra("extra_title", "Coverage")
                .putExtra("extra_header_title", "Covered").putExtra("extra_item_list",
                        new ArrayList<>(Arrays.asList(new CoverageItem("Screen", "Cracks"), new CoverageItem("Battery", "Wear"))));
        CoverageInfoActivity activity = Robolectric.buildActivity(CoverageInfoActivity.class, intent).setup().get();
        // The action bar takes extra_title, and the list shows the header followed by each item's
        // title and description.
        assertEquals("Coverage Covered|Screen|Cracks|Battery|Wear|", activity.getSupportActionBar().getTitle() + " "
                + shown(activity.findViewById(coverage_list)));

        activity = Robolectric.buildActivity(CoverageInfoActivity.class).setup().get();
        // With no extras, the title falls back to Helpdesk and the list holds a single empty text
        // view.
        assertEquals("Helpdesk |", activity.getSupportActionBar().getTitle() + " " + shown(activity.findViewById(coverage_list)));
    }

    @Test
    public void externalLinkWarnsThenOpensOnOkOnly() throws Exception {
        CoverageInfoActivity activity = Robolectric.buildActivity(CoverageInfoActivity.class).setup().get();
        ExternalLinkClickListener listener = new ExternalLinkClickListener(activity,
                new ExternalAlert(Carrier.CHARTER.getFileClaimWarningResId(), "https://claims.example.com/start"));
        // Negative is tried before positive, so the only started intent below can come only from
        // the positive button. Either button closes the dialog.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            listener.onClick(null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shown(dialog.findViewById(android.R.id.message)).endsWith("cable provider on claims.example.com.|"));
            dialog.getButton(button).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://claims.example.com/start", opened.getAction() + " " + opened.getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
