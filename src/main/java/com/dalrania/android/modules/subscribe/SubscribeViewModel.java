/*
 * Runs one Google Play purchase for adding or renewing a cloud VM. A successful billing setup
 * makes the activity load the SKU list. The purchase result is matched against the selected sku,
 * and an async check of the local order cache chooses between server verification and a direct
 * Google consume. Server responses (purchase for Add, renew for Renew) mark the order in
 * SkuRepository; one-time products are then consumed through billingHelper, while subscriptions
 * finish at once, and the consume callback ends the flow. The fields sku, vmId, subscribeType,
 * orderId, consumeMode, finishOnSuccess and progressDialog carry state between these async steps,
 * so sku, vmId, subscribeType, activity and billingHelper must be assigned before any purchase
 * result arrives.
 */
package com.dalrania.android.modules.subscribe;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.bi.iab.callbacks.ConsumeListener;
import com.dalrania.android.bi.iab.callbacks.ResponseListener;
import com.dalrania.android.bi.iab.callbacks.SetupListener;
import com.dalrania.android.bi.iab.callbacks.SkuListener;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ProgressDialog2;
import com.dalrania.android.utility.TimeUtils;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.PhoneFailedDialog;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import tools.track.ex.CommonEvent;
import tools.track.ex.ErrorMessages;

public class SubscribeViewModel extends AndroidViewModel {

    /**
     * Assigned outside this class; used here to query owned purchases and start consumes, and
     * released and detached in onCleared.
     */
    BillingHelper billingHelper = null;

    /**
     * 是否收到了 Google Play 的成功回调
     */
    private boolean purchaseCompleted = false;

    /**
     * 业务类型 标识是新增还是续费
     */
    SubscribeType subscribeType = null;
    /**
     * 云机 ID
     */
    String vmId = null;
    /**
     * 商品 SKU
     */
    String sku = null;

    /**
     * 订单号 ID
     */
    private String orderId = null;
    /**
     * 标识当前商品由那种方式 Consume 消耗
     * 分正常流程 normal 和恢复流程 restore
     */
    private String consumeMode = null;

    /**
     * SubscribeActivity 和 ViewModel 的通信管道
     */
    SubscribeActivity activity = null;

    /**
     * 进度对话框
     */
    private ProgressDialog2 progressDialog = null;

    /**
     * Google 消耗完成后是否结束页面
     */
    private boolean finishOnSuccess = true;

    public SubscribeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 购买历史回调, 仅记录日志
     */
    /* package */ SkuListener<Map<String, Purchase>> purchaseHistoryListener = result -> Logger.info("Purchase history:" + result.responseCode + " , result.data = " + result.data);

    /**
     * Google 消耗结果回调
     */
    ResponseListener<String> consumeCallback = this::onGoogleConsumeResult;

    /**
     * 连接结果回调
     */
    SetupListener purchaseListener = new SetupListener() {

        @Override
        public void onResponse(Response response) {
            // The debug flag is checked before the response, so it forces the store-unavailable
            // dialog even when setup succeeded.
            if (DebugFlags.isPaySetupFailed()) {
                activity.showStoreUnavailableDialog();
                return;
            }

            if (response != null && response.isSuccess()) {
                purchaseCompleted = true;
                // The SKU list is requested only after a successful connection, so the activity's
                // queries run against a ready billing client.
                activity.observeSkuList();
            } else {
                // 出现异常
                activity.showStoreUnavailableDialog();
            }
        }

        @Override
        public void onFinished() {
            purchaseCompleted = false;
        }
    };

    SkuListLoader skuListLoader;

    /**
     * 购买完成后的通知回调
     */
    ConsumeListener<Map<String, Purchase>> purchaseCallback = this::handlePurchaseResult;

