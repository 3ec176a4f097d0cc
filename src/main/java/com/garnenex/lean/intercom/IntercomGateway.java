package com.garnenex.lean.intercom;

/**
 * The app's way to the support-chat service. That service is an outside one and is not
 * reached here; nothing in this part of the app talks to it yet.
 */
public final class IntercomGateway {
    private static final IntercomGateway INSTANCE = new IntercomGateway();

    private IntercomGateway() {
    }

    public static IntercomGateway getInstance() {
        return INSTANCE;
    }
}
