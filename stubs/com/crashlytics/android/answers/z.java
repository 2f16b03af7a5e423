// Stand-in for the crash kit's recorder of activity session events.
package com.crashlytics.android.answers;

import android.app.Activity;

final class z {

    final e handler;

    z(e handler) {
        this.handler = handler;
    }

    void a(Activity activity, SessionEvent.Type type) {
        handler.a(new SessionEvent.a(type), false, false);
    }
}
