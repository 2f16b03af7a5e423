// Stand-in for the crash kit's advertising info: the ad id and the limit-ad-tracking flag.
package io.fabric.sdk.android.services.common;

public final class b {

    public final String a;
    public final boolean b;

    public b(String advertisingId, boolean limitAdTrackingEnabled) {
        this.a = advertisingId;
        this.b = limitAdTrackingEnabled;
    }
}
