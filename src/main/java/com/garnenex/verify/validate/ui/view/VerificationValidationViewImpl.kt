/*
 * Renders a PIN verification screen from a VerificationValidationState and reports the user's
 * actions back out. State comes in through viewModelObserver.render, which rewrites the message,
 * the PIN text, the enabled flags, the inline error, the error dialog and the progress overlay.
 * User actions leave through four nullable observer properties: PIN edits, validate taps, request
 * taps and cancellation of the error dialog. The updatingPin flag is shared between render and the
 * text watcher so that PIN text written by render is not reported back as a user edit.
 */
package com.garnenex.verify.validate.ui.view

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.garnenex.base.ui.control.StatusEditText
import com.garnenex.base.util.PhoneNumberUtilsImpl
import com.garnenex.common.util.Observer
import com.garnenex.home.ui.control.DashedSpinner
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState
import com.tmobile.helpdesk.android.R

class VerificationValidationViewImpl : FrameLayout, VerificationValidationView {

    /**
     * The inner observer is created on first access, and the same instance is returned on every
     * later read.
     */
    private val viewModelObserverLazy = lazy {ViewModelObserver()}
    override val viewModelObserver: Observer<VerificationValidationState>
        get () = viewModelObserverLazy.value

    /**
     * Each of these observers may be null, in which case the matching event is dropped.
     */
    override var pinChangesObserver: Observer<ViewEvents.PinChangedEvent>? = null
    override var validateButtonTapsObserver: Observer<ViewEvents.ValidateTapEvent>? = null
    override var requestButtonTapsObserver: Observer<ViewEvents.RequestTapEvent>? = null
    override var requestErrorDialogDismissalsObserver: Observer<ViewEvents.RequestErrorDismissEvent>? = null

    private var errorDialog: AlertDialog? = null
    /**
     * Clearing the reference lets the next showErrorDialog build a new dialog.
     */
    private fun dismissErrorDialog() {
        errorDialog?.dismiss()
        errorDialog = null
    }
    /**
     * Only one dialog exists at a time; while one is held, later calls are ignored even if the
     * message differs. A null message falls back to the default server error text.
     */
    private fun showErrorDialog(message: String?) {
        if (errorDialog == null) {
            errorDialog = AlertDialog.Builder(context)
                .setTitle(R.string.verification_server_error_title)
                .setMessage(message ?: resources.getString(R.string.verification_server_error_default_message))
                .setOnCancelListener(DialogInterface.OnCancelListener {
                    requestErrorDialogDismissalsObserver?.next(ViewEvents.RequestErrorDismissEvent)
                })
                .show()
        }
    }

    private val messageView: TextView
    private val pinInput: StatusEditText
    private val validateButton: Button
    private val requestButton: Button
    private val validatingLayout: ViewGroup
    private val loadingIndicator: DashedSpinner
    private val validatingStatus: TextView

