/*
 * Process-wide holder for message data: it hands out one cached LiveData of all stored messages
 * and, through RxHelper.subscribeAsync, marks unread messages read.
 */
package com.dalrania.android.modules.message;

import android.arch.lifecycle.LiveData;

import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.PscDataBase;

import io.reactivex.Observer;

import java.util.List;

public final class MessageRepository {

    public LiveData<List<VMMessage>> liveMessages = null;

    private MessageRepository() {
    }

    private static MessageRepository instance = null;

    public static MessageRepository getInstance() {
        // Created on the first call and kept in a static field from then on.
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    public LiveData<List<VMMessage>> getMessages() {
        // Fetched once from the current database and reused, so all callers, including every
        // loader request, share one LiveData.
        if (liveMessages == null) {
            liveMessages = PscDataBase.getCurrent().messageDao().getAllLive();
        }
        return liveMessages;
    }

    public void markAllRead() {
        RxHelper.subscribeAsync(new io.reactivex.Observable<Object>() {
            @Override
            public final void subscribeActual(Observer<? super Object> observer) {
                // Flips each unread row to true and writes the batch back by id; the update only
                // runs when StringUtils.isNotEmpty accepts the list, and the resulting table
                // change makes the live query emit again.
                List<VMMessage> unread = PscDataBase.getCurrent().messageDao().getUnread();
                if (StringUtils.isNotEmpty(unread)) {
                    for (VMMessage item : unread) {
                        item.isRead = true;
                    }
                    PscDataBase.getCurrent().messageDao().updateAll(unread);
                }
            }
        });
    }
}
