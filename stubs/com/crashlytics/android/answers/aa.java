// Stand-in for the crash kit's events strategy: roll over, take an event, send.
package com.crashlytics.android.answers;

interface aa {

    void a();

    void a(SessionEvent.a event);

    void c();
}
