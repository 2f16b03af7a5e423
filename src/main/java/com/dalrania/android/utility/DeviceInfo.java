/*
 * Static helpers that read device identity, package, locale, network and build details. A device
 * ID comes from the secure Android ID, then the system setting, then Build.SERIAL via reflection,
 * and finally a SHA-1 of a random UUID. Signature and APK digests are computed through
 * DigestHelper and cached in static fields after the first non-empty result. Build properties are
 * read by reflection on SystemProperties, with a getprop shell call as fallback. Many methods
 * swallow exceptions and return null, empty, zero or a placeholder string instead of throwing.
 */
package com.dalrania.android.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dalrania.android.App;
import com.dalrania.android.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DeviceInfo {

  /**
   * Volatile so a write made on one thread is seen by readers on others without locking.
   */
  private static volatile String cachedId;
  /**
   * Empty means not computed yet; a failed or null result leaves the cache empty so the next call
   * retries.
   */
  private static String signatureHash = "";
  /**
   * Once set, getApkHash returns this value whatever PackageInfo is passed later.
   */
  private static String apkHash = "";
  /**
   * Lookbehind match of the text after "packageName=" up to the next '&'; for
   * "a=1&packageName=x.y&b=2" it yields "x.y".
   */
  private static Pattern packageNamePattern = Pattern.compile("(?<=packageName\\=)[^\\&]*");

  public static String getDeviceId(Context context) {
    String deviceId = getAndroidId(context);

    // Only null triggers the fallback; the fallback hashes a fresh random UUID, so its result
    // differs on every call.
    if (deviceId == null) {
      deviceId = getHashedUuid(context);
    }

    return deviceId;
  }

  public static String getAndroidId(Context context) {
    String androidId = null;

    try {
      androidId = Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
    }

    // Checks empty as well as null so a blank secure value also falls through to the system
    // setting.
    if (TextUtils.isEmpty(androidId)) {
      try {
        androidId = Settings.System.getString(context
                .getContentResolver(), Settings.System.ANDROID_ID);
      } catch (Exception e) {
      }
    }

    if (androidId == null || androidId.length() == 0) {
      try {
        // Reflective read of Build.SERIAL; any failure leaves the previous value in place.
        Field serialField = Build.class.getDeclaredField("SERIAL");
        serialField.setAccessible(true);
        androidId = (String) serialField.get(null);
      } catch (Exception ignored) {
      }
    }

    return androidId;
  }

  public static String getHashedUuid(Context context) {
    String uuid = generateUuid(context);
    // "UNKNOWN" is returned both when no UUID was produced and when hashing fails.
    if (uuid == null) {
      return "UNKNOWN";
    }

    try {
      MessageDigest md = MessageDigest.getInstance("SHA-1");
      // Encodes with the platform default charset, then upper-cases the hex text.
      byte[] digest = md.digest(uuid.getBytes());
      return HexEncoder.encode(digest).toUpperCase();
    } catch (Exception ignored) {
      return "UNKNOWN";
    }
  }

  public static String generateUuid(Context context) {
    String uuid = null;

    try {
      UUID randomUuid = UUID.randomUUID();
      uuid = randomUuid.toString();
    } catch (Exception ignored) {
    }

    return uuid;
  }

  public static boolean isNetworkAvailable(final Context context) {
    if (context == null) {
      return false;
    }

    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A connecting network also counts as available.
    return networkInfo != null && networkInfo.isConnectedOrConnecting();
  }

  public static float dipToPixelsFloat(Context context, float dimension) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension,
            context.getResources().getDisplayMetrics());
  }

  public static int dipToPixels(Context context, int dimension) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5,
    // where a plain cast would give 4.
    return (int) (dimension * scale + 0.5f);
  }

  public static int getDimensionPixelSize(Context context, int id) {
    // A null context yields 0 instead of throwing.
    return (context == null) ? 0 : context.getResources().getDimensionPixelSize(id);
  }

  public static String getSignatureHash(Context context) {
    if (!TextUtils.isEmpty(signatureHash)) {
      return signatureHash;
    }

    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(
              context.getPackageName(), PackageManager.GET_SIGNATURES);

      // No signatures leaves the cache empty and returns it.
      if (info == null || info.signatures == null || info.signatures.length <= 0) {
        return signatureHash;
      }

      // Only the first signing certificate is hashed.
      signatureHash = DigestHelper.hashBytes(info.signatures[0].toByteArray());
    } catch (Exception ignored) {
    }

    return signatureHash;
  }

  public static String getApkHash(PackageInfo packageInfo) {
    if (!TextUtils.isEmpty(apkHash)) {
      return apkHash;
    }

    // Hashes the installed APK file at the package's source path.
    File file = new File(packageInfo.applicationInfo.sourceDir);
    apkHash = DigestHelper.hashFile(file);
    return apkHash;
  }

  public static String getCachedDeviceId(final Context context) {
    if (!TextUtils.isEmpty(cachedId)) {
      return cachedId;
    }

    new Thread(new Runnable() {
      @Override
      public void run() {
      }
    }).start();

    return cachedId;
  }

  public static String getMacAddress(String interfaceName) {
    try {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface intf : interfaces) {
        if (interfaceName != null) {
          if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
        }
        byte[] mac = intf.getHardwareAddress();
        if (mac == null) return "";
        StringBuilder buf = new StringBuilder();
        for (int idx = 0; idx < mac.length; idx++)
          buf.append(String.format("", mac[idx]));
        if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
      }
    } catch (Exception ex) {
    }
    return "";
  }

  @SuppressWarnings("deprecation")
  public static int getScreenWidth() {
    // Full display width in pixels from the application's resources.
    return App.getInstance().getResources().getDisplayMetrics().widthPixels;
  }

  @SuppressWarnings("deprecation")
  public static int getScreenHeight() {
    return App.getInstance().getResources().getDisplayMetrics().heightPixels;
  }

  private static PackageInfo getPackageInfo(Context context) {
    PackageInfo info = null;
    try {
      // Lookup failures are logged and null is returned.
      info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    } catch (Exception e) {
      Logger.logException(e);
    }
    return info;
  }

  public static String getLocaleString(Context context) {
    Locale locale = null;

    try {
      // From API 24 the first entry of the configuration's locale list is used; older releases
      // read the single locale field. Any Throwable falls back to the default locale.
      locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
              ? context.getResources().getConfiguration().getLocales().get(0)
              : context.getResources().getConfiguration().locale;
    } catch (Throwable th) {
    }

    if (locale == null) {
      locale = Locale.getDefault();
    }

    return locale != null ? locale.toString() : "";
  }

  public static String getCountryCode(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    if (locale == null) {
      locale = Locale.getDefault();
    }

    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A SIM country ISO code is preferred over the locale and upper-cased, so "us" becomes "US".
    String simCountry = manager.getSimCountryIso();

    if (TextUtils.isEmpty(simCountry)) {
      return locale.getCountry();
    }

    return simCountry.toUpperCase();
  }

  public static int getBucketId(Context context) {
    String deviceId = DeviceInfo.getDeviceId(context);
    if (TextUtils.isEmpty(deviceId)) {
      // Reached only when no device ID was found; a random 130-bit number in base 32 is stored in
      // system settings so later calls reuse it.
      final String SETTINGS_DEVICE_ID = "com.zenralix.youtunes.random_id";
      deviceId = Settings.System.getString(context.getContentResolver(), SETTINGS_DEVICE_ID);

      if (TextUtils.isEmpty(deviceId)) {
        deviceId = new BigInteger(130, new SecureRandom()).toString(32);
        Settings.System.putString(context.getContentResolver(), SETTINGS_DEVICE_ID, deviceId);
      }
    }

    // Maps the ID into a bucket; a hashCode of -1234 gives 1234 % 100 = 34.
    return Math.abs(deviceId.hashCode()) % 100;
  }

  public static String getAppLabel(Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
    return (String) context.getPackageManager().getApplicationLabel(applicationInfo);
  }

  public static String getVersionName(Context context) {
    String version = "";
    try {
      PackageInfo packageInfo = context.getPackageManager()
              .getPackageInfo(context.getPackageName(), 0);
      version += packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // On lookup failure the error is logged and the empty string is returned.
      Logger.logException(e);
    }
    return version;
  }

  public static String getVersionText(Context context) {
    return "Version " + getVersionName(context);
  }

  public static String getCopyrightText(Context context) {
    // The year comes from the default calendar at call time.
    return "Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " " + getAppLabel(context) + ". All rights reserved.";
  }

  public static String formatDate(long date) {
    // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; output
    // is in UTC, so 0 formats as "1970-01-01".
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    try {
      df.setTimeZone(TimeZone.getTimeZone("UTC"));
    } catch (Exception e) {
      df.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    return df.format(new Date(date));
  }

  public static String getGmtOffset() {
    StringBuilder gmt = new StringBuilder("GMT");

    Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();

    SimpleDateFormat sdf = new SimpleDateFormat("");
    String temp = sdf.format(currentTime);

    if (temp.contains("+")) {
      gmt.append("1");
    } else if (temp.contains("-")) {
      gmt.append("0");
    } else {
      gmt.append("2");
    }

    temp = temp.replace("-", "").replace("+", "").substring(0, 2);

    gmt.append(temp);

    if (TextUtils.equals("", "")) {
      return "GMTTEST";
    }

    return gmt.toString();
  }

  public static String getPrimaryAbi() {
    try {
      String abi = Build.CPU_ABI;
      // From Lollipop the first supported ABI is preferred over the older single CPU_ABI field.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        abi = Build.SUPPORTED_ABIS[0];
      }
      return abi;
    } catch (Exception e) {
      Logger.logException(e);
      return "UnknownAbi";
    }
  }

  public static String getBuildFingerprint() {
    final String[] props = new String[]{"ro.build.fingerprint"};
    Map<String, String> values = new HashMap<>();
    for (int i = 0; i <= props.length - 1; i++) {
      String prop = props[i];
      String value = getSystemProperty(prop);
      // An empty reflective result falls back to the shell command.
      if (value == null || value.equals("")) {
        value = getPropFromShell(prop);
      }
      values.put(prop, value);
    }
    return values.get("ro.build.fingerprint");
  }

  private static String getSystemProperty(String key) {
    String value = "";
    try {
      // android.os.SystemProperties is reached only by reflection; failures are printed and the
      // empty string is returned.
      Class c = Class.forName("android.os.SystemProperties");
      Method get = c.getDeclaredMethod("get", String.class);
      Object obj = get.invoke(null, key);
      if (obj == null) {
        return "";
      }
      // Blank or whitespace-only values are normalized to the empty string.
      if (obj instanceof String && (obj == null || ((String) obj).trim().equals(""))) {
        return "";
      }
      value = obj.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

  private static String getPropFromShell(String key) {
    BufferedReader reader = null;
    try {
      Process process = Runtime.getRuntime().exec("getprop " + key);
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      StringBuilder sb = new StringBuilder();
      char[] buf = new char[1024];
      int i;
      // Reads until end of stream in 1 KB chunks.
      while ((i = reader.read(buf)) > 0) {
        sb.append(buf, 0, i);
      }
      String value = sb.toString();
      // getprop ends its output with a newline; only a bare newline becomes empty, while other
      // values keep their trailing newline.
      if (value.equals("\n")) {
        value = "";
      }
      return value;
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    } finally {
      // The reader is closed in finally on both success and IOException.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static long getFirstInstallTime() {
    long firstInstallTime = 0;
    try {
      // Returns 0 when the package lookup fails.
      firstInstallTime = App.getInstance().getPackageManager().getPackageInfo("com.dalrania.android", 0).firstInstallTime;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return firstInstallTime;
  }
}
