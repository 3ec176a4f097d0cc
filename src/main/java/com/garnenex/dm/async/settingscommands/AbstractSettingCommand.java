package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.util.StringUtils;

import org.json.JSONObject;

/**
 * A remote command that changes a device setting.
 */
public abstract class AbstractSettingCommand {
    protected final Context context;
    protected final JSONObject command;

    public AbstractSettingCommand(Context context, JSONObject command) {
        this.context = context;
        this.command = command;
    }

    public abstract void execute() throws AbstractSettingCommand.Exception;

    public abstract String getDescription();

    public abstract String getLocalizedDescription(String commandDescription);

    /**
     * The app's own localized description, or the given text when the app has none.
     */
    protected String localize(String description) {
        String localized = getDescription();
        return StringUtils.notEmpty(localized) ? localized : description;
    }

    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable cause) {
            super(cause);
        }
    }
}
