/*
 * Keeps the device's FCM token in step with the server and with a Firebase topic. When Firebase
 * reports a new token, onTokenRefresh stores it under fcm_last_token and clears the set of pscIds
 * already registered. It then calls registerFcmToken and posts a message that makes the
 * main-thread handler call subscribeTopic. registerFcmToken reads the stored token and the
 * registered set back from ConfigPreferences, and adds the pscId to the set only on a status 0
 * reply. Because the preferences are the shared state, the token must be stored and the set
 * cleared before registerFcmToken runs.
 */
package com.dalrania.android.fcm;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.DeviceInfo;
import com.dalrania.android.utility.ResponseCallback;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Fcm token 生成服务
 */

public class InstanceIdService extends FirebaseInstanceIdService {
    /**
     * Message code 0; the switch in getHandler reacts only to this value.
     */
    private final int subscribeTopicMessage = 0;
    /**
     * These two texts serve only as a flag inside subscribeTopic and are not sent anywhere.
     */
    private final String successText = "success";
    private final String failureText = "not a real token.";
    private Handler handler;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(fcmToken)) {
            Logger.info("FCM-> FcmToken刷新,记录被重置！ fcmToken = " + fcmToken);
            ConfigPreferences.getInstance().putString("fcm_last_token", fcmToken);
            // An empty set makes the following registerFcmToken send the new token for whichever
            // pscId is current, so a pscId 42 that was listed before must register again.
            ConfigPreferences.getInstance().putStringSet("fcm_token_register_pscids", new HashSet<>());

            registerFcmToken();
            // 移除尚未处理的订阅消息，再重新订阅
            getHandler().removeMessages(subscribeTopicMessage);
            getHandler().sendEmptyMessage(subscribeTopicMessage);
        } else {
            Logger.warn("FCM-> FcmToken刷新异常！");
        }
    }

    /**
     * 订阅Topic(时区)
     * 1、调用Android：FirebaseInstanceId.getInstance().getToken() 获取FCM Token，判断该Token是否为空；
     * <p>
     * 2、在FCM Token不为空的情况下，调用FirebaseMessaging.getInstance().subscribeToTopic(topicName) 向Firebase订阅时区Topic。
     */
    private void subscribeTopic() {
        try {
            String offsetTopic = DeviceInfo.getGmtOffset();
            String token = FirebaseInstanceId.getInstance().getToken();
            boolean noToken = TextUtils.isEmpty(token);
            // The text only decides whether to subscribe; with an empty token no topic is
            // subscribed.
            String currToken = noToken ? failureText : successText;
            if (TextUtils.equals(currToken, successText)) {
                FirebaseMessaging.getInstance().subscribeToTopic(offsetTopic);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void registerFcmToken() {
        PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        if (identityInfo == null) {
            Logger.warn("FCM-> 无法获取IdentityInfo，放弃注册！");
            return;
        }
        // Copied into a new HashSet, which is the set the callback later adds to and writes back.
        final Set<String> registeredPscIdSet = new HashSet<>(ConfigPreferences.getInstance().getStringSetWithDefault("fcm_token_register_pscids"));
        // pscIds are kept as decimal strings, so pscId 42 is stored and looked up as "42".
        boolean registered = registeredPscIdSet.contains(identityInfo.pscId + "");
        final String lastFcmToken = ConfigPreferences.getInstance().getStringWithDefault("fcm_last_token");
        // Returns without a request when this pscId is already in the set or when
        // StringUtils.isNotEmpty reports no stored token; both cases log the same line.
        if (registered || !StringUtils.isNotEmpty(lastFcmToken)) {
            Logger.info("FCM-> pscId = " + identityInfo.pscId + " FcmToken已注册成功，无需重复注册");
            return;
        }
        Logger.info("FCM-> pscId = " + identityInfo.pscId + " 开始向服务器请求注册FcmToken " + lastFcmToken + " ...");

        ResponseCallback<PSCProto.RefreshedTokenResponse> callback = (refreshedTokenResponse, throwable) -> {
            // A null response (the error path) or any non-zero status leaves the set unchanged, so
            // the next call sends the token again.
            if (refreshedTokenResponse == null || refreshedTokenResponse.status != 0) {
                Logger.error("FCM-> 服务器注册FcmToken失败！refreshedTokenResponse = " + refreshedTokenResponse);
                return;
            }
            registeredPscIdSet.add(identityInfo.pscId + "");
            ConfigPreferences.getInstance().putStringSet("fcm_token_register_pscids", registeredPscIdSet);
            Logger.info("FCM-> 服务器注册FcmToken成功！");
        };
        PscRequests.refreshFcmToken(identityInfo, lastFcmToken, callback);
    }

    /**
     * Messages run on the main thread; only subscribeTopicMessage starts a subscription.
     */
    private Handler getHandler() {
        // Created once on first use and bound to the main looper, so subscribeTopic runs on the
        // main thread and removeMessages in onTokenRefresh reaches messages posted earlier.
        if (handler == null) {
            handler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case subscribeTopicMessage:
                            subscribeTopic();
                            break;
                    }
                }
            };
        }
        return handler;
    }
}
