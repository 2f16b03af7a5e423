// Stand-in for the crash kit's entry point: starts the kits and keeps the started instance.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class c {

    private static c instance;
    public final Context context;
    public final List<h> kits = new ArrayList<>();

    private c(Context context) {
        this.context = context;
    }

    /**
     * The started instance, or null before a(Context, h...).
     */
    public static c a() {
        return instance;
    }

    /**
     * Starts each kit, the kits of a group first, once.
     */
    public static synchronized c a(Context context, h... kits) {
        if (instance == null) {
            instance = new c(context.getApplicationContext());
            for (h kit : kits) {
                instance.start(kit);
            }
        }
        return instance;
    }

    private void start(h kit) {
        if (kit instanceof i) {
            for (h child : ((i) kit).c()) {
                start(child);
            }
        }
        kits.add(kit);
        try {
            kit.d();
        } catch (Exception e) {
            Log.w("CrashKit", kit.b() + " failed to start", e);
        }
    }
}
