/*
 * Turns incoming Firebase Cloud Messaging data messages into VMMessage records and, for type 2 or
 * the signed-in account, a system notification that opens VMMessageActivity. The helper is a
 * double-checked volatile singleton, and creating it registers the "channel1" channel on Android O
 * and later, where the builder uses that same id. handleMessage runs synchronized: it parses the
 * data map, takes content from the payload or from localized templates, stores the record under
 * its pscId, then decides whether to notify. An exception at any step ends the rest of the steps
 * and is only logged, so a malformed message is dropped.
 */
package com.dalrania.android.modules.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.PscDataBase;
import com.dalrania.android.modules.message.VMMessage;
import com.dalrania.android.modules.message.VMMessageActivity;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.utility.TimeUtils;
import com.google.firebase.messaging.RemoteMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tools.track.ex.CommonEvent;

public class NotificationHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper.
     */
    private volatile static NotificationHelper instance = null;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private List<Object> observers = new LinkedList<>();

    private NotificationHelper() {
        observers.add(this);

        // Channels exist only from API 26. The id must match the one given to the builder, and
        // registering an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String description = App.getInstance().getResources().getString(R.string.message_channel1_desc);
            NotificationChannel channel = new NotificationChannel("channel1", description, NotificationManager.IMPORTANCE_HIGH);

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * synchronized so concurrent messages are stored and shown one at a time.
     */
    public synchronized void handleMessage(Context context, @NonNull RemoteMessage remoteMessage) {
        try {
            Logger.info("收到消息: MessageId = " + remoteMessage.getMessageId() + " , MessageType = " + remoteMessage.getMessageType() + " , MessageFrom = " + remoteMessage.getFrom() + " , MessageTo = " + remoteMessage.getTo() + " , MessageData = " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            // type and sentTs are required: a missing key makes the parse throw and the message is
            // dropped. pscId is optional and defaults to -1.
            int type = Integer.parseInt(data.get("type"));
            int pscId = data.containsKey("pscId") ? Integer.parseInt(data.get("pscId")) : -1;
            long sentTs = Long.parseLong(data.get("sentTs"));
            String content = data.get("content");
            String subject = data.get("subject");
            String vmName = data.get("vmName");
            String messageId = remoteMessage.getMessageId();

            VMMessage info = new VMMessage();
            info.type = type;
            info.pscId = pscId;
            info.sentTs = sentTs;
            info.title = subject;
            info.content = content;
            info.isRead = false;

            info.messageId = messageId;

            // Types 1, 2 and any type not listed keep the payload content; types 11 to 13 replace
            // it.
            switch (type) {
                case 1:
                case 2:
                    // content comes with the message itself
                    break;
                case 11:
                case 12:
                case 13:
                    // content is built locally from vmName and leftTime
                    long leftTime = Long.parseLong(data.get("leftTime"));

                    // Replacing a missing name with an empty string keeps "null" out of the
                    // message text.
                    if (StringUtils.isEmpty(vmName))
                        vmName = "";

                    if (type == 11) {
                        info.content = App.getInstance().getString(R.string.message_alert_little_time_for_free_phone, vmName, TimeUtils.formatDuration(leftTime * 1000, true));
                    } else if (type == 12) {
                        info.content = App.getInstance().getString(R.string.message_alert_little_time_for_payed_phone, vmName, TimeUtils.formatDuration(leftTime * 1000, true));
                    } else if (type == 13) {
                        info.content = App.getInstance().getString(R.string.message_alert_little_time_for_overtime_phone, vmName, TimeUtils.formatDuration(leftTime * 1000, true));
                    }
            }

            // Only messages with a pscId are saved, each in that pscId's own database and marked
            // unread.
            if (info.pscId != -1) {
                PscDataBase.getInstance(info.pscId).messageDao().insertAll(info);
            }

            // Type 2 is always shown; others only when pscId matches the signed-in identity. With
            // no identity, only type 2 is shown, even a type 2 with pscId -1 that was never
            // stored.
            if (info.type == 2 || (UserInfoCache.getInstance().getIdentityInfo() != null && info.pscId == UserInfoCache.getInstance().getIdentityInfo().pscId)) {
                Intent intent = new Intent(context, VMMessageActivity.class);
                intent.putExtra("TargetPage", "Message");
                intent.putExtra("MessageType", "" + info.type);
                intent.putExtra("PscId", "" + info.pscId);
                // Reuses an existing message screen at the top instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                // PendingIntent, whose extras become those of the latest message.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance(), "channel1");
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.m_message_small_icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.ic_launcher));
                builder.setContentTitle(DeviceInfo.getAppLabel(App.getInstance()));
                builder.setContentText(info.content);
                builder.setContentIntent(pendingIntent);

                Notification notification = builder.build();

                NotificationManager notificationManager =
                        (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 1 makes each new notification replace the previous one.
                notificationManager.notify(1, notification);

                // Records a show event with the type, message id and formatted send time.
                CommonEvent.Notification_Show.trace(info.type, info.messageId, TimeUtils.formatDateTime(info.sentTs));
            } else {
                Logger.info("收到非本登录账号消息！不显示通知！");
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

}
