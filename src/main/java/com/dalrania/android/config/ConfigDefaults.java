/*
 * Supplies the values ConfigPreferences falls back to in its WithDefault getters.
 */
package com.dalrania.android.config;

import java.util.HashSet;
import java.util.Map;

/**
 * Provides defaults for the app configurations preferences.
 */
public final class ConfigDefaults {
    final public static class DefaultsInitializer implements ConfigPreferences.Initializer {

        @Override
        public final void applyDefaults(final Map<String, Object> defaults) {
            // Each value's type must match the cast in the getter used for its key: Boolean,
            // String or Set of String.
            defaults.put("debug_flag", false);
            defaults.put("has_log_apps_flyer_attribution", false);

            defaults.put("console_vms_setting_json", "");

            defaults.put("console_definition_json", "");

            defaults.put("login_type", "");
            defaults.put("login_avatar_url", "");
            defaults.put("login_name", "");
            defaults.put("login_email", "");

            defaults.put("fcm_last_token", "");

            // While the key is absent, getStringSetWithDefault hands this one set instance to
            // every caller.
            defaults.put("fcm_token_register_pscids", new HashSet<String>());

            defaults.put("load_sku_details", false);

            defaults.put("have_click_float_bar", false);

        }
    }

}
