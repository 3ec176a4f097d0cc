package com.garnenex.protection.provider;

import android.support.annotation.StringRes;

/**
 * An external link and the alert shown before leaving the app for it. The message (for a
 * carrier, the one its Carrier getter gives) takes the link's host as %1$s.
 */
public class ExternalAlert {
    private final int messageResId;
    private final String url;

    public ExternalAlert(@StringRes int messageResId, String url) {
        this.messageResId = messageResId;
        this.url = url;
    }

    @StringRes
    public int getMessageResId() {
        return this.messageResId;
    }

    /**
     * @throws UnknownException when there is no link to go to.
     */
    public String getUrl() throws UnknownException {
        if (this.url == null) {
            throw new UnknownException();
        }
        return this.url;
    }

    /**
     * The link can't be resolved.
     */
    public static class UnknownException extends Exception {
    }
}
