/*
 * Runs the pin-verification screen as a small state machine: each change becomes a
 * VerificationValidationState that show pushes to the view. onCreate resolves the line number and
 * wires the view's events. Pin edits and error dismissals recompute the ready state. Request and
 * validate taps run callBackend, which shows an in-progress state, calls the backend in a
 * background task and shows the state it returns. Reaching SuccessState is what sets the activity
 * result and finishes the screen.
 */
package com.garnenex.verify.request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.api.BackendClient;
import com.garnenex.base.api.FeatureFlagProviderImpl;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.helper.AppLogger;
import com.garnenex.base.phone.PhoneNumberLookupFactory;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentLoader;
import com.garnenex.tmobile.policy.manager.PolicyManager;
import com.garnenex.verify.update.NumberUpdateManager;
import com.garnenex.verify.validate.ui.view.VerificationValidationViewImpl;
import com.garnenex.verify.validate.ui.view.ViewEvents;
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState;
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Verifies the device's line number: the backend sends a pin to it by text message, and the
 * user types it in. On success the screen ends with RESULT_OK and the extras line_number and id.
 * With extra_update_verified_number the verified number is first put on record.
 */
public class VerificationRequestActivity extends AppCompatActivity {
    /**
     * The length of the pins the backend issues.
     */
    private static final int PIN_LENGTH = 6;

    private VerificationValidationViewImpl view;
    private BackendClient backend;
    /**
     * Digits only; it is fixed in onCreate and sent with every request and state.
     */
    private String lineNumber;
    /**
     * Starts empty so that readyState can measure it before any typing; it is replaced on each pin
     * edit.
     */
    private String pin = "";
    /**
     * Set only by a successful validatePin, just before it returns SuccessState, which show then
     * hands to setResult.
     */
    private Intent result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.backend = new BackendClient(this);
        // A stored override comes before the number the device reports, as in the settings.
        String number = CoreMetadata.getInstance(this).getLineNumberOverride();
        // An empty override falls back to the number the device reports, and to an empty string
        // when the device reports none.
        if (StringUtils.isEmpty(number)) {
            Maybe<String> reported = PhoneNumberLookupFactory.create(this).getLineNumber();
            number = reported.hasValue() ? reported.getValue() : "";
        }
        // Formatting is stripped, so "(555) 123-4567" becomes "5551234567".
        this.lineNumber = number.replaceAll("\\D", "");

        this.view = new VerificationValidationViewImpl(this);
        this.view.setPinChangesObserver(new Observer<ViewEvents.PinChangedEvent>() {
            @Override
            protected void onChanged(ViewEvents.PinChangedEvent event) {
                VerificationRequestActivity.this.pin = event.getPin();
                show(readyState());
            }
        });
        this.view.setRequestButtonTapsObserver(new Observer<ViewEvents.RequestTapEvent>() {
            @Override
            protected void onChanged(ViewEvents.RequestTapEvent event) {
                callBackend(false);
            }
        });
        this.view.setValidateButtonTapsObserver(new Observer<ViewEvents.ValidateTapEvent>() {
            @Override
            protected void onChanged(ViewEvents.ValidateTapEvent event) {
                callBackend(true);
            }
        });
        this.view.setRequestErrorDialogDismissalsObserver(new Observer<ViewEvents.RequestErrorDismissEvent>() {
            @Override
            protected void onChanged(ViewEvents.RequestErrorDismissEvent event) {
                // Dismissing a request error returns to the ready or valid state, keeping the
                // number and any pin already typed.
                show(readyState());
            }
        });
        setContentView(this.view);
        // The first state is ReadyState, since the pin is still empty.
        show(readyState());
    }

    private VerificationValidationState readyState() {
        // Only an exact length of six counts as valid: five or seven characters both give
        // ReadyState.
        return this.pin.length() == PIN_LENGTH
                ? new VerificationValidationState.ValidState(this.lineNumber, this.pin)
                : new VerificationValidationState.ReadyState(this.lineNumber, this.pin);
    }

    private void show(VerificationValidationState state) {
        this.view.getViewModelObserver().next(state);
        // SuccessState is the only state that ends the screen, so the result intent must already
        // be set when it arrives.
        if (state instanceof VerificationValidationState.SuccessState) {
            setResult(RESULT_OK, this.result);
            finish();
        }
    }

    /**
     * Asks the backend to send a pin, or to check the one typed, off the main thread.
     */
    private void callBackend(final boolean validate) {
        // Shown before the task starts, so the view reflects the pending call.
        show(new VerificationValidationState.InProgressState(this.lineNumber, this.pin));
        new ParallelAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return validate ? validatePin() : requestPin();
            }

            @Override
            protected void onPostExecute(Object state) {
                // requestPin and validatePin return a state on every path that doesn't throw, so
                // this cast holds.
                show((VerificationValidationState) state);
            }
        }.executeInParallel();
    }

    private VerificationValidationState requestPin() {
        try {
            this.backend.post("verification/request", new JSONObject().put("line_number", this.lineNumber));
            // Once a pin is sent, the screen goes back to ready or valid with whatever pin is
            // already typed.
            return readyState();
        } catch (BackendClient.ServerException e) {
            // The server's message becomes the error text; other failures carry no message.
            return new VerificationValidationState.ServerErrorState(this.lineNumber, this.pin, null, e.getMessage());
        } catch (IOException | JSONException e) {
            return new VerificationValidationState.ServerErrorState(this.lineNumber, this.pin, null, null);
        }
    }

    private VerificationValidationState validatePin() {
        try {
            String id = this.backend.post("verification/validate",
                    new JSONObject().put("line_number", this.lineNumber).put("pin", this.pin)).getString("id");
            // When the extra asks for it, the number must also be put on record. An update without
            // a value counts as a failed validation, and no result is set.
            if (getIntent().getBooleanExtra("extra_update_verified_number", false)
                    && !numberUpdateManager().updateLineNumber(this.lineNumber, Maybe.just(id), true).hasValue()) {
                return new VerificationValidationState.FailedState(this.lineNumber, this.pin, new ErrorInfo(null));
            }
            // The result is built before SuccessState is returned, because show reads it as soon
            // as that state arrives.
            this.result = new Intent().putExtra("line_number", this.lineNumber).putExtra("id", id);
            return new VerificationValidationState.SuccessState(this.lineNumber, this.pin);
        } catch (BackendClient.ServerException e) {
            return new VerificationValidationState.FailedState(this.lineNumber, this.pin, new ErrorInfo(e.getMessage()));
        } catch (IOException | JSONException e) {
            return new VerificationValidationState.FailedState(this.lineNumber, this.pin, new ErrorInfo(null));
        }
    }

    private NumberUpdateManager numberUpdateManager() {
        // Built fresh on each call, and only reached when the update extra is set.
        return new NumberUpdateManager(CoreMetadata.getInstance(this), PolicyManager.getInstance(this),
                DeductibleController.getInstance(this), PolicyDocumentLoader.getInstance(this),
                AnalyticsTracker.getInstance(this), IntercomGateway.getInstance(),
                new FeatureFlagProviderImpl(this), new AppLogger(NumberUpdateManager.class.getSimpleName()));
    }
}
