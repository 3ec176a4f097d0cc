/*
 * Turns Wi-Fi on or off from a JSON command: execute reads the integer raw_value field and passes
 * QuickSettingsHelper whether it is nonzero. A missing or unreadable field is reported as
 * AbstractSettingCommand.Exception.
 */
package com.garnenex.dm.async.settingscommands;

import android.content.Context;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.tmobile.helpdesk.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiSettingCommand extends AbstractSettingCommand {
    public WifiSettingCommand(Context appContext, JSONObject command) {
        super(appContext, command);
    }

    @Override
    public final void execute() throws AbstractSettingCommand.Exception {
        try {
            // A missing raw_value is rejected before anything is changed, so the Wi-Fi state stays
            // as it was.
            if (!this.command.has("raw_value")) {
                throw new AbstractSettingCommand.Exception("No raw value in command");
            } else {
                int rawValue = this.command.getInt("raw_value");
                QuickSettingsHelper helper = new QuickSettingsHelper(this.context);
                // Any nonzero value enables Wi-Fi, so 1 or -1 turns it on and only 0 turns it off.
                helper.turnWifiOnOff(rawValue != 0);
            }
        } catch (JSONException e) {
            // getInt throws JSONException when raw_value is not numeric, and it is rethrown
            // wrapped so callers handle one exception type.
            throw new AbstractSettingCommand.Exception(e);
        }
    }

    @Override
    public final String getDescription() {
        return this.context.getString(R.string.change_setting_wifi);
    }

    @Override
    public final String getLocalizedDescription(String commandDescription) {
        return this.localize(commandDescription);
    }
}
