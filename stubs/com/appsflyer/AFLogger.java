// Stand-in for the attribution SDK's logger: info, warning, and the end of a log section.
package com.appsflyer;

import android.util.Log;

public final class AFLogger {

    public static void c(String message) {
        Log.i("Attribution", message);
    }

    public static void d(String message) {
        Log.w("Attribution", message);
    }

    public static void a() {
    }
}
