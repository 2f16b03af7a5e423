// Stand-in for the crash kit's check whether data collection is turned off for the app.
package io.fabric.sdk.android.services.common;

import android.content.Context;

public final class m {

    public static boolean a(Context context) {
        return false;
    }
}
