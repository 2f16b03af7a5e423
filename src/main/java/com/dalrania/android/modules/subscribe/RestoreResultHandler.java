/*
 * Acts on one step that restoreOrder emits for one purchase. ServerConsume sends a purchase
 * request (Add) or a renew request (Renew) with the purchase token. A success reply, or status 8
 * or 24, marks the local record owned and hands the purchase to a Google consume, whose
 * ConsumeListener counts the latch down; any other reply counts the latch down here. GoogleConsume
 * skips the server and consumes directly.
 */
package com.dalrania.android.modules.subscribe;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalrania.android.log.Logger;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;

import io.reactivex.functions.Consumer;

final class RestoreResultHandler implements Consumer<Object[]> {

    final PurchaseRestorer restorer;
    final Purchase purchase;

    RestoreResultHandler(PurchaseRestorer restorer, Purchase purchase) {
        this.restorer = restorer;
        this.purchase = purchase;
    }

    @Override
    public final void accept(Object[] obj) throws Exception {
        // Element 0 is the step name and element 1 the VmSubscribe, matching the arrays
        // restoreOrder builds; any other shape fails these casts with ClassCastException.
        String step = (String) obj[0];
        VmSubscribe target = (VmSubscribe) obj[1];

        //  根据步骤请求服务器
        if (TextUtils.equals("ServerConsume", step)) {

            // A subscribeType other than Add or Renew matches neither branch, so no request is
            // sent for it.
            SubscribeType type = SubscribeType.valueOf(target.subscribeType);
            if (type == SubscribeType.Add) {
                Logger.info("Back恢复--> 开始请求服务器普通增加VM sku = " + target.sku + " ...");

                // Add has no vmId, so only the identity, sku and purchase token go to the server,
                // and the reply comes back through onPurchaseResponse.
                PscRequests.purchase(UserInfoCache.getInstance().
                        getIdentityInfo(), target.sku, purchase.getPurchaseToken(),
                        0, (response, error) -> onPurchaseResponse(purchase, response, error));

            } else if (type == SubscribeType.Renew) {
                Logger.info("Back恢复--> 开始请求服务器续费VM " + target.vmId + ", sku = " + target.sku + " ...");

                PscRequests.renew(target.vmId, UserInfoCache.getInstance().
                        getIdentityInfo(), target.sku, purchase.getPurchaseToken(),
                        0, (response, error) -> onRenewResponse(target, purchase, response, error));
            }

        } else if (TextUtils.equals("GoogleConsume", step)) {
            Logger.info("Back恢复--> 开始请求 GoogleConsume sku = " + purchase.getSku() + " ...");

            // The server side is already done, so only the Google consume remains. ConsumeListener
            // is an inner class and needs restorer.new to bind to this restorer's latch.
            restorer.billingHelper.consumePurchase(purchase, restorer.new ConsumeListener(purchase.getOrderId()));
        }
    }

    /**
     * The error argument is not read, so a null response falls to the last branch. Statuses 8 and
     * 24 take the same mark-and-consume path as success but do not parse an instance.
     */
    private void onPurchaseResponse(final Purchase purchase,
                                    PSCProto.PurchaseResponse purchaseResponse, Throwable error) {
        if (purchaseResponse != null && purchaseResponse.status == 0) {
            Logger.info("Back恢复--> 服务器普通增加VM成功 sku = " + purchase.getSku() + "!");

            // 获得示例并写入缓存
            InstanceCache.getInstance().parseInstance(
                    purchaseResponse.instanceInfos[0]);

            // 标识本地订单已被服务器消费
            SkuRepository.getInstance().markSkuOwned(purchase.getOrderId());

            // 发起对Google订单的消费请求
            restorer.billingHelper.consumePurchase(purchase, restorer.new ConsumeListener(purchase.getOrderId()));

        } else if ((purchaseResponse != null) && (
                (purchaseResponse.status == 8)
                        || (purchaseResponse.status == 24))) {
            Logger.error("Back恢复--> 增加异常情况 ERROR_PURCHASE_TOKEN_USED 走Consume流程!");

            // 标识本地订单已被服务器消费
            SkuRepository.getInstance().markSkuOwned(purchase.getOrderId());

            // 发起对Google订单的消费请求
            restorer.billingHelper.consumePurchase(purchase, restorer.new ConsumeListener(purchase.getOrderId()));

        } else {
            // This is the only countdown on a failed reply. The success paths leave theirs to
            // ConsumeListener, so each purchase is counted once.
            restorer.latch.countDown();

            Logger.error("Back恢复--> 服务器普通增加VM失败 sku = " + purchase.getSku() + ", purchaseResponse = "
                    + purchaseResponse);
        }
    }

    /**
     * Handles renewals the way onPurchaseResponse handles purchases, but without caching an
     * instance; target is used only to log the vmId.
     */
    private void onRenewResponse(VmSubscribe target, final Purchase purchase,
                                 PSCProto.RenewResponse renewResponse, Throwable error) {
        if (renewResponse != null && renewResponse.status == 0) {
            Logger.info("Back恢复--> 服务器续费成功VM " + target.vmId + ", sku = " + purchase.getSku() + "!");

            // 标识本地订单已被服务器消费
            SkuRepository.getInstance().markSkuOwned(purchase.getOrderId());

            // 发起对Google订单的消费请求
            restorer.billingHelper.consumePurchase(purchase, restorer.new ConsumeListener(purchase.getOrderId()));

        } else if ((renewResponse != null) && (
                (renewResponse.status == 8)
                        || (renewResponse.status == 24))) {
            Logger.error("Back恢复--> 续费异常情况 ERROR_PURCHASE_TOKEN_USED 走Consume流程!");

            // 标识本地订单已被服务器消费
            SkuRepository.getInstance().markSkuOwned(purchase.getOrderId());

            // 发起对Google订单的消费请求
            restorer.billingHelper.consumePurchase(purchase, restorer.new ConsumeListener(purchase.getOrderId()));

        } else {
            restorer.latch.countDown();

            Logger.error("Back恢复--> 服务器续费失败VM " + target.vmId + ", sku = " + purchase.getSku() +
                    ", renewResponse = " + renewResponse);
        }
    }
}
