package com.dalrania.android.log;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.modules.feedback.FAQActivity;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.widgets.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Small checks and conversions shared by the app: strings, lists, the network guard.
 */
public final class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * True when the text holds more than white space.
     */
    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /**
     * The array as a new list; a null array gives an empty list.
     */
    public static <T> List<T> toList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }

    public static <T> List<T> toList(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<>(collection);
    }

    public static <T> List<T> reversedCopy(List<T> list) {
        List<T> copy = toList(list);
        Collections.reverse(copy);
        return copy;
    }

    public static String mapToString(Map<?, ?> map) {
        return String.valueOf(map);
    }

    public static String formatTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static boolean deleteIfExists(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static String getAppName(Context context) {
        return DeviceInfo.getAppLabel(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return DeviceInfo.getVersionName(context);
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        return (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Help for a failed purchase or renewal: the FAQ page.
     */
    public static void openHelp(Activity activity) {
        FAQActivity.start(activity);
    }

    /**
     * The network guard: true when online, else it shows the no-network toast and returns false.
     */
    public static boolean isNetworkAvailable() {
        if (DeviceInfo.isNetworkAvailable(App.getInstance())) {
            return true;
        }
        ToastUtils.makeToastFromRes(App.getInstance(), R.string.error_no_network_des, Toast.LENGTH_SHORT).show();
        return false;
    }
}
