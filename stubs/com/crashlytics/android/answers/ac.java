// Stand-in for the crash kit's transform of session events to bytes.
package com.crashlytics.android.answers;

final class ac {

    byte[] a(SessionEvent.a event) {
        return String.valueOf(event.type).getBytes();
    }
}
