/*
 * Reads a JSON array of VM settings stored in config preferences and turns each element into a
 * VmSetting with Gson. A missing or empty stored string yields an empty list instead of null, and
 * so does a parse that fails with a syntax error.
 */
package com.dalrania.android.modules.console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.config.ConfigPreferences;

import java.util.ArrayList;
import java.util.List;

public final class VmSettings {

    static List<VmSetting> loadVmSettings() {
        try {
            String vmsSettingString = ConfigPreferences.getInstance()
                    .getStringWithDefault("console_vms_setting_json");
            if (StringUtils.isNotEmpty(vmsSettingString)) {
                List<VmSetting> configSettings = new ArrayList<>();
                JsonParser jsonParser = new JsonParser();
                // Each array element is converted on its own, so an element without one of the
                // keys leaves that field null.
                JsonArray jsonArray = jsonParser.parse(vmsSettingString).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement element : jsonArray) {
                    VmSetting vmSetting = gson.fromJson(element, VmSetting.class);
                    configSettings.add(vmSetting);
                }
                return configSettings;
            }
        } catch (JsonSyntaxException exception) {
            // The error is only logged; the method then falls through to the empty list below.
            Logger.logException(exception);
        }

        // Reached for an empty stored string and after a logged syntax error.
        return new ArrayList<>();
    }

    static class VmSetting {

        // Gson maps the JSON keys onto these field names
        String vmId = null;

        String definition = null;

        @Override
        public String toString() {
              // Also appends Object's default class-and-hash string for this instance.
              return "VMSetting{" +
                    "vmId='" + vmId + '\'' +
                    ", definition='" + definition + '\'' +

                    "\n super = " + super.toString() +
                    "}";
        }
    }


}
