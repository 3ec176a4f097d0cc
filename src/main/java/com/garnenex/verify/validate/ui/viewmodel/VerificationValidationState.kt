/*
 * Each subclass is one stage of the screen, and every stage carries the line number and the pin.
 * Only the three error stages add error details, and ServerErrorState also adds a dialog message.
 */
package com.garnenex.verify.validate.ui.viewmodel

/**
 * What the number verification screen shows: the line number, the pin typed so far and the
 * stage of the verification.
 */
sealed class VerificationValidationState(val lineNumber: String, val pin: String) {
    /**
     * The message may be null. ErrorState and ServerErrorState accept a null ErrorInfo, while
     * FailedState always requires one.
     */
    data class ErrorInfo(val message: String?)

    class ReadyState(lineNumber: String, pin: String) : VerificationValidationState(lineNumber, pin)
    class ValidState(lineNumber: String, pin: String) : VerificationValidationState(lineNumber, pin)
    class ErrorState(lineNumber: String, pin: String, val errorInfo: ErrorInfo?) :
        VerificationValidationState(lineNumber, pin)
    class ServerErrorState(lineNumber: String, pin: String, val errorInfo: ErrorInfo?, val dialogMessage: String?) :
        VerificationValidationState(lineNumber, pin)
    class InProgressState(lineNumber: String, pin: String) : VerificationValidationState(lineNumber, pin)
    class SuccessState(lineNumber: String, pin: String) : VerificationValidationState(lineNumber, pin)
    class FailedState(lineNumber: String, pin: String, val errorInfo: ErrorInfo) :
        VerificationValidationState(lineNumber, pin)
}
