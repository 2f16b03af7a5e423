/*
 * Builds the two protobuf descriptions of this install and handset that requests carry. clientInfo
 * copies app identity, version, installer and install time from the AppInfoCache singleton and
 * reads three ad attribution strings from ConfigPreferences. deviceInfo copies hardware, screen,
 * OS, locale, network and time zone fields from the DeviceInfoCache singleton. Both methods are
 * static and create a new message on each call. They keep no state of their own, so their values
 * are only as current as the caches they read.
 */
package com.dalrania.android.api;

import com.dalrania.android.App;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.utility.DeviceInfo;

public abstract class InfoProvider<P> {
    public static PSCProto.ClientInfo clientInfo() {
        final AppInfoCache appInfoCache = AppInfoCache.getInstance();

        PSCProto.ClientInfo clientInfo = new PSCProto.ClientInfo();
        clientInfo.channel = appInfoCache.getCachedInfo().channel;
        clientInfo.pkgName = appInfoCache.getCachedInfo().pkgName;
        clientInfo.signatureMD5 = appInfoCache.getSignatureMd5(true);
        clientInfo.versionName = appInfoCache.getCachedInfo().versionName;
        clientInfo.versionCode = appInfoCache.getCachedInfo().versionCode;
        clientInfo.installerPackageName = appInfoCache.getCachedInfo().installerPackageName;
        clientInfo.userGroupId = appInfoCache.getCachedInfo().userGroupId;
        // Each of the three attribution fields is read with an empty-string default for a key that
        // has no stored value.
        clientInfo.channelNetwork = ConfigPreferences.getInstance().getString("ad_channel_net_work", "");
        clientInfo.channelCampaign = ConfigPreferences.getInstance().getString("ad_channel_campaign", "");
        clientInfo.channelAdGroup = ConfigPreferences.getInstance().getString("ad_channel_ad_group", "");
        clientInfo.installTime = appInfoCache.getCachedInfo().firstInstallTime;
        return clientInfo;
    }

    public static PSCProto.DeviceInfo deviceInfo() {
        final DeviceInfoCache deviceInfoCache = DeviceInfoCache.getInstance();

        PSCProto.DeviceInfo deviceInfo = new PSCProto.DeviceInfo();
        // osName is a fixed literal. Every other field comes from the device cache, except
        // configLanguage, which comes from DeviceInfo.getLocaleString.
        deviceInfo.osName = "android";
        deviceInfo.deviceModel = deviceInfoCache.getDeviceInfo().model;
        deviceInfo.deviceVendor = deviceInfoCache.getDeviceInfo().manufacturer;
        deviceInfo.deviceFamily = deviceInfoCache.getDeviceInfo().product;
        deviceInfo.resolutionWidth = deviceInfoCache.getDeviceInfo().screenWidth;
        deviceInfo.resolutionHeight = deviceInfoCache.getDeviceInfo().screenHeight;
        deviceInfo.sdkInt = deviceInfoCache.getDeviceInfo().sdkInt;
        deviceInfo.osVersion = deviceInfoCache.getDeviceInfo().osRelease;
        deviceInfo.fingerprint = deviceInfoCache.getDeviceInfo().fingerprint;
        deviceInfo.deviceCountry = deviceInfoCache.getDeviceInfo().country;
        deviceInfo.configLanguage = deviceInfoCache.getDeviceInfo().locale;
        // This assignment replaces the cached locale set on the line above, so configLanguage
        // carries the string that DeviceInfo.getLocaleString builds from the App instance.
        deviceInfo.configLanguage = DeviceInfo.getLocaleString(App.getInstance());
        deviceInfo.localLanguage = deviceInfoCache.getDeviceInfo().language;
        deviceInfo.networkCountry = deviceInfoCache.getDeviceInfo().networkCountry;
        deviceInfo.carrier = deviceInfoCache.getDeviceInfo().networkOperator;
        deviceInfo.timezoneOffset = deviceInfoCache.getDeviceInfo().timeZoneOffset;
        deviceInfo.timezoneId = deviceInfoCache.getDeviceInfo().timeZoneId;
        deviceInfo.androidId = deviceInfoCache.getAndroidId(true);
        // androidAdId and imei take the cache's reserved and hashedUuid fields as they stand; no
        // conversion happens here.
        deviceInfo.androidAdId = deviceInfoCache.getDeviceInfo().reserved;
        deviceInfo.imei = deviceInfoCache.getDeviceInfo().hashedUuid;
        deviceInfo.buildFingerPrint = deviceInfoCache.getDeviceInfo().buildFingerprint;
        return deviceInfo;
    }
}
