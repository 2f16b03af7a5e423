/*
 * Room data-access contract for the vm_message table, covering live and one-shot reads and batch
 * writes where an insert replaces any row with the same primary key and an update matches rows by
 * primary key.
 */
package com.dalrania.android.modules.message;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface MessageDao {

    @Query("SELECT * FROM vm_message")
    LiveData<List<VMMessage>> getAllLive();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(VMMessage... vmMessages);

    @Update
    void updateAll(List<VMMessage> messages);

    @Query("SELECT * FROM vm_message WHERE isRead != 1")
    List<VMMessage> getUnread();
}
