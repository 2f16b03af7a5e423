/*
 * Shows the splash screen and decides where to go next. With a stored identity it asks the server
 * for main info and goes to home or login from the reply. Without one it goes to login. Both paths
 * first wait out a minimum display time measured from onCreate, then finish the splash so it is
 * not left in the back stack. Purchase restoration and the page trace start on every create.
 */
package com.dalrania.android.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrania.android.R;
import com.dalrania.android.fcm.InstanceIdService;
import com.dalrania.android.intent.IntentExtras;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.modules.subscribe.PurchaseRestorer;
import com.dalrania.android.nano.PSCProto;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import tools.track.ex.CommonEvent;

public class SplashActivity extends BaseActivity{

    private long startTime = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DataBindingUtil.setContentView(this, R.layout.m_splash_activity);
        startTime = System.currentTimeMillis();

        String targetPage = IntentExtras.getIntentString(this, "TargetPage", "Default");
        String pscId = IntentExtras.getIntentString(this, "PscId", "");

        // With a stored identity the main-info request is tracked through addDisposable, and the
        // push token is registered. Otherwise the login jump is wrapped in an Observable; its
        // emitter is never used.
        if (null != UserInfoCache.getInstance().getIdentityInfo()) {
            Logger.info("存在上次记录的identityInfo ，开始进行服务器登录标识过期验证 ... ");
            addDisposable(UserInfoCache.getInstance().requestMainInfo((mainInfoResponse, error) -> onVerifyResult(targetPage, pscId, mainInfoResponse, error)));
            InstanceIdService.registerFcmToken();
        } else {
            RxHelper.subscribeAsync(Observable.create(emitter -> onNoIdentity(targetPage, pscId, emitter)));
        }
        PurchaseRestorer.getInstance().restore();
        CommonEvent.Show_Page_Splash.trace();
    }
    private void onVerifyResult(String targetPage, String pscId, PSCProto.MainInfoResponse mainInfoResponse, Throwable error) {
        // status 0 with reLogin false goes to home; reLogin true goes to login.
        if (null != mainInfoResponse && mainInfoResponse.status == 0) {
            if (!mainInfoResponse.reLogin) {
                waitMinimum(1000);
                Logger.info("服务器验证无需重新登录！跳转主界面");
                HomeActivity.start(this, targetPage, pscId);
            } else {
                waitMinimum(1000);
                Logger.warn("服务器验证需要重新登录！跳转登录界面");
                LoginActivity.start(this, targetPage, pscId);
            }
        } else {
            // 判断数据是否完备
            waitMinimum(1000);
            Logger.error("服务器登录标识验证异常！跳转登录界面");
            // When verification fails, cached main info plus a non-empty token and a non-zero
            // pscId still allow home, so a network error does not force a new login.
            if (null != UserInfoCache.getInstance().getMainInfo()
                    && null != UserInfoCache.getInstance().getIdentityInfo()
                    && !TextUtils.isEmpty(UserInfoCache.getInstance().getIdentityInfo().pscToken)
                    && 0 != UserInfoCache.getInstance().getIdentityInfo().pscId) {
                HomeActivity.start(this, targetPage, pscId);
            } else {
                LoginActivity.start(this, targetPage, pscId);
            }
        }
        // Reached on every branch, after the next screen has been started.
        finish();
    }
    private void onNoIdentity(String targetPage, String pscId, ObservableEmitter<Object> emitter) throws Exception {
        waitMinimum(1500);
        Logger.warn("不存在上次记录的identityInfo ， 跳转登录界面");
        LoginActivity.start(this, targetPage, pscId);
        finish();
    }

    /**
     * Opens home directly, with the same extras and task clearing as LoginActivity.start.
     */
    public static void launchHome(Activity activity, String targetPage, String pscId) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("TargetPage", targetPage);
        intent.putExtra("PscId", pscId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 保证闪屏页的最小停留时间
     *
     * @param ms 毫秒
     */
    private void waitMinimum(long ms) {
        // The remainder is slept on the calling thread: with startTime 400 ms ago and ms = 1000,
        // it sleeps 600 ms; at 1200 ms elapsed it returns at once.
        long elapsedTime = Math.abs(System.currentTimeMillis() - startTime);
        if (elapsedTime < ms) {
            try {
                Thread.sleep(ms - elapsedTime);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }
    }
}
