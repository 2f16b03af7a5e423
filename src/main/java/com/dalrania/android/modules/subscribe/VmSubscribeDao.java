/*
 * Room data access for vm_subscribe. insert overwrites a row with the same orderId, update matches
 * rows by orderId, and findUncompleted returns an order's row only while completed is 0, otherwise
 * null.
 */
package com.dalrania.android.modules.subscribe;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

@Dao
public interface VmSubscribeDao {

    /**
     * 添加一条新的数据
     */
    @Insert(onConflict = 1)
    void insert(VmSubscribe... vmSubscribes);

    @Update
    void update(VmSubscribe... vmSubscribes);

    /**
     * 根据orderId查询是否有未完成的记录
     * @param targetOrderId OrderId
     * @return 未完成计费记录
     */
    @Query("SELECT * FROM vm_subscribe WHERE completed = 0 and orderId = :targetOrderId")
    VmSubscribe findUncompleted(String targetOrderId);
}
