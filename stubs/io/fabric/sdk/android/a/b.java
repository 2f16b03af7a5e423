// Stand-in for the crash kit's activity lifecycle callbacks: created, started, resumed, paused, stopped.
package io.fabric.sdk.android.a;

import android.app.Activity;
import android.os.Bundle;

public abstract class b {

    public void a(Activity activity, Bundle bundle) {}

    public void a(Activity activity) {}

    public void b(Activity activity) {}

    public void c(Activity activity) {}

    public void d(Activity activity) {}
}
