package com.garnenex.verify.provider;

/**
 * Tells whether the device's line number can be verified, or must be entered by hand.
 */
public interface LineNumberProvider {
    boolean canVerifyNumber();
}
