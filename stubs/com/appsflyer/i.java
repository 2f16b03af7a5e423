// Stand-in for the attribution SDK's properties: settings by name, and the app context.
package com.appsflyer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class i {

    private static final i instance = new i();
    private final Map<String, Object> values = new HashMap<>();
    public Context context;

    public static i a() {
        return instance;
    }

    public void b(Context context) {
        this.context = context;
    }

    public synchronized void a(String key, String value) {
        values.put(key, value);
    }

    public synchronized void a(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized String a(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
