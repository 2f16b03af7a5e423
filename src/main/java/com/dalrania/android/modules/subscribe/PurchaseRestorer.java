/*
 * Retries one-time in-app purchases that the billing library still reports as owned, taking each
 * one through server delivery and then a Google consume. restore() claims the isRunning guard,
 * builds a BillingHelper and connects. The connect result reaches billingListener, which queries
 * owned in-app purchases, sizes a CountDownLatch to their count, starts a RestoreWaiter on it and
 * runs restoreOrder for each purchase on its own Rx async subscription. restoreOrder emits a step
 * name and a VmSubscribe record, which RestoreResultHandler turns into server or consume requests.
 * Each finished purchase must count the latch down once so the waiter can clear isRunning.
 */
package com.dalrania.android.modules.subscribe;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.bi.iab.callbacks.SetupListener;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.utility.TimeUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * 消费失败订单补偿机制
 */
public class PurchaseRestorer {

    /**
     * Set once by getInstance and then shared by every caller, so one isRunning guard covers the
     * whole app.
     */
    private static PurchaseRestorer instance;

    /**
     * Stays true from restore() until the run ends. It is cleared on setup failure, on an empty
     * purchase list, in onFinished, when there is no account, or by RestoreWaiter once the latch
     * reaches zero; it is package-visible so RestoreWaiter can reset it.
     */
    boolean isRunning = false;

    public static PurchaseRestorer getInstance() {
        if (instance == null) {
            synchronized (PurchaseRestorer.class) {
                // The second null check, made under the class lock, stops two racing first callers
                // from each creating an instance.
                if (instance == null) {
                    instance = new PurchaseRestorer();
                }
            }
        }
        return instance;
    }

    private SetupListener billingListener = new SetupListener() {
        @Override
        public final void onResponse(Response response) {
            // A null or unsuccessful setup response ends the run at once by clearing isRunning.
            if (response != null && response.isSuccess()) {
                final Map<String, Purchase> purchaseMap = billingHelper.queryPurchases(SkuType.INAPP.toString());
                if (purchaseMap != null && !purchaseMap.isEmpty()) {
                    Logger.info("Back恢复--> purchaseMap = " + purchaseMap);
                    // The latch must exist before the waiter thread starts, because RestoreWaiter
                    // reads restorer.latch straight away; with three purchases it starts at 3, and
                    // each purchase's last callback takes one off.
                    latch = new CountDownLatch(purchaseMap.size());
                    new Thread(new RestoreWaiter(PurchaseRestorer.this)).start();
                    for (final Purchase purchase : StringUtils.toList(purchaseMap.values())) {
                        // Each purchase gets its own async pipeline, and its result goes to a new
                        // RestoreResultHandler bound to that purchase.
                        RxHelper.subscribeAsync(Observable.create(emitter -> restoreOrder(purchase, emitter)),
                                new RestoreResultHandler(PurchaseRestorer.this, purchase));
                    }
                } else {
                    Logger.info("Back恢复--> 没有商品订单需要恢复！");
                    isRunning = false;
                }
            } else {
                isRunning = false;
            }
        }

        @Override
        public final void onFinished() {
            isRunning = false;
        }
    };

    /**
     * Replaced on every restore() call. RestoreResultHandler and ConsumeListener read it to
     * consume purchases, so it must be set before connect() can fire the listener.
     */
    BillingHelper billingHelper;

    /**
     * Being synchronized makes the isRunning check and set atomic, so only one caller per run gets
     * past the guard; a call made while a run is active logs and returns.
     */
    public final synchronized void restore() {
        if (isRunning) {
            Logger.warn("Back恢复--> 正在执行恢复任务，放弃！");
            return;
        } else {
            isRunning = true;
        }
        this.billingHelper = BillingHelper.create(App.getContext(), App.getContext().getResources().getString(R.string.google_pay_key));
        // The listener is attached before connect() so that the setup result is delivered to
        // billingListener.
        this.billingHelper.stateListener = billingListener;
        // Without an identity the run stops before connecting, so no purchases are queried.
        if (UserInfoCache.getInstance().getIdentityInfo() == null || billingHelper == null) {
            Logger.warn("Back恢复--> 没有账号信息，无需恢复！");
            isRunning = false;
            return;
        }
        billingHelper.connect();
    }

    /**
     * Created fresh for each run in billingListener and null before the first run that finds
     * purchases, which is why ConsumeListener checks it.
     */
    CountDownLatch latch = null;

