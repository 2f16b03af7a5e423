/*
 * Writes Android log lines under the fixed tag "PSC-Log" and appends the call sites that led to
 * each log call. The public enabled flag turns every method into a no-op that returns -1. Each
 * public method builds its text through format, which calls callerLocation, so the stack depth
 * between the caller and callerLocation is always the same.
 */
package com.zenralix.psc.log;

import android.util.Log;

import java.util.Arrays;

public final class PscLog {
    public static boolean enabled = true;

    public static int info(String msg) {
        if (enabled)
            return Log.i("PSC-Log", format(null, msg));
        else
            return -1;
    }

    public static int warn(String msg) {
        if (enabled)
            return Log.w("PSC-Log", format(null, msg));
        else
            return -1;
    }

    public static int error(Throwable t, String... details) {
        // The stack trace comes first; details, when not null, follow on a new line in
        // Arrays.toString form, for example "[vm1, boot]".
        if (enabled)
            return Log.e("PSC-Log", format(null, Log.getStackTraceString(t) + (details == null ? "" : "\n" + Arrays.toString(details))));
        else
            return -1;
    }

    public static int infoTagged(String tag, String msg) {
        if (enabled)
            return Log.i("PSC-Log", format(tag, msg));
        else
            return -1;
    }

    private static String format(String tag, String msg) {
        // Untagged messages get the current thread's name and put the call sites on their own
        // line; tagged messages get neither.
        if (tag == null) {
            String thread = Thread.currentThread().getName();
            return " [Thread:" + thread + "] " + msg + "\n " + callerLocation() ;
        } else {
            return "[" + tag + "] " + msg + callerLocation();
        }
    }

    private static String callerLocation() {
        try {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is callerLocation, 1 is format and 2 is the public PscLog method, so frames
            // 3 and 4 are the code that logged and its caller. A four-frame stack prints only
            // frame 3, and three frames or fewer print nothing.
            if (stack.length <= 3) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 3; i < 5; ++i) {
                    if (i > stack.length - 1 || stack[i] == null) {
                        break;
                    }
                    if (i == 3)
                        sb.append("  at     ");
                    else
                        sb.append("           ");
                    sb.append(stack[i].getClassName()).append(".").append(stack[i].getMethodName())
                        .append("(").append(stack[i].getFileName()).append(":").append(stack[i].getLineNumber()).append(")\n");
                }
                return sb.append(" \n").toString();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "unknown place";
        }
    }

}
