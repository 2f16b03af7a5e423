// Stand-in for the crash kit's session event: its types and its builder.
package com.crashlytics.android.answers;

public final class SessionEvent {

    public enum Type {
        START, RESUME, PAUSE, STOP
    }

    public static final class a {
        public final Type type;

        public a(Type type) {
            this.type = type;
        }
    }
}
