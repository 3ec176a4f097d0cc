package com.garnenex.registration.validation;

/**
 * Accepts a 10-digit line number, or 11 digits with a leading 1.
 */
public final class NumberValidator {
    public RegistrationResult.Status validate(String number) {
        return number != null && number.matches("1?\\d{10}")
                ? RegistrationResult.Status.VALID : RegistrationResult.Status.INVALID;
    }
}