    /**
     * Last step for one purchase. On response code 0 the local record is marked purchased with
     * scene back, and on any code the latch counts down so the waiter treats this purchase as
     * finished.
     */
    final class ConsumeListener implements ConsumeResponseListener {

        private String orderId = null;

        public ConsumeListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public final void onConsumeResponse(int responseCode, String outToken) {
            // 0 表示消费成功
            if (responseCode == 0) {
                SkuRepository.getInstance().markSkuPurchased(orderId, "back");
                Logger.info("Back恢复--> GoogleConsume完成: targetOrderId = " + orderId);

            } else {
                Logger.info("Back恢复--> GoogleConsume失败！ targetOrderId = " + orderId);
            }
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    // 执行订单恢复
    private static void restoreOrder(final Purchase purchase, ObservableEmitter<Object[]> emitter) throws Exception {
        // Picks the next step from the cached record for this order. A record the server already
        // consumed goes straight to GoogleConsume, and an unconsumed one goes to ServerConsume
        // with its stored type and vmId. If there is no record, a new Add record is saved first.
        // On a normal return exactly one onNext is emitted, holding the step name and the record.
        String targetOrderId = purchase.getOrderId();
        String targetVmId = null;
        String targetSku = purchase.getSku();
        Logger.warn("Back恢复--> 本次为对已购买的消费失败商品 sku = " + targetSku + " 尝试进行修正！");

        VmSubscribe unCompletedVMSubscribe = SkuRepository.getInstance().loadSkuCache(purchase.getOrderId());
        SubscribeType targetSubscribeType = null;

        //  不存在缓存时走增加VM流程
        boolean isAddVM = false;
        if (unCompletedVMSubscribe != null) {
            Logger.warn("Back恢复--> 已根据订单找到商品 sku = " + targetSku +
                    " 的记录信息 unCompletedVMSubscribe = " + unCompletedVMSubscribe);

            //  如果订单内商品已被服务器消费，则发起Google消费请求
            if (unCompletedVMSubscribe.serverConsumed) {
                Logger.warn("Back恢复--> 订单内商品已被服务器消费，则发起Google消费请求 ... ");

                emitter.onNext(new Object[]{"GoogleConsume", unCompletedVMSubscribe});
                return;
            }

            //  如果订单内商品未被服务器消费，则开始服务器消费流程
            Logger.warn("Back恢复--> 订单内商品未被服务器消费，则开始服务器消费流程 ... ");
            // valueOf throws IllegalArgumentException if the stored name is not a SubscribeType
            // constant, so subscribeType must hold an exact constant name such as Add or Renew.
            targetSubscribeType = SubscribeType.valueOf(unCompletedVMSubscribe.subscribeType);
            targetVmId = unCompletedVMSubscribe.vmId;

        } else {
            Logger.warn("Back恢复--> 无法根据订单找到商品 sku = " + targetSku + " 的记录信息，开始尝试增加VM");
            isAddVM = true;
            targetSubscribeType = SubscribeType.Add;

        }

        //  创建新订单
        if (isAddVM) {
            VmSubscribe vmSubscribe = new VmSubscribe();
            if (StringUtils.isEmpty(targetOrderId)) {
                targetOrderId = "Dummy-Order-" + System.currentTimeMillis();
            }
            vmSubscribe.orderId = purchase.getOrderId();
            vmSubscribe.sku = purchase.getSku();
            // Add records carry no vmId. createScene back_restore marks the record as made by this
            // restore, and completed stays false so it remains an open record.
            vmSubscribe.subscribeType = targetSubscribeType.name();
            vmSubscribe.vmId = null;
            vmSubscribe.purchaseType = 0;
            vmSubscribe.purchaseTime = TimeUtils.formatDateTime(purchase.getPurchaseTime());
            vmSubscribe.createScene = "back_restore";
            vmSubscribe.completed = false;
            vmSubscribe.completeScene = "";
            vmSubscribe.completeTime = "";

            // The record is stored before the ServerConsume step is emitted, so it is already in
            // the cache while the server request runs.
            SkuRepository.getInstance().saveSkuCache(vmSubscribe);

            //  继续服务器消费流程
            unCompletedVMSubscribe = vmSubscribe;
        }
        Logger.info("Back恢复--> 本次服务器消费最终信息为: targetSubscribeType = " + targetSubscribeType +
                " , targetVmId = " + targetVmId + " , targetSku = " + targetSku + " , targetOrderId = " + targetOrderId);

        //  服务器消费请求
        emitter.onNext(new Object[]{"ServerConsume", unCompletedVMSubscribe});
    }
}
