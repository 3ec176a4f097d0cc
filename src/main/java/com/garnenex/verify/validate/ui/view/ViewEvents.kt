package com.garnenex.verify.validate.ui.view

/**
 * What the user does on the number verification screen.
 */
sealed class ViewEvents {
    data class PinChangedEvent(val pin: String) : ViewEvents()
    object ValidateTapEvent : ViewEvents()
    object RequestTapEvent : ViewEvents()
    object RequestErrorDismissEvent : ViewEvents()
}
