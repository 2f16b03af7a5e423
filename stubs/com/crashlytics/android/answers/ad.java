// Stand-in for the crash kit's session metadata collector: context, id manager, version code and name.
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

final class ad {

    final Context a;
    final IdManager b;
    final String c;
    final String d;

    ad(Context context, IdManager idManager, String versionCode, String versionName) {
        this.a = context;
        this.b = idManager;
        this.c = versionCode;
        this.d = versionName;
    }
}
