// Stand-in for the push SDK's message service base: onMessageReceived runs off the main thread for each message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Intent action the service is declared for; its string extras are the message's data. */
    public static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Stand-in only: hands the message to the service on a worker thread, as a push would, and
     * returns once onMessageReceived has finished.
     */
    public static void deliver(final FirebaseMessagingService service, final RemoteMessage message) {
        Thread worker = new Thread(() -> service.onMessageReceived(message), "push-stand-in");
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder(getPackageName());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) {
                        builder.addData(key, String.valueOf(value));
                    }
                }
            }
            deliver(this, builder.setMessageId(String.valueOf(System.currentTimeMillis())).build());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
