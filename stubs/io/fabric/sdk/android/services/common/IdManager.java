// Stand-in for the crash kit's id manager: device identifiers, app id and the advertising info.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.os.Build;

import java.util.Collections;
import java.util.Map;

public final class IdManager {

    public enum DeviceIdentifierType {
        FONT_TOKEN
    }

    public final boolean a;
    public final Context c_3;
    public final String d;

    public IdManager(Context context, String appIdentifier, boolean collectAdvertisingInfo) {
        this.c_3 = context;
        this.d = appIdentifier;
        this.a = collectAdvertisingInfo;
    }

    public Map<DeviceIdentifierType, String> c() {
        return Collections.emptyMap();
    }

    public String a() {
        return a(Build.MANUFACTURER) + "/" + a(Build.MODEL);
    }

    /**
     * Null when no advertising info is known.
     */
    public b e() {
        return null;
    }

    /**
     * The value without the characters that separate fields.
     */
    public static String a(String value) {
        return value == null ? "" : value.replaceAll("[/\\s]", "");
    }

    public static String b() {
        return a(Build.VERSION.RELEASE);
    }
}
