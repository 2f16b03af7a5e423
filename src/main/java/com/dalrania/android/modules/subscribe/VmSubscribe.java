/*
 * Room entity that keeps one row per order id in vm_subscribe, holding what a restore needs to
 * resume a purchase: its type, target vm, whether the server consumed it and whether it finished
 * locally. The fields are package-private so the DAO implementation and the restore code set them
 * directly.
 */
package com.dalrania.android.modules.subscribe;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 订阅数据记录表
 */
@Entity(tableName = "vm_subscribe")
public final class VmSubscribe {

    /**
     * 主键Key 三方计费成功订单号
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    String orderId;

    /**
     * 商品ID
     */
    String sku;

    /**
     * 订阅类型 Add | Renew
     */
    String subscribeType = null;

    /**
     * VM id唯一标识 Add请求为空
     */
    String vmId;

    /**
     * 付费类型
     */
    int purchaseType = -1;

    /**
     * 计费成功时间
     */
    String purchaseTime = null;

    /**
     * 创建来源场景
     */
    String createScene = null;

    /**
     * 服务器是否消费标记
     */
    boolean serverConsumed = false;

    /**
     * 本地正常完成标记位
     */
    boolean completed = false;

    /**
     * 完成于场景名
     */
    String completeScene = null;

    /**
     * 本次商品完成处理时间
     */
    String completeTime = null;

    /**
     * 订阅凭证
     */
    String subscribeToken = "";

    /**
     * Used in the restore log lines; it prints every column except serverConsumed.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VMSubscribe{");
        sb.append("orderId='").append(orderId).append('\'');
        sb.append(", sku='").append(sku).append('\'');
        sb.append(", subscribeType='").append(subscribeType).append('\'');
        sb.append(", vmId='").append(vmId).append('\'');
        sb.append(", purchaseType=").append(purchaseType);
        sb.append(", purchaseTime='").append(purchaseTime).append('\'');
        sb.append(", createScene='").append(createScene).append('\'');
        sb.append(", completed=").append(completed);
        sb.append(", completeScene='").append(completeScene).append('\'');
        sb.append(", completeTime='").append(completeTime).append('\'');
        sb.append(", subscribeToken='").append(subscribeToken).append('\'');
        // super is Object here, so this adds the class name and identity hash, which differ
        // between two records with equal fields.
        sb.append("\n super = ").append(super.toString()).append('}');
        return sb.toString();
    }
}