    /**
     * Sorts a purchase result three ways: success verifies the returned purchases, code 7
     * re-verifies what Google already holds, and anything else is traced and reported to the
     * activity as a failure with no server response.
     */
    private void handlePurchaseResult(Response result) {
        Logger.info("Purchase CallBack: result.response = " + result.responseCode + " , result.data = " + result.data);
        if (result.isSuccess()) {
            // The cast is needed because Response.data is untyped; on success it holds the
            // purchases just made.
            verifyOwnedPurchases(false, (Map<String, Purchase>) result.data);
        } else if (result.responseCode == 7) {
            // 有历史订单未被消耗 (商品已拥有)
            verifyOwnedPurchases(true, billingHelper.queryPurchases(SkuType.INAPP.toString()));
            // Both in-app and subscription purchases are queried, and each call handles at most
            // one purchase matching sku, so a match in each map starts two separate async checks.
            verifyOwnedPurchases(true, billingHelper.queryPurchases(SkuType.SUBS.toString()));
        } else {
            CommonEvent.Google_Play_Purchase_Failed.trace(subscribeType, vmId, sku, "result.response = " + result.responseCode);
            activity.onSubscribeResult(false, null, null);
        }
    }

    /**
     * A null or empty map returns silently, so the activity gets no result from this call. Only
     * purchases whose sku equals the selected sku count, and the loop stops after the first one;
     * orderId is overwritten before the async check reads it.
     */
    private void verifyOwnedPurchases(boolean isAlreadyOwned, Map<String, Purchase> purchaseMap) {
        Logger.info("PurchaseResult: isAlreadyOwned = " + isAlreadyOwned + ",purchaseMap = " + StringUtils.mapToString(purchaseMap));
        if (purchaseMap == null || purchaseMap.isEmpty()) {
            return;
        }

        for(Purchase purchase:StringUtils.toList((purchaseMap.values()))){
            if (!TextUtils.equals(purchase.getSku(), sku)){
                continue;
            }
            orderId = purchase.getOrderId();

            // Captured so the async callbacks use the purchase's own sku when deciding between
            // consume and finish.
            final String purchaseSku= purchase.getSku();

            // 异步检查订单记录, 决定走服务器消耗或 Google 消耗
            RxHelper.subscribeAsync(Observable.create(emitter -> checkUnfinishedOrder(isAlreadyOwned, purchase, purchaseSku, emitter)),
                    tag -> {
                        // 服务器消耗 && 通知消耗
                        if (TextUtils.equals("ServerConsume", (String) tag)) {
                            // Debug switch that simulates a server failure before any request or
                            // dialog.
                            if (DebugFlags.isPayServerFailed()) {
                                activity.onSubscribeResult(false, null, null);
                                return;
                            }

                            // 服务器普通增加VM请求
                            if (subscribeType == SubscribeType.Add) {
                                // When restoring an already-owned item the progress dialog has no
                                // text; a fresh purchase shows the add message. The purchase token
                                // is sent to the server so it can verify the Google order.
                                Logger.info("开始请求服务器普通增加VM sku = " + sku + " ...");
                                if (isAlreadyOwned) {
                                    this.progressDialog = UIHelper.showProgressDialog(activity, "", false);
                                } else {
                                    this.progressDialog = UIHelper.showProgressDialog(activity, App.getInstance().getString(R.string.home_vm_post_add_cmd), false);
                                }
                                // The response is routed to handlePurchaseResponse with the
                                // captured purchase, which may later be consumed.
                                PscRequests.purchase(UserInfoCache.getInstance().getIdentityInfo(), sku, purchase.getPurchaseToken(), 0, (purchaseResponse, throwable) -> handlePurchaseResponse(purchaseSku, purchase, purchaseResponse, throwable));
                            }
                            // 服务器续费VM请求
                            else if (subscribeType == SubscribeType.Renew) {
                                // The renew message shows the VM's display name; getVmName yields
                                // "" if vmId is null or not in the instance cache.
                                Logger.info("开始请求服务器续费VM " + vmId + ", sku = " + sku + " ...");
                                if (isAlreadyOwned) {
                                    this.progressDialog = UIHelper.showProgressDialog(activity, "", false);
                                } else {
                                    this.progressDialog = UIHelper.showProgressDialog(activity, App.getInstance().getString(R.string.home_vm_post_renew_cmd, getVmName(vmId)), false);
                                }
                                PscRequests.renew(vmId, UserInfoCache.getInstance().getIdentityInfo(), sku, purchase.getPurchaseToken(), 0, (renewResponse, throwable) -> handleRenewResponse(purchaseSku, purchase, renewResponse, throwable));
                            }
                        } else if (TextUtils.equals("GoogleConsume", (String) tag)) {
                            // Both known types show an empty dialog; if subscribeType is neither,
                            // no dialog is created but the consume below still runs.
                            if (subscribeType == SubscribeType.Add) {
                                Logger.info("开始请求 GoogleConsume sku = " + sku + " ...");
                                this.progressDialog = UIHelper.showProgressDialog(activity, "", false);
                            }else if (subscribeType == SubscribeType.Renew) {
                                Logger.info("开始请求 GoogleConsume sku = " + sku + " ...");
                                this.progressDialog = UIHelper.showProgressDialog(activity, "", false);
                            }

                            // 本地通知消耗
                            finishOnSuccess = false;
                            // finishOnSuccess was just cleared, so a successful consume only
                            // completes the order and leaves the page open, while a failed one
                            // reports a failed result to the activity.
                            consumePurchase(purchaseSku, purchase);
                        }
                    }
            );
            // Stops after the first matching purchase so one order is processed per call.
            break;
        }
    }

