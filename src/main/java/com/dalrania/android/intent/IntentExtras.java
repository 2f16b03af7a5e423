package com.dalrania.android.intent;

import android.app.Activity;
import android.content.Intent;

import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;

/**
 * Static helpers for reading intent extras.
 */
public final class IntentExtras {

    /**
     * get value of intent extra string, or the default value if it is not set
     */
    public static String getIntentString(Activity activity, String key, String defaultValue) {
        // A null activity or any lookup failure is logged and yields the default instead of
        // throwing.
        try {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String strValue = intent.getStringExtra(key);
                // An empty string is treated like a missing extra, so the default is returned.
                if (StringUtils.isNotEmpty(strValue)) {
                    return strValue;
                }
            }
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return defaultValue;
    }

}
