/*
 * Tests VerificationValidationViewImpl on its own, hosted in a bare activity. Tests push state
 * objects into its view-model observer and check the widgets. Observers made by recorder collect
 * the events the view reports into one shared list.
 */
package com.garnenex.verify.validate.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.common.util.Observer;
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState;
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState.ErrorInfo;
import com.tmobile.helpdesk.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerificationValidationViewImplTest {
    private static final String NUMBER = "2065550123";
    private VerificationValidationViewImpl view;
    /**
     * Filled by every recorder observer in arrival order. JUnit builds a new instance for each
     * test, so the list starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new VerificationValidationViewImpl(activity);
        activity.setContentView(view);
    }

    /**
     * Each call returns an observer that appends whatever it receives to events, typed to fit
     * whichever setter it is passed to.
     */
    private <T> Observer<T> recorder() {
        return new Observer<T>() {
            @Override
            protected void onChanged(T event) {
                events.add(event);
            }
        };
    }

    private View find(int id) {
        return view.findViewById(id);
    }

    @Test
    public void rendersEachState() {
        view.getViewModelObserver().next(new VerificationValidationState.ReadyState(NUMBER, "12"));
        // The ready state formats the ten-digit number as (206) 555-0123 and copies its PIN into
        // the field. A two-digit PIN leaves validate disabled.
        assertTrue(((TextView) find(R.id.verification_validation_message)).getText().toString().contains("(206) 555-0123"));
        assertEquals("12", ((EditText) find(R.id.verification_validation_pin_input)).getText().toString());
        assertFalse(find(R.id.verification_validation_validate_button).isEnabled());

        // A six-digit PIN in the valid state enables validate.
        view.getViewModelObserver().next(new VerificationValidationState.ValidState(NUMBER, "123456"));
        assertTrue(find(R.id.verification_validation_validate_button).isEnabled());

        // In progress, the indicator animates, the status reads Verifying…, and both the PIN field
        // and the request button are disabled.
        view.getViewModelObserver().next(new VerificationValidationState.InProgressState(NUMBER, "123456"));
        assertNotNull(find(R.id.verification_validation_validating_loading_indicator).getAnimation());
        assertEquals("Verifying…", ((TextView) find(R.id.verification_validation_validating_status)).getText().toString());
        assertFalse(find(R.id.verification_validation_pin_input).isEnabled());
        assertFalse(find(R.id.verification_validation_request_button).isEnabled());

        // Success stops the animation and replaces the status text.
        view.getViewModelObserver().next(new VerificationValidationState.SuccessState(NUMBER, "123456"));
        assertNull(find(R.id.verification_validation_validating_loading_indicator).getAnimation());
        assertEquals("Your number is verified.", ((TextView) find(R.id.verification_validation_validating_status)).getText().toString());

        // Failure shows the error on the PIN field, re-enables input and hides the progress
        // layout.
        view.getViewModelObserver().next(new VerificationValidationState.FailedState(NUMBER, "123456", new ErrorInfo("Wrong PIN")));
        assertEquals("Wrong PIN", ((EditText) find(R.id.verification_validation_pin_input)).getError().toString());
        assertTrue(find(R.id.verification_validation_pin_input).isEnabled());
        assertTrue(find(R.id.verification_validation_validate_button).isEnabled());
        assertEquals(View.GONE, find(R.id.verification_validation_validating_layout).getVisibility());
    }

    @Test
    public void serverErrorShowsOneDialogAndReportsItsCancel() {
        view.setRequestErrorDialogDismissalsObserver(this.<ViewEvents.RequestErrorDismissEvent>recorder());
        VerificationValidationState error = new VerificationValidationState.ServerErrorState(NUMBER, "", null, "Try later");
        view.getViewModelObserver().next(error);
        // Pushing the same error state twice still leaves only one dialog shown.
        view.getViewModelObserver().next(error);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Try later", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Cancelling the dialog is reported as the singleton dismiss event once the main looper
        // has been drained.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewEvents.RequestErrorDismissEvent.INSTANCE, events.get(0));
    }

    @Test
    public void typedTextIsReportedAndOwnPinIsNotEchoed() {
        view.setPinChangesObserver(this.<ViewEvents.PinChangedEvent>recorder());
        EditText pin = (EditText) find(R.id.verification_validation_pin_input);
        // Inserting at the cursor stands in for typing, which the view reports as a PIN change.
        pin.getText().insert(pin.getSelectionStart(), "1");
        // State pushes write the field without being reported. Typing gives 1 and then 12, while
        // the echoed 1 and the replacing 9 add no events.
        view.getViewModelObserver().next(new VerificationValidationState.ReadyState(NUMBER, "1"));
        pin.getText().insert(pin.getSelectionStart(), "2");
        view.getViewModelObserver().next(new VerificationValidationState.ReadyState(NUMBER, "9"));

        assertEquals(2, events.size());
        // This comparison relies on PinChangedEvent instances with the same PIN being equal.
        assertEquals(new ViewEvents.PinChangedEvent("12"), events.get(1));
        assertEquals("9", pin.getText().toString());
    }
}
