// Stand-in for the attribution SDK's library object: the device id, the foreground listener and the tracked events.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class h {

    private static final h instance = new h();
    public static boolean collectImei;
    public static boolean collectAndroidId;
    public static String androidId;

    public String h;
    public h$1 f;
    public long d;

    public static h a() {
        return instance;
    }

    public static void a(boolean enabled) {
        collectAndroidId = enabled;
    }

    public static void b(boolean enabled) {
        collectImei = enabled;
    }

    public static void a(String id) {
        androidId = id;
    }

    /**
     * Tracks an event; a null name is the app's launch.
     */
    public void b(Context context, String eventName, Map<String, Object> values) {
        Log.i("Attribution", "track " + (eventName == null ? "launch" : eventName) + " " + values);
    }
}
