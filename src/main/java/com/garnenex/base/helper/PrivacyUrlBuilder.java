package com.garnenex.base.helper;

/**
 * The address of the privacy notice, under the app's base URL.
 */
public final class PrivacyUrlBuilder {
    private final String baseUrl;

    public PrivacyUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String build() {
        return baseUrl + "privacy";
    }
}