    /**
     * 增加 VM 失败对话框的帮助按钮
     */
    private boolean onPurchaseDialogAction(Dialog dialog, View view, int clicked) {
        // Shared with the phone-failed dialog for purchases; opens the help page and keeps the
        // dialog open.
        StringUtils.openHelp(activity);

        // 是否点击自动取消对话框
        return false;
    }

    /**
     * No-op handler for the dialog's dismiss action; keeps the dialog open.
     */
    private static boolean onPurchaseDialogIgnore(Dialog dialog, View view, int clicked) {

        // 是否点击自动取消对话框
        return false;
    }

    /**
     * 续费失败对话框的帮助按钮
     */
    private boolean onRenewDialogAction(Dialog dialog, View view, int clicked) {
        StringUtils.openHelp(activity);

        // 是否点击自动取消对话框
        return false;
    }

    private static boolean onRenewDialogIgnore(Dialog dialog, View view, int clicked) {

        // 是否点击自动取消对话框
        return false;
    }

    /**
     * 检查未完成的历史订单;
     */
    private void checkUnfinishedOrder(boolean isAlreadyOwned, Purchase purchase, String purchaseSku, ObservableEmitter emitter) throws Exception {

        // Decides whether a fresh VmSubscribe record is written before server consume; it becomes
        // false only when a cached record exists that the server has not yet consumed, so that
        // record is reused as is.
        boolean markOrderId = true;
        if (isAlreadyOwned) {
            Logger.warn("本次为对已购买的消费失败商品 sku = " + sku + " 尝试进行修正！");

            // 如果是从历史订单里面恢复的, 那么如果能够找到完成了服务器消耗的记录则继续走后续的本地消耗;
            VmSubscribe unCompletedVMSubscribe = null;
            SkuRepository.getInstance();
            // The local record is looked up by the Google order id, which equals the orderId field
            // set just before this check.
            unCompletedVMSubscribe = SkuRepository.loadSkuCache(purchase.getOrderId());
            if (unCompletedVMSubscribe != null) {
                Logger.warn("已根据订单找到商品 sku = " + sku + " 的记录信息 unCompletedVMSubscribe = " + unCompletedVMSubscribe);
                // Server already consumed: one-time products go straight to the Google consume;
                // for subscriptions nothing is emitted, so the async callback never runs and no
                // dialog or result follows.
                if (unCompletedVMSubscribe.serverConsumed) {
                    if (isNonSubscription(purchaseSku)) {
                        Logger.warn("订单内商品已被服务器消费，商品类型为购买，则发起Google消费请求 ... ");
                        emitter.onNext("GoogleConsume");
                    } else {
                        Logger.error("订单内商品已被服务器消费，商品类型为订阅，本应已完成，此为异常情况，不予处理!");
                    }
                    return;
                } else {
                    Logger.warn("订单内商品未被服务器消费，则开始服务器消费流程 ... ");
                    // 本地有的商品原订单信息, 则直接走服务器消耗
                    markOrderId = false;
                }
            } else {
                // No local record: a new one is written below with createScene "restore" and the
                // server flow is tried again.
                Logger.warn("无法根据订单找到商品 sku = " + sku + " 的记录信息，开始尝试进行服务器消费流程 ...");
                consumeMode = "restore";
            }
        } else {
            Logger.info("本次为对已购买的未消费商品 sku = " + sku + " 尝试进行服务器消费！");
            // Fresh purchase path: consumeMode "normal" becomes the record's createScene, and the
            // full purchase details are traced for this order.
            consumeMode = "normal";

            CommonEvent.Google_Play_Purchase_Success.trace(subscribeType, vmId, sku, orderId,
                    purchase.getSignature(), purchase.getPurchaseTime(), purchase.getPurchaseToken(), purchase.getOriginalJson());
        }

        // The record takes sku, vmId and subscribeType from the fields at this moment;
        // subscribeType.name() needs subscribeType to be set. It starts as not completed with
        // empty completion fields.
        if (markOrderId) {
            VmSubscribe vmSubscribe = new VmSubscribe();
            vmSubscribe.orderId = orderId;
            vmSubscribe.sku = sku;
            vmSubscribe.subscribeType = subscribeType.name();
            vmSubscribe.vmId = vmId;
            vmSubscribe.purchaseType = 0;
            vmSubscribe.purchaseTime = TimeUtils.formatDateTime(purchase.getPurchaseTime());

            vmSubscribe.createScene = consumeMode;

            vmSubscribe.completed = false;
            vmSubscribe.completeScene = "";
            vmSubscribe.completeTime = "";

            // Only skus containing "sub" store the purchase token, matching the subscription test
            // in isNonSubscription.
            if (purchaseSku.contains("sub")){
                vmSubscribe.subscribeToken = purchase.getPurchaseToken();
            }

            SkuRepository.getInstance();
            SkuRepository.saveSkuCache(vmSubscribe);
        }

        Logger.info("本次服务器消费最终信息为: targetSubscribeType = " + subscribeType + " , targetVmId = " + vmId + " , targetSku = " + sku + " , targetOrderId = " + orderId);
        // Every path that reaches here hands off to the server flow, including a reused unconsumed
        // record.
        emitter.onNext("ServerConsume");
    }