    constructor(context: Context) : super(context) {
        // The layout must be inflated into this view first, because every findViewById below
        // depends on it.
        View.inflate(context, R.layout.verification_validation, this)

        messageView = findViewById(R.id.verification_validation_message)


        pinInput = findViewById(R.id.verification_validation_pin_input)
        pinInput.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Suppresses the echo of render's own setText. For example, if the field shows "1"
                // and the state's pin is "12", render sets the flag and calls setText. The change
                // event is skipped and the flag is cleared, so typing "3" next reports "123".
                if (!updatingPin) {
                    pinChangesObserver?.next(ViewEvents.PinChangedEvent(text.toString()))
                }
                updatingPin = false
            }
            override fun afterTextChanged(editable: Editable) { }
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) { }
        })

        validateButton = findViewById(R.id.verification_validation_validate_button)
        validateButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                validateButtonTapsObserver?.next(ViewEvents.ValidateTapEvent)
            }
        })

        requestButton = findViewById(R.id.verification_validation_request_button)
        requestButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                requestButtonTapsObserver?.next(ViewEvents.RequestTapEvent)
            }
        })

        validatingLayout = findViewById(R.id.verification_validation_validating_layout)
        loadingIndicator = validatingLayout.findViewById(R.id.verification_validation_validating_loading_indicator)
        validatingStatus = validatingLayout.findViewById(R.id.verification_validation_validating_status)
        // The overlay starts hidden; only the InProgressState and SuccessState branches show it.
        validatingLayout.visibility = View.GONE

    }

    // Set while the pin is written from the view model, so that change is not reported back
    private var updatingPin : Boolean = false
    private inner class ViewModelObserver : Observer<VerificationValidationState>() {
        override fun render(viewModel: VerificationValidationState) {
            // The template is expected to hold the literal "{phone_number}" placeholder; the
            // replace matches it case-sensitively.
            val messageFormat = resources.getString(R.string.verification_validation_message)
            val formattedPhoneNumber = PhoneNumberUtilsImpl().getFormattedPhoneNumber(viewModel.lineNumber)
            messageView.text = messageFormat.replace("{phone_number}", formattedPhoneNumber, false)

            // setText runs only when the text differs, so the flag is raised only when a change
            // event will follow to clear it. It also avoids rewriting text the user already sees.
            if (pinInput.text.toString() != viewModel.pin) {
                updatingPin = true
                pinInput.setText(viewModel.pin)
            }

            // Each state sets every control explicitly, so the screen does not depend on the
            // previous state. A state matching none of these branches leaves the controls
            // unchanged.
            if (viewModel is VerificationValidationState.ValidState) {
                pinInput.setEnabled(true)
                pinInput.setStatusToDefault()
                validateButton.setEnabled(true)
                requestButton.setEnabled(true)
                dismissErrorDialog()
                loadingIndicator.stop()
                validatingLayout.visibility = View.GONE
            }
            else if (viewModel is VerificationValidationState.ReadyState) {
                pinInput.setEnabled(true)
                pinInput.setStatusToDefault()
                validateButton.setEnabled(false)
                requestButton.setEnabled(true)
                dismissErrorDialog()
                loadingIndicator.stop()
                validatingLayout.visibility = View.GONE
            }
            else if (viewModel is VerificationValidationState.ErrorState) {
                pinInput.setEnabled(false)
                if (viewModel.errorInfo != null) {
                    pinInput.setStatusToError(viewModel.errorInfo.message ?: resources.getString(R.string.verification_server_error_default_message))
                }
                else {
                    pinInput.setStatusToDefault()
                }
                validateButton.setEnabled(false)
                requestButton.setEnabled(false)
                dismissErrorDialog()
                loadingIndicator.stop()
                validatingLayout.visibility = View.GONE
            }
            else if (viewModel is VerificationValidationState.ServerErrorState) {
                pinInput.setEnabled(false)
                if (viewModel.errorInfo != null) {
                    pinInput.setStatusToError(viewModel.errorInfo.message ?: resources.getString(R.string.verification_server_error_default_message))
                }
                else {
                    pinInput.setStatusToDefault()
                }
                validateButton.setEnabled(false)
                requestButton.setEnabled(false)
                // If a dialog is already showing, its message stays as it was.
                showErrorDialog(viewModel.dialogMessage)
                loadingIndicator.stop()
                validatingLayout.visibility = View.GONE
            }
            else if (viewModel is VerificationValidationState.InProgressState) {
                pinInput.setEnabled(false)
                pinInput.setStatusToDefault()
                validateButton.setEnabled(false)
                requestButton.setEnabled(false)
                dismissErrorDialog()
                // The spinner runs only in this state; every other branch stops it.
                loadingIndicator.start()
                loadingIndicator.setInnerImage(R.drawable.error_view_loading)
               validatingStatus.text = resources.getString(R.string.verification_validation_status_in_progress)
                validatingLayout.visibility = View.VISIBLE
            }
            else if (viewModel is VerificationValidationState.SuccessState) {
                pinInput.setEnabled(false)
                pinInput.setStatusToDefault()
                validateButton.setEnabled(false)
                requestButton.setEnabled(false)
                dismissErrorDialog()
                loadingIndicator.stop()
                // The overlay stays visible with the spinner stopped and a success image in place
                // of the loading one.
                loadingIndicator.setInnerImage(R.drawable.error_view_thumbs_up)
                validatingStatus.text = resources.getString(R.string.verification_validation_status_success)
                validatingLayout.visibility = View.VISIBLE
            }
            else if (viewModel is VerificationValidationState.FailedState) {
                // The input and both buttons are enabled again so the user can retry validation or
                // request a new PIN, with the failure shown inline.
                pinInput.setEnabled(true)
                pinInput.setStatusToError(viewModel.errorInfo.message ?: resources.getString(R.string.verification_server_error_default_message))
                validateButton.setEnabled(true)
                requestButton.setEnabled(true)
                dismissErrorDialog()
                loadingIndicator.stop()
                validatingLayout.visibility = View.GONE
            }

        }
    }


}
