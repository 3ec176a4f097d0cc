package com.garnenex.base.helper;

/**
 * The address of the terms of service, under the app's base URL.
 */
public final class TermsUrlBuilder {
    private final String baseUrl;

    public TermsUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String build() {
        return baseUrl + "terms";
    }
}