    /**
     * Classifies purely by substring: any sku without "sub" is a consumable one-time product, e.g.
     * "vm_sub_month" is a subscription and is never consumed through Google.
     */
    private static boolean isNonSubscription(String purchaseSku) {
        return !purchaseSku.contains("sub");
    }

    /**
     * Status 0 is full success, 8 and 19 are also treated as verified and complete the order, and
     * any other status or a null response is reported as a server failure.
     */
    private void handlePurchaseResponse(String purchaseSku, Purchase purchase, PSCProto.PurchaseResponse purchaseResponse, Throwable throwable) {
        if (purchaseResponse != null && purchaseResponse.status == 0) {
            Logger.info("服务器普通增加VM成功 sku = " + sku + "!");
            if (DebugFlags.isPayConsumeFailed()) {
                // Debug switch: stops after server success with only the dialog dismissed, so the
                // order is neither marked nor consumed.
                SubscribeActivity.dismissDialog(progressDialog);
                return;
            }

            // Reads the first instance directly, so a success response is assumed to carry at
            // least one entry; the new VM's name replaces vmId for later traces and the order log.
            if (purchaseResponse.instanceInfos[0] != null) {
                vmId = purchaseResponse.instanceInfos[0].instanceName;
                Logger.info("delay", "购买云手机成功:" + vmId);
            }

            // Set so that a successful Google consume finishes the activity with a result.
            finishOnSuccess = true;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);

            // 消耗 token
            if (isNonSubscription(purchaseSku)) {
                // One-time products continue in onGoogleConsumeResult, which dismisses the dialog;
                // subscriptions complete the order here.
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }

            // Subscriptions get no consume callback, so the dialog is dismissed and the activity
            // finished here instead.
            if (purchaseSku.contains("sub")){

                SubscribeActivity.dismissDialog(progressDialog);
                activity.finishWithResult();
            }
            return;
        } else if (purchaseResponse != null && purchaseResponse.status == 8) {
            Logger.error("增加异常情况 ERROR_PURCHASE_TOKEN_USED 走Consume流程!" );
            // Token already used by the server: the order is still marked owned and consumed, but
            // finishOnSuccess is false so the page stays open, and it returns before the shared
            // dismiss and failure trace.
            finishOnSuccess = false;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);

