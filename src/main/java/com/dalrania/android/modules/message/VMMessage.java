/*
 * Room entity for one stored message in vm_message; the fields marked @Ignore live only in memory
 * and are never read or written by the DAO.
 */
package com.dalrania.android.modules.message;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "vm_message")
public class VMMessage {

    /**
     * An id of 0 means not yet stored; the insert turns 0 into NULL so the database assigns the
     * next value.
     */
    @PrimaryKey(autoGenerate = true)
    int id;    // 本地自增

    public int type;

    public String title;

    public String content;

    /**
     * Stays -1 until a send time is set; the loader sorts on this value, newest first.
     */
    public long sentTs = -1;

    public boolean isRead = false;      // 是否已读，流程上进入Message页面即认为是已读

    public String messageId = null;

    //================================================================================
    // Ignore
    //================================================================================

    @Ignore
    public int pscId = -1;

    /**
     * Set by MessageLoader from list position; objects read back from the table start with false
     * here, just as pscId starts at -1.
     */
    @Ignore
    public boolean isFirst = false;

    @Ignore
    public boolean isLast = false;

    @Override
    public String toString() {
        return "VMMessage{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", sentTs=" + sentTs +
                ", isRead=" + isRead +
                ", messageId='" + messageId + '\'' +
                ", pscId=" + pscId +
                ", isFirst=" + isFirst +
                ", isLast=" + isLast +
                "\n super = " + super.toString() +
                '}';
    }
}
