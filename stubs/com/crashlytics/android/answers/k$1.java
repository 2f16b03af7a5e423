// Stand-in for the crash kit's background task: sends the events once the app has been in the background.
package com.crashlytics.android.answers;

final class k$1 implements Runnable {

    private final k manager;

    k$1(k manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.d.set(null);
        manager.f.a(new SessionEvent.a(SessionEvent.Type.STOP), false, true);
    }
}
