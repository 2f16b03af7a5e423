// Stand-in for the crash kit's answers kit (events are not sent anywhere).
package com.crashlytics.android.answers;

public final class b extends io.fabric.sdk.android.h {

    @Override
    public String a() {
        return "stand-in";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:answers";
    }

    @Override
    public Object d() {
        return Boolean.TRUE;
    }
}
