/*
 * Implements MessageDao against a RoomDatabase. The constructor builds three statement adapters
 * once; each holds its SQL and binds a VMMessage's fields by position. insertAll and updateAll
 * wrap their adapter in a transaction, so a batch lands whole or not at all. getAllLive returns
 * LiveData that re-runs its query whenever the invalidation tracker reports a change to
 * vm_message, which is how writes through insertAll or updateAll reach observers. getUnread runs
 * once, on the calling thread.
 */
package com.dalrania.android.modules.message;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MessageDaoImpl implements MessageDao {
    /**
     * Shared by all three adapters, both transactions and both queries; the LiveData from
     * getAllLive also registers its invalidation observer on it.
     */
    final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<VMMessage>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid: a new
                // VMMessage with id 0 gets a fresh row, while one whose id is 5 replaces row 5
                // under OR REPLACE.
                return "INSERT OR REPLACE INTO `vm_message`(`id`,`type`,`title`,`content`,`sentTs`,`isRead`,`messageId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VMMessage value) {
                // Positions follow the column list above, 1 to 7; null strings are bound as NULL
                // and isRead is stored as 1 or 0.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.content == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.content);
                }
                stmt.bindLong(5, value.sentTs);
                stmt.bindLong(6, value.isRead ? 1 : 0);
                if (value.messageId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.messageId);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<VMMessage>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `vm_message` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VMMessage value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VMMessage>(database) {
            @Override
            public String createQuery() {
                // Every column is rewritten and the eighth parameter selects the row by id; OR
                // ABORT makes a constraint failure throw, which leaves updateAll's transaction
                // unmarked so it rolls back.
                return "UPDATE OR ABORT `vm_message` SET `id` = ?,`type` = ?,`title` = ?,`content` = ?,`sentTs` = ?,`isRead` = ?,`messageId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VMMessage value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.type);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.content == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.content);
                }
                stmt.bindLong(5, value.sentTs);
                stmt.bindLong(6, value.isRead ? 1 : 0);
                if (value.messageId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.messageId);
                }
                // The id is bound again for the WHERE clause; a message whose id matches no row
                // simply updates nothing.
                stmt.bindLong(8, value.id);
            }
        };
    }

    @Override
    public void insertAll(VMMessage... messages) {
        // Begin, mark successful, end: if insert throws, setTransactionSuccessful is skipped and
        // endTransaction in finally rolls back every row of the batch.
        database.beginTransaction();
        try {
            insertionAdapter.insert(messages);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<VMMessage> messages) {
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(messages);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<VMMessage>> getAllLive() {
        final String _sql = "SELECT * FROM vm_message";
        // Acquired once for the life of the returned LiveData and reused by every compute, so it
        // is released in finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<VMMessage>>() {
            // Kept in a field because the tracker holds it only weakly; this reference keeps it
            // alive as long as the LiveData is.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VMMessage> compute() {
                // Created and registered on the first compute only, so later recomputes add no
                // duplicate observers.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("vm_message") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate makes the ComputableLiveData run compute again, so any
                            // write to vm_message, such as markAllRead's update, yields a fresh
                            // list.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are looked up by name on each query; getColumnIndexOrThrow
                    // throws IllegalArgumentException if a column is absent.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfSentTs = _cursor.getColumnIndexOrThrow("sentTs");
                    final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
                    final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
                    // Presized to the row count; an empty table gives an empty list, never null.
                    final List<VMMessage> _result = new ArrayList<VMMessage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VMMessage _item;
                        _item = new VMMessage();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.type = _cursor.getInt(_cursorIndexOfType);
                        _item.title = _cursor.getString(_cursorIndexOfTitle);
                        _item.content = _cursor.getString(_cursorIndexOfContent);
                        _item.sentTs = _cursor.getLong(_cursorIndexOfSentTs);
                        _item.isRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
                        _item.messageId = _cursor.getString(_cursorIndexOfMessageId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed after every compute, even when a lookup throws; the statement stays
                    // acquired for the next run.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<VMMessage> getUnread() {
        // A row counts as unread when isRead is anything but 1; since writes store only 0 or 1,
        // that means rows stored with 0.
        final String _sql = "SELECT * FROM vm_message WHERE isRead != 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the caller's thread and returns detached objects: changing them alters nothing
        // until they are passed to updateAll.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfSentTs = _cursor.getColumnIndexOrThrow("sentTs");
            final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
            final int _cursorIndexOfMessageId = _cursor.getColumnIndexOrThrow("messageId");
            final List<VMMessage> _result = new ArrayList<VMMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VMMessage _item;
                _item = new VMMessage();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.sentTs = _cursor.getLong(_cursorIndexOfSentTs);
                _item.isRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
                _item.messageId = _cursor.getString(_cursorIndexOfMessageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Unlike getAllLive, this statement serves a single query and is released here with
            // the cursor.
            _cursor.close();
            _statement.release();
        }
    }
}
