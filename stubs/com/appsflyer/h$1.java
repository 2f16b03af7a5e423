// Stand-in for the attribution SDK's foreground listener: a launch is tracked each time the app comes to the foreground.
package com.appsflyer;

import android.app.Activity;

public final class h$1 {

    private final h lib;

    public h$1(h lib) {
        this.lib = lib;
    }

    public void a(Activity activity) {
        lib.d = System.currentTimeMillis();
        lib.b(activity, null, null);
    }
}
