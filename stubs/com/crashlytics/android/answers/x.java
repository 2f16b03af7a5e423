// Stand-in for the crash kit's events files manager: the store and the listeners told of a roll-over.
package com.crashlytics.android.answers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class x {

    final io.fabric.sdk.android.services.b.g store;
    final List<io.fabric.sdk.android.services.b.d> listeners = new ArrayList<>();

    x(Context context, ac transform, io.fabric.sdk.android.services.common.q clock, io.fabric.sdk.android.services.b.g store) {
        this.store = store;
    }

    void a(io.fabric.sdk.android.services.b.d listener) {
        listeners.add(listener);
    }
}
