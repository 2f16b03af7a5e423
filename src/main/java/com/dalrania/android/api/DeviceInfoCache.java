/*
 * Collects a one-time snapshot of device data in a process-wide singleton. It covers build
 * identifiers, screen size, OS version, locale and country, mobile network details, time zone, and
 * device identifiers such as the Android ID, a hashed UUID and the wlan0 MAC address.
 * getDeviceInfo builds the snapshot on its first successful call and refuses to do so on the main
 * thread; later calls return the same object without that check. getAndroidId reads the cached ID
 * and, in dynamic mode, refetches an empty one and stores it back into the snapshot.
 */
package com.dalrania.android.api;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalrania.android.App;
import com.dalrania.android.utility.DeviceInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * Device information cache
 */
public class DeviceInfoCache {
    /**
     * Device information data cache object
     */
    final class CachedDeviceInfo {
        /**
         * @see android.os.Build#MODEL
         */
        String model;
        /**
         * @see android.os.Build#PRODUCT
         */
        String product;
        /**
         * @see android.os.Build#MANUFACTURER
         */
        String manufacturer;
        /**
         * @see android.util.DisplayMetrics#widthPixels
         */
        int screenWidth;
        /**
         * @see android.util.DisplayMetrics#heightPixels
         */
        int screenHeight;
        /**
         * @see android.os.Build.VERSION#SDK_INT
         */
        int sdkInt;
        /**
         * @see android.os.Build.VERSION#RELEASE
         */
        String osRelease;
        /**
         * @see android.os.Build#FINGERPRINT
         */
        String fingerprint;
        /**
         * getDeviceInfo always sets this to an empty string.
         */
        String deviceId;
        String country;
        String locale;
        String language;
        /**
         * Network type code from TelephonyManager; it stays 0 when no TelephonyManager is
         * available.
         */
        int networkType;
        String networkCountry;
        String networkOperator;
        /**
         * Standard offset of the default time zone in milliseconds, without daylight saving.
         */
        int timeZoneOffset;
        String timeZoneId;
        String androidId;
        /**
         * getDeviceInfo always sets this to an empty string.
         */
        String reserved;
        String hashedUuid;
        String wlanMac;
        String buildFingerprint;

        private CachedDeviceInfo() {
        }
    }

    // Singleton object
    private static DeviceInfoCache instance;
    // Device information cache
    private CachedDeviceInfo cachedInfo;

    private DeviceInfoCache() {
    }

    /**
     * Double-checked creation; the class lock stops two threads from each making an instance.
     */
    public static DeviceInfoCache getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }

        return instance;
    }

    /**
     * Device information, collected on first use; must not be called on the main thread
     */
    final synchronized CachedDeviceInfo getDeviceInfo() {
        // The whole collection runs while holding the instance lock, so other callers block until
        // it finishes and then share the result.
        if (cachedInfo == null) {
            Context context = App.getInstance();
            // collecting device information is not allowed on the ui thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The check runs only while nothing is cached: a first call on the main thread
                // throws and leaves the cache empty, but a main-thread call after a successful
                // build just returns the snapshot.
                throw new RuntimeException("buildCachedInfo must be run on a non-ui thread");
            }
            // May be null when the telephony service is unavailable; that case is handled below.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CachedDeviceInfo info = new CachedDeviceInfo();

            info.model = android.os.Build.MODEL;
            info.product = android.os.Build.PRODUCT;
            info.manufacturer = android.os.Build.MANUFACTURER;

            // Pixel sizes are read once at collection time, and the snapshot is never rebuilt
            // afterwards.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            info.screenWidth = metrics.widthPixels;
            info.screenHeight = metrics.heightPixels;

            info.sdkInt = android.os.Build.VERSION.SDK_INT;
            info.osRelease = android.os.Build.VERSION.RELEASE;
            info.fingerprint = android.os.Build.FINGERPRINT;

            info.deviceId = "";
            info.buildFingerprint = DeviceInfo.getBuildFingerprint();
            info.country = emptyIfNull(DeviceInfo.getCountryCode(context));
            info.locale = emptyIfNull(DeviceInfo.getLocaleString(context));
            // Taken from the JVM default locale, separately from the locale string that DeviceInfo
            // derives from the context.
            info.language = emptyIfNull(Locale.getDefault().getLanguage());

            if (manager != null) {
                info.networkType = manager.getNetworkType();
                info.networkCountry = emptyIfNull(manager.getNetworkCountryIso());
                info.networkOperator = emptyIfNull(manager.getNetworkOperatorName());
            } else {
                // Only the strings are set here; networkType keeps its int default of 0.
                info.networkCountry = "";
                info.networkOperator = "";
            }

            // getRawOffset leaves out daylight saving; for example, a zone at UTC+8 gives 8 × 3600
            // × 1000 = 28800000.
            info.timeZoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();
            info.timeZoneId = emptyIfNull(Calendar.getInstance().getTimeZone().getID());

            // If this comes back empty, getAndroidId can fill it in later in dynamic mode.
            info.androidId = emptyIfNull(DeviceInfo.getDeviceId(context));
            info.reserved = "";

            info.hashedUuid = emptyIfNull(DeviceInfo.getHashedUuid(context));
            info.wlanMac = emptyIfNull(DeviceInfo.getMacAddress("wlan0"));
            // Assigned only after every field is set, so a throw during collection leaves
            // cachedInfo null and the next call tries again.
            cachedInfo = info;
        }

        return cachedInfo;
    }

    public final String getAndroidId(boolean isDynamic) {
        // getDeviceInfo may run the full collection here, so a first call must also come from a
        // non-main thread.
        String androidId = getDeviceInfo().androidId;
        if ((TextUtils.isEmpty(androidId) || TextUtils.equals(androidId, "")) && isDynamic) {
            androidId = emptyIfNull(DeviceInfo.getDeviceId(App.getInstance()));
            // Stores the refetched value in the shared snapshot, so later reads skip the refetch.
            getDeviceInfo().androidId = androidId;
        }
        return androidId;
    }

    /**
     * Processing null value, set to empty, prevent a null pointer exception
     */
    private static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
