package com.garnenex.registration.validation;

/**
 * The outcome of checking what the user entered.
 */
public final class RegistrationResult {
    private RegistrationResult() {
    }

    public enum Status {
        VALID, INVALID
    }
}
