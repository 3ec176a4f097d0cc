/*
 * Drives the location permission screens and PermissionRequestActivity under Robolectric and
 * checks where each one leads. start launches a screen with a next intent and an optional
 * permission extra. Tests then click buttons or call onRequestPermissionsResult directly. They
 * read back what was started, which permission was requested with which code, the on-screen text
 * and the analytics messages logged under the Analytics tag.
 */
package com.garnenex.permissions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static com.garnenex.base.ui.activity.permission.PermissionFlow.EXTRA_NEXT_INTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.dm.ui.activity.LocationAccessPermissionInfoActivity;
import com.garnenex.dm.ui.activity.LocationAccessPermissionPromptActivity;
import com.garnenex.dm.ui.activity.LocationAccessPermissionRequiredNoticeActivity;
import com.garnenex.home.ui.activity.HomeActivity;
import com.garnenex.permissions.request.activity.PermissionRequestActivity;
import com.tmobile.helpdesk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    private static final String NOTICE = LocationAccessPermissionRequiredNoticeActivity.class.getName();
    /**
     * The toUri(0) form of an app-details settings intent for this package, compared against the
     * intents the screens start.
     */
    private static final String SETTINGS = "package:com.tmobile.helpdesk.android#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;end";
    /**
     * Result arrays in the shape onRequestPermissionsResult receives, using the platform values 0
     * for granted and -1 for denied.
     */
    private static final int[] GRANTED = {0};
    private static final int[] DENIED = {-1};
    private static final String[] COARSE = {ACCESS_COARSE_LOCATION};

    /**
     * Every screen gets a next intent with action next, so a test can see it passed on or started.
     * permission may be null for screens that do not read it. setup runs create, start and resume,
     * so a request made on start is already recorded.
     */
    private static <T extends Activity> T start(Class<T> type, String permission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(EXTRA_NEXT_INTENT, new Intent("next")).putExtra(PermissionRequestActivity.EXTRA_PERMISSION, permission);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The shadow hands back started intents one at a time and removes each one, so a second call
     * sees the next intent or null.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Joins the text of each child of the layout root, each followed by a bar; text views reading
     * A and B give A|B|. Every child must be a TextView or the cast fails.
     */
    private static String shown(Activity activity) {
        ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String text = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            text += ((TextView) group.getChildAt(i)).getText() + "|";
        }
        return text;
    }

    /**
     * Reads only the first requested permission and formats it as the permission, a space and the
     * request code.
     */
    private static String requested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request.requestedPermissions[0] + " " + request.requestCode;
    }

    /**
     * Analytics events are read back from ShadowLog in the order they were logged and joined with
     * commas.
     */
    private static String events() {
        return ShadowLog.getLogsForTag("Analytics").stream().map(item -> item.msg).collect(Collectors.joining(","));
    }

    @Test
    public void promptRequestsShowsMoreInfoAndGoesUp() {
        LocationAccessPermissionPromptActivity prompt = start(LocationAccessPermissionPromptActivity.class, null);
        prompt.findViewById(R.id.location_access_permission_prompt_more_info_button).performClick();
        Intent info = started(prompt);
        assertEquals(LocationAccessPermissionInfoActivity.class.getName(), info.getComponent().getClassName());
        // More info passes the same next intent on and slides the info screen in from the bottom.
        assertEquals("next", ((Intent) info.getParcelableExtra(EXTRA_NEXT_INTENT)).getAction());
        assertEquals(R.anim.slide_in_bottom, shadowOf(prompt).getPendingTransitionEnterAnimationResourceId());

        prompt.findViewById(R.id.location_access_permission_prompt_grant_permission_button).performClick();
        // The prompt requests with code 2345, and a result must carry that same code to be
        // handled.
        assertEquals(ACCESS_COARSE_LOCATION + " 2345", requested(prompt));
        prompt.onRequestPermissionsResult(2345, COARSE, GRANTED);
        assertEquals("next", started(prompt).getAction());
        assertTrue(prompt.isFinishing());

        prompt = start(LocationAccessPermissionPromptActivity.class, null);
        // Empty permission and result arrays, as for a cancelled request, are treated like a
        // denial and lead to the required notice.
        prompt.onRequestPermissionsResult(2345, new String[0], new int[0]);
        assertEquals(NOTICE, started(prompt).getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        prompt = start(LocationAccessPermissionPromptActivity.class, null);
        prompt.onBackPressed(); // Robolectric records no up navigation
        // The test therefore checks instead that the prompt's declared parent is HomeActivity.
        assertEquals(HomeActivity.class.getName(), NavUtils.getParentActivityIntent(prompt).getComponent().getClassName());
    }

    @Test
    public void infoScreenRequestsWithItsOwnCode() {
        LocationAccessPermissionInfoActivity info = start(LocationAccessPermissionInfoActivity.class, null);
        assertTrue(shown(info).startsWith("Helpdesk needs your location|Helpdesk uses"));
        info.findViewById(R.id.location_access_permission_info_grant_permission_button).performClick();
        // The info screen requests with its own code, 5367, not the prompt's 2345.
        assertEquals(ACCESS_COARSE_LOCATION + " 5367", requested(info));
        // A result carrying the prompt's code is ignored here: the screen keeps running and starts
        // nothing, so the next started intent below is the notice.
        info.onRequestPermissionsResult(2345, COARSE, GRANTED);
        assertFalse(info.isFinishing());
        info.onRequestPermissionsResult(5367, COARSE, DENIED);
        assertEquals(NOTICE, started(info).getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void requiredNoticeShowsStepsAndOpensAppSettings() {
        LocationAccessPermissionRequiredNoticeActivity notice = start(LocationAccessPermissionRequiredNoticeActivity.class, null);
        assertTrue(shown(notice).startsWith("Helpdesk uses"));
        assertTrue(shown(notice).endsWith("|1. Tap App settings.|2. Tap Permissions.|3. Turn on Location.|App settings|"));
        notice.findViewById(R.id.location_access_permission_required_notice_app_settings_button).performClick();
        assertEquals(SETTINGS, started(notice).toUri(0));
    }

    @Test
    public void screensReportTheirAnalyticsId() {
        start(LocationAccessPermissionRequiredNoticeActivity.class, null);
        // Starting the notice logs exactly one event, a screen view carrying its analytics screen
        // id.
        assertEquals("SCREEN_VIEWED {SCREEN=location_access_required_notice}", events());
    }

    @Test
    public void coarseLocationShowsRationaleThenRequiredThenFinishesOnGrant() {
        // PermissionRequestActivity asks for the permission named in the extra as soon as it is
        // set up.
        PermissionRequestActivity activity = start(PermissionRequestActivity.class, ACCESS_COARSE_LOCATION);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(ACCESS_COARSE_LOCATION, first.requestedPermissions[0]);
        // The third child of the layout root is the one action button. It is reused across the
        // rationale state and the required state, with a new label and action in each.
        View button = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);

        // With the rationale flag on, a denial shows the try-again state, and the button then
        // issues a new request object.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        activity.onRequestPermissionsResult(first.requestCode, COARSE, DENIED);
        assertTrue(shown(activity).matches("Location access needed\\|Without .+\\|Try again\\|"));
        button.performClick();
        assertNotSame(first, shadow.getLastRequestedPermission());

        // With the flag off, the denial is treated as final and the same button now opens app
        // settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, false);
        activity.onRequestPermissionsResult(first.requestCode, COARSE, DENIED);
        assertTrue(shown(activity).matches("Location access is off\\|Turn on .+\\|Open app settings\\|"));
        button.performClick();
        assertEquals(SETTINGS, started(activity).toUri(0));

        // The grant is made both in the app's permission state and in the result before RESULT_OK
        // and the fade-out exit are checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(first.requestCode, COARSE, GRANTED);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void phoneStatePromptRequestsThenRequiredDialogOpensAppSettings() {
        PermissionRequestActivity activity = start(PermissionRequestActivity.class, READ_PHONE_STATE);
        // For phone state, a non-cancellable explanation dialog is shown first instead of a
        // request straight away.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Helpdesk needs phone access to identify your device and line.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is drained after the click before the request with code 4321 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(READ_PHONE_STATE + " 4321", requested(activity));

        activity.onRequestPermissionsResult(4321, new String[]{READ_PHONE_STATE}, DENIED);
        // A denial replaces the first dialog with a second one, whose positive button opens app
        // settings.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.startsWith("Helpdesk cannot") && message.endsWith("for Helpdesk."));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SETTINGS, started(activity).toUri(0));
        // The five steps of the phone-state path log their events in this order.
        assertEquals("PHONE_STATE_REQUEST_VIEWED,ALLOW_PHONE_ACCESS_TAPPED,PHONE_STATE_PERMISSION_TRIGGERED,"
                + "PHONE_STATE_DENIED_VIEWED,APPLICATION_SETTINGS_TAPPED", events());
    }
}