            if (isNonSubscription(purchaseSku)) {
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }
            return;
        } else if (purchaseResponse != null && purchaseResponse.status == 19) {
            // Marks and consumes like the other verified cases, then shows the phone-failed dialog
            // and falls through to the shared dismiss, error log and Server_Verify_Failed trace
            // below.
            finishOnSuccess = false;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);

            if (isNonSubscription(purchaseSku)) {
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }

            // 显示提示对话框
            PhoneFailedDialog.showPhoneFailedDialog(activity, true, SubscribeViewModel::onPurchaseDialogIgnore, this::onPurchaseDialogAction);
        } else {
            // 通知页面服务器请求失败
            activity.onSubscribeResult(true, purchaseResponse, throwable);
        }

        // Reached by status 19 and by every unhandled status, including a null response with a
        // throwable.
        SubscribeActivity.dismissDialog(progressDialog);
        Logger.error("服务器普通增加VM失败 sku = " + sku + ", purchaseResponse = " + purchaseResponse);
        CommonEvent.Server_Verify_Failed.trace(subscribeType, vmId, sku, orderId, ErrorMessages.describeError(throwable, purchaseResponse));
    }

    /**
     * Mirrors handlePurchaseResponse for renewals, with the same status cases, except that vmId is
     * left as is and the failure trace also carries the status.
     */
    private void handleRenewResponse(String purchaseSku, Purchase purchase, PSCProto.RenewResponse renewResponse, Throwable throwable) {
        if (renewResponse != null && renewResponse.status == 0) {
            Logger.info("服务器续费成功VM " + vmId + ", sku = " + sku + "!");
            // Same debug switch as the purchase path: stops after server success with only the
            // dialog dismissed.
            if (DebugFlags.isPayConsumeFailed()) {
                SubscribeActivity.dismissDialog(progressDialog);
                return;
            }

            finishOnSuccess = true;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);

            if (isNonSubscription(purchaseSku)) {
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }

            // As with purchases, a subscription renewal has no consume callback, so the dialog is
            // dismissed and the activity finished here.
            if (purchaseSku.contains("sub")){

                SubscribeActivity.dismissDialog(progressDialog);
                activity.finishWithResult();
            }
            return;
        } else if (renewResponse != null && renewResponse.status == 8) {
            Logger.error("续费异常情况 ERROR_PURCHASE_TOKEN_USED 走Consume流程!");
            // Same handling as status 8 for purchases: marked owned and consumed, the page stays
            // open, and no failure is traced.
            finishOnSuccess = false;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);
            if (isNonSubscription(purchaseSku)) {
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }
            return;
        } else if (renewResponse != null && renewResponse.status == 19) {
            // As in the purchase flow, status 19 completes the order, shows the phone-failed
            // dialog and then falls through to the shared failure trace.
            finishOnSuccess = false;
            CommonEvent.Server_Verify_Success.trace(subscribeType, vmId, sku, orderId);
            // 校验成功后的订单状态 backend paid
            SkuRepository.getInstance().markSkuOwned(orderId);
            if (isNonSubscription(purchaseSku)) {
                consumePurchase(purchaseSku, purchase);
            } else {
                onOrderFinished();
            }


            // 显示提示对话框
            PhoneFailedDialog.showPhoneFailedDialog(activity, true, SubscribeViewModel::onRenewDialogIgnore, this::onRenewDialogAction);
        } else {
            activity.onSubscribeResult(true, renewResponse, throwable);
        }

        SubscribeActivity.dismissDialog(progressDialog);
        Logger.error("服务器续费失败VM " + vmId + ", sku = " + sku + ", renewResponse = " + renewResponse);
        // The status is appended when a response exists, otherwise "".
        CommonEvent.Server_Verify_Failed.trace(subscribeType, vmId, sku, orderId, ErrorMessages.describeError(throwable, renewResponse), renewResponse != null ? renewResponse.status : "");
    }

    // 执行 Google 消耗请求
    private void consumePurchase(String purchaseSku, Purchase purchase) {

        // Only one-time products are consumed; a null purchase throws IllegalArgumentException,
        // and the asynchronous result goes to billingHelper.consumeListener.
        if (isNonSubscription(purchaseSku)) {
            if (purchase == null) {
                throw new IllegalArgumentException("purchase is null, cannot consume.");
            }
            billingHelper.billingClient.consumeAsync(purchase.getPurchaseToken(), billingHelper.consumeListener);
        } else {
            Logger.error("异常情况，订阅商品无需Google消费");
        }
    }

    // 标记订单已完成
    private void onOrderFinished() {
        // Marks the order purchased with scene "front" and traces the consume success;
        // subscriptions reach this without any Google consume.
        SkuRepository.getInstance().markSkuPurchased(orderId, "front");
        CommonEvent.Google_Play_Consume_Success.trace(subscribeType, vmId, sku, orderId);
        Logger.info("订单完成: targetSubscribeType = " + subscribeType + " , targetVmId = " + vmId + " , targetSku = " + sku + " , targetOrderId = " + orderId);
    }

    // Google 消耗结果, 8 表示商品未拥有
    private void onGoogleConsumeResult(Response consumeResult) {
        // Dismissed first so the dialog closes on every outcome. Code 8 follows the success path,
        // e.g. code 8 with finishOnSuccess false only completes the order; other failures finish
        // or report failure depending on finishOnSuccess and leave the order incomplete.
        SubscribeActivity.dismissDialog(progressDialog);
        if (!consumeResult.isSuccess() &&
                (consumeResult.responseCode != 8)) {
            if (finishOnSuccess) {
                activity.finishWithResult();
            } else {
                activity.onSubscribeResult(false, null, null);
            }

            Logger.info("GoogleConsume失败！result.response = " + consumeResult.responseCode);
            CommonEvent.Google_Play_Consume_Failed.trace(subscribeType, vmId, sku, orderId, "result.response = " + consumeResult.responseCode);
            return;
        }

        if (finishOnSuccess) {
            activity.finishWithResult();
        }
        onOrderFinished();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Logger.info("ViewModel cleared!");

        // Releases billing and clears its listeners so later callbacks cannot reach this
        // ViewModel; if billingHelper is already null the exception is only logged.
        try {
            billingHelper.release();
            billingHelper.consumeCallback = null;
            billingHelper.purchasesListener = null;
            billingHelper.stateListener = null;
            billingHelper.purchaseHistoryListener = null;
            billingHelper = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns the cached display name, or "" for a null or unknown instance name.
     */
    public static String getVmName(String instanceName) {
        if (instanceName == null) {
            return "";
        }

        VMInstance instance = InstanceCache.getInstance().instancesByName.get(instanceName);
        if (instance == null) {
            return "";
        }
        return instance.displayName;
    }

    /**
     * Returns the cached instance's subscribeToken, or "" for a null or unknown instance name.
     */
    public static String getVmSku(String instanceName) {
        if (instanceName == null) {
            return "";
        }

        VMInstance instance = InstanceCache.getInstance().instancesByName.get(instanceName);
        if (instance == null) {
            return "";
        }
        return instance.subscribeToken;
    }
}
