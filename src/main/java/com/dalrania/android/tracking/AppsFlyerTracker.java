/*
 * Holds one application-wide tracker that sets up the AppsFlyer SDK when first requested. The
 * constructor hands the SDK the device id and records the dev key. It registers activity lifecycle
 * callbacks on API 14 and above and disables SDK logs at the end. If no dev key is available, it
 * logs an error, disables logs and returns before any lifecycle setup.
 */
package com.dalrania.android.tracking;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.appsflyer.AFLogger;
import com.appsflyer.ab;
import com.appsflyer.af;
import com.appsflyer.h;
import com.appsflyer.h$1;
import com.appsflyer.v$3;
import com.dalrania.android.App;
import com.dalrania.android.utility.DeviceInfo;

public final class AppsFlyerTracker extends tools.track.ContextHolder {

    private h appsFlyer;
    private static AppsFlyerTracker instance;

    /**
     * Synchronized so concurrent first calls build only one instance, which is tied to the App
     * singleton.
     */
    public static synchronized AppsFlyerTracker getInstance() {
        if (instance == null) {
            instance = new AppsFlyerTracker(App.getInstance());
        }
        return instance;
    }

    private AppsFlyerTracker(Application application) {
        super(application);
        this.appsFlyer = h.a();
        h.b(false);
        h.a(false);
        // The same device id is recorded with setAndroidIdData and then set on the SDK singleton
        // in the next two statements.
        String deviceId = DeviceInfo.getDeviceId(application);
        af.a().a("setAndroidIdData", deviceId);
        this.appsFlyer.h = deviceId;
        h.a(DeviceInfo.getDeviceId(application));

        // start tracking with the AppsFlyer dev key
        App app = App.getInstance();
        af.a().a("startTracking", "YOUR_APPSFLYER_DEV_KEY");
        AFLogger.c(String.format("Starting AppsFlyer Tracking: (v%s.%s)", "4.8.10", "381"));
        AFLogger.c("Build Number: 381");
        com.appsflyer.i.a().b(app.getApplicationContext());
        if (!TextUtils.isEmpty("YOUR_APPSFLYER_DEV_KEY")) {
            com.appsflyer.i.a().a("AppsFlyerKey", "YOUR_APPSFLYER_DEV_KEY");
            v$3.a("YOUR_APPSFLYER_DEV_KEY");
        } else if (TextUtils.isEmpty(com.appsflyer.i.a().a("AppsFlyerKey"))) {
            AFLogger.d("ERROR: AppsFlyer SDK is not initialized! You must provide AppsFlyer Dev-Key either in the 'init' API method (should be called on Application's onCreate),or in the startTracking API method (should be called on Activity's onCreate).");
            com.appsflyer.i.a().a("disableLogs", true);
            return;
        }
        com.appsflyer.i.a().b(app.getApplicationContext());
        // registerActivityLifecycleCallbacks exists from API 14; older devices take the else
        // branch instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && appsFlyer.f == null) {
                ab.a();
                appsFlyer.f = new h$1(appsFlyer);
                ab.b().b = appsFlyer.f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    app.registerActivityLifecycleCallbacks(ab.a);
                }
            }
        } else {
            AFLogger.c("SDK<14 call trackEvent manually");
            AFLogger.c("onBecameForeground");
            h.a().d = System.currentTimeMillis();
            h.a().b(app, null, null);
            AFLogger.a();
        }
        // Runs after either lifecycle branch, leaving SDK logs off once setup is done.
        com.appsflyer.i.a().a("disableLogs", true);
    }

}
