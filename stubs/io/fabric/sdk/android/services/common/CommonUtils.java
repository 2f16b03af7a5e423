// Stand-in for the crash kit's common utilities: the app's package name as its id.
package io.fabric.sdk.android.services.common;

import android.content.Context;

public final class CommonUtils {

    public static String k(Context context) {
        return context.getPackageName();
    }
}
