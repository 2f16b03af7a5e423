// Stand-in for the crash kit's disabled events strategy: it drops everything.
package com.crashlytics.android.answers;

final class l implements aa {

    @Override public void a() {}

    @Override public void a(SessionEvent.a event) {}

    @Override public void c() {}
}
