package com.garnenex.verify.validate.ui.view

import com.garnenex.common.util.Observer
import com.garnenex.verify.validate.ui.viewmodel.VerificationValidationState

/**
 * The number verification screen: it renders the states it is given and reports what the user
 * does to the observers that are set.
 */
interface VerificationValidationView {
    val viewModelObserver: Observer<VerificationValidationState>
    var pinChangesObserver: Observer<ViewEvents.PinChangedEvent>?
    var validateButtonTapsObserver: Observer<ViewEvents.ValidateTapEvent>?
    var requestButtonTapsObserver: Observer<ViewEvents.RequestTapEvent>?
    var requestErrorDialogDismissalsObserver: Observer<ViewEvents.RequestErrorDismissEvent>?
}
