// Stand-in for the crash kit's core kit: on start it records uncaught exceptions in the log before the default handler runs.
package com.crashlytics.android.core;

import android.util.Log;

public final class k extends io.fabric.sdk.android.h {

    @Override
    public String a() {
        return "stand-in";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:crashlytics-core";
    }

    @Override
    public Object d() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashKit", "uncaught in " + thread.getName(), error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
        return Boolean.TRUE;
    }
}
