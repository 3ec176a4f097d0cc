/*
 * Tests that WifiSettingCommand reads a numeric raw_value from its JSON, where 0 turns Wi-Fi off
 * and 1 turns it on, as seen through WifiManager. A missing or non-numeric value makes execute
 * throw AbstractSettingCommand.Exception.
 */
package com.garnenex.dm.async.settingscommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingCommandTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void rawValueTurnsWifiOnAndOff() throws Exception {
        new WifiSettingCommand(context, new JSONObject("{\"raw_value\": 0}")).execute();
        assertFalse(wifi.isWifiEnabled());
        new WifiSettingCommand(context, new JSONObject("{\"raw_value\": 1}")).execute();
        assertTrue(wifi.isWifiEnabled());
        // The description ignores the JSON, so an empty object is enough.
        assertEquals("Change Wi-Fi setting", new WifiSettingCommand(context, new JSONObject()).getDescription());
    }

    @Test
    public void missingOrNonNumericRawValueFails() throws Exception {
        // Both inputs must throw; reaching fail means the command accepted that JSON, and the JSON
        // becomes the failure message.
        for (String json : new String[]{"{}", "{\"raw_value\": \"on\"}"}) {
            try {
                new WifiSettingCommand(context, new JSONObject(json)).execute();
                fail(json);
            } catch (AbstractSettingCommand.Exception expected) {
                // the command is refused
            }
        }
    }
}
