package com.dalrania.android.log;

import android.util.Log;

import java.util.Arrays;

/**
 * Centralize all logs in common tags
 */
public final class Logger {

    /**
     * Our PSC tag selector
     */
    private static final String TAG = "PSC-Log";

    /**
     * Turns all log output on or off
     */
    public static boolean enabled = true;

    /**
     * Display the log at info level with the current thread name instead of a tag.
     */
    public static int info(String message) {
        // When disabled, format is never evaluated and -1 is returned, so a disabled log costs no
        // stack walk.
        return enabled ? Log.i(TAG, format(null, message)) : -1;
    }

    /**
     * Display the log at error level with the current thread name instead of a tag.
     */
    public static int error(String message) {
        return enabled ? Log.e(TAG, format(null, message)) : -1;
    }

    /**
     * Display the log at verbose level with the current thread name instead of a tag.
     */
    public static int verbose(String message) {
        return enabled ? Log.v(TAG, format(null, message)) : -1;
    }

    /**
     * Display the log at warning level with the current thread name instead of a tag.
     */
    public static int warn(String message) {
        return enabled ? Log.w(TAG, format(null, message)) : -1;
    }

    public static int logException(Throwable throwable, String... extras) {
        // A null extras adds nothing. A call with no extras passes an empty array, which adds
        // "\n[]".
        return enabled ? Log.e(TAG, format(null, Log.getStackTraceString(throwable) + (extras == null ? "" : "\n" + Arrays.toString(extras)))) : -1;
    }

    /**
     * Display the log as an common one with built-in class tag
     */
    public static int info(String tag, String message) {
        return enabled ? Log.i(TAG, format(tag, message)) : -1;
    }

    /**
     * Display the log as an error one with built-in class tag
     */
    public static int error(String tag, String message) {
        return enabled ? Log.e(TAG, format(tag, message)) : -1;
    }

    /**
     * Display the log as an debug level one with built-in class tag
     */
    public static int verbose(String tag, String message) {
        // Logs at debug level, not verbose.
        return enabled ? Log.d(TAG, format(tag, message)) : -1;
    }

    /**
     * Display the log as a warning one with built-in class tag
     */
    public static int warn(String tag, String message) {
        return enabled ? Log.w(TAG, format(tag, message)) : -1;
    }

    /**
     * Add the tag to the message, and keep the previous functions trace stack
     */
    private static String format(String tag, String message) {
        // Example: tag "Net" with message "ok" gives "[Net] ok" followed directly by the trace. A
        // null tag puts the thread name first and the trace on a new line.
        if (tag == null) {
            String threadName = Thread.currentThread().getName();
            return " [Thread:" + threadName + "] " + message + "\n " + callerTrace();
        } else {
            return "[" + tag + "] " + message + callerTrace();
        }
    }

    /**
     * Describes the two stack frames above the logging method
     *
     * @return the traces string
     */
    private static String callerTrace() {
        try {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            // Frames 0-2 are callerTrace, format and the public Logger method; index 3 is the code
            // that called Logger.
            if (elements.length <= 3) {
                return "";
            }

            StringBuilder builder = new StringBuilder();
            //start from the caller place which called the log output
            for (int i = 3; i < 5; i++) {
                //stop at an empty frame
                if (i <= elements.length - 1 && elements[i] == null) {
                    break;
                }

                //add a tab for better readable
                if (i == 3) {
                    builder.append("  at     ");
                } else {
                    builder.append("           ");
                }
                builder.append(elements[i].getClassName());
                builder.append(".");
                builder.append(elements[i].getMethodName());
                builder.append("(");
                builder.append(elements[i].getFileName());
                builder.append(":");
                builder.append(elements[i].getLineNumber());
                builder.append(")");
                builder.append("\n");
            }
            builder.append(" " + "\n");
            return builder.toString();
        } catch (Throwable ce) {
            // Any failure while building the trace yields "unknown place" instead of escaping from
            // the logging call.
            ce.printStackTrace();
        }
        return "unknown place";
    }

}
