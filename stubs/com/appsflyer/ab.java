// Stand-in for the attribution SDK's foreground tracker: activity callbacks that tell the listener when the app comes to the foreground.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ab {

    public static Application.ActivityLifecycleCallbacks a;
    private static ab instance;
    public h$1 b;
    private int started;

    public static synchronized ab a() {
        if (instance == null) {
            instance = new ab();
            a = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle state) {}
                @Override public void onActivityStarted(Activity activity) {
                    if (instance.started++ == 0 && instance.b != null) instance.b.a(activity);
                }
                @Override public void onActivityResumed(Activity activity) {}
                @Override public void onActivityPaused(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {
                    if (instance.started > 0) instance.started--;
                }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            };
        }
        return instance;
    }

    public static ab b() {
        return instance;
    }
}
