/*
 * Receives FCM messages and hands each non-null one, with this service as the context, to
 * NotificationHelper for handling.
 */
package com.dalrania.android.fcm;

import com.dalrania.android.modules.notification.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        super.onMessageReceived(message);
        if (message != null) {
            NotificationHelper.getInstance().handleMessage(this, message);
        }
    }
}
