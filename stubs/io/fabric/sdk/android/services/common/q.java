// Stand-in for the crash kit's clock: the system time in ms.
package io.fabric.sdk.android.services.common;

public final class q {

    public long a() {
        return System.currentTimeMillis();
    }
}
