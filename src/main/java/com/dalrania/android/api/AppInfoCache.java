/*
 * Keeps one lazily built snapshot of this app's identity in a process-wide singleton: channel,
 * package and version, APK and signing-certificate hashes, installer package, user group bucket
 * and first-install time. getCachedInfo calls buildCachedInfo on first use or after the stale flag
 * has been set, and otherwise returns the same object. getSignatureMd5 reads the signature from
 * that snapshot; in dynamic mode it recomputes an empty one and writes it back into the shared
 * snapshot.
 */
package com.dalrania.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrania.android.App;
import com.dalrania.android.log.Logger;
import com.dalrania.android.utility.DeviceInfo;

/**
 * Application information cache
 */
public class AppInfoCache {
    /**
     * Application information cache data
     */
    final class CachedInfo {

        String channel;
        /**
         * Filled from DeviceInfo.getApkHash; it stays null when reading the package info throws.
         */
        String fileMD5;
        String pkgName;
        String signatureMD5;
        int versionCode;
        String versionName;
        /**
         * @see PackageManager#getInstallerPackageName(String)
         */
        String installerPackageName;
        /**
         * Bucket value from DeviceInfo.getBucketId for the app context.
         */
        int userGroupId;
        boolean debug;
        long firstInstallTime;

        private CachedInfo() {
        }

        /**
         * console output Data
         */
        @Override
        public final String toString() {
            // Concatenates every field for console output; null fields print as the text null.
            return "CachedInfo{" +
                    ", channel='" + channel + '\'' +
                    ", fileMD5='" + fileMD5 + '\'' +
                    ", pkgName='" + pkgName + '\'' +
                    ", signatureMD5='" + signatureMD5 + '\'' +
                    ", versionCode=" + versionCode +
                    ", versionName='" + versionName + '\'' +
                    ", installerPackageName=" + installerPackageName +
                    ", userGroupId=" + userGroupId +
                    ", debug=" + debug +
                    ", firstInstallTime=" + firstInstallTime +
                    '}';
        }
    }

    // Singleton object
    private static AppInfoCache instance;
    // Application information cache Data
    private CachedInfo cachedInfo;
    // Cache tag
    private boolean stale = false;

    private AppInfoCache() {
    }

    /**
     * Double-checked creation; the class lock stops two threads from each making an instance.
     */
    public static AppInfoCache getInstance() {
        if (instance == null) {
            synchronized (AppInfoCache.class) {
                if (instance == null) {
                    instance = new AppInfoCache();
                }
            }
        }

        return instance;
    }

    /**
     * Cached application information, rebuilt when missing or stale
     */
    final synchronized CachedInfo getCachedInfo() {
        // Rebuilds when nothing is cached or stale is set; synchronized, so concurrent callers
        // wait for one build and share it.
        if (cachedInfo == null || stale) {
            cachedInfo = buildCachedInfo(App.getInstance());
            // The cache has been updated
            stale = false;
        }

        return cachedInfo;
    }

    /**
     * Generate application information
     */
    private CachedInfo buildCachedInfo(Context context) {
        CachedInfo cachedInfo = new CachedInfo();

        cachedInfo.userGroupId = DeviceInfo.getBucketId(context);
        // Channel, package name, version code and version name are constants here rather than
        // values read from the installed package.
        cachedInfo.channel = "B1";
        cachedInfo.pkgName = "com.dalrania.android";
        cachedInfo.versionCode = 7;
        cachedInfo.versionName = "1.0.3299";

        PackageManager pm = context.getPackageManager();
        try {
            // Package info is fetched with flags 0 only to hand it to DeviceInfo.getApkHash; any
            // exception is logged and fileMD5 is left unset.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            cachedInfo.fileMD5 = emptyIfNull(DeviceInfo.getApkHash(pi));
        } catch (Exception e) {
            Logger.logException(e);
        }

        cachedInfo.signatureMD5 = emptyIfNull(DeviceInfo.getSignatureHash(App.getInstance()));
        // The installer is looked up by the fixed package name, not context.getPackageName(); a
        // null result becomes an empty string.
        cachedInfo.installerPackageName = emptyIfNull(pm.getInstallerPackageName("com.dalrania.android"));

        cachedInfo.debug = false;

        cachedInfo.firstInstallTime = DeviceInfo.getFirstInstallTime();

        return cachedInfo;
    }

    /**
     * Processing null value, set to empty, prevent a null pointer exception
     */
    private static String emptyIfNull(String str) {
        // TextUtils.isEmpty treats null and the empty string alike, so both return an empty
        // string, and a non-empty string comes back unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Get package name signature
     *
     * @param isDynamic dynamic mode
     * @return String
     */
    public final String getSignatureMd5(boolean isDynamic) {
        // getCachedInfo may build the snapshot first, so the first call can compute hashes on the
        // caller's thread.
        String signature = getCachedInfo().signatureMD5;
        // cached signature is empty and dynamic mode is on: obtain it again
        if ((TextUtils.isEmpty(signature) || TextUtils.equals(signature, "")) && isDynamic) {
            signature = emptyIfNull(DeviceInfo.getSignatureHash(App.getInstance()));
            // Stores the recomputed value in the shared snapshot, so later callers read it without
            // recomputing.
            getCachedInfo().signatureMD5 = signature;
        }
        return signature;
    }
}
