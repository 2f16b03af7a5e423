// Stand-in for the push SDK's token service base: onTokenRefresh runs when a new token is given.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Intent action the service is declared for; starting it with this action counts as a new token. */
    public static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    /** Stand-in only: gives the device a new token and tells the service, as a token change would. */
    public static void deliverToken(FirebaseInstanceIdService service, String token) {
        FirebaseInstanceId.getInstance().setToken(token);
        service.onTokenRefresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                FirebaseInstanceId.getInstance().setToken(token);
            }
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
