/*
 * Implements VmSubscribeDao over a RoomDatabase. Two statement adapters bind a VmSubscribe's
 * twelve columns in a fixed order for insert and update, and findUncompleted maps a cursor row
 * back into a new VmSubscribe. Writes run inside a transaction that commits only if every entity
 * passed in succeeds. The column order in each SQL string, the bind calls and the cursor reads
 * must stay in step, so a new field means changing all three.
 */
package com.dalrania.android.modules.subscribe;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public final class VmSubscribeDaoImpl implements VmSubscribeDao {
  /**
   * Database handle shared by both adapters and the query; it supplies the transactions and
   * cursors.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVmSubscribe;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVmSubscribe;

  public VmSubscribeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Builds the INSERT OR REPLACE statement and binds each entity into it, so inserting an
    // existing orderId replaces that row instead of failing.
    this.__insertionAdapterOfVmSubscribe = new EntityInsertionAdapter<VmSubscribe>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vm_subscribe`(`orderId`,`sku`,`subscribeType`,`vmId`,`purchaseType`,`purchaseTime`,`createScene`,`serverConsumed`,`completed`,`completeScene`,`completeTime`,`subscribeToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VmSubscribe value) {
        // Each nullable string is bound with bindNull when it is null, so position 1 stays mapped
        // to orderId either way.
        if (value.orderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderId);
        }
        if (value.sku == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sku);
        }
        if (value.subscribeType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subscribeType);
        }
        if (value.vmId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vmId);
        }
        // purchaseType is a primitive and always binds as a number; its default of -1 is stored as
        // is.
        stmt.bindLong(5, value.purchaseType);
        if (value.purchaseTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.purchaseTime);
        }
        if (value.createScene == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.createScene);
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; findUncompleted's
        // completed = 0 test depends on this.
        _tmp = value.serverConsumed ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.completed ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.completeScene == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.completeScene);
        }
        if (value.completeTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.completeTime);
        }
        if (value.subscribeToken == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subscribeToken);
        }
      }
    };
    // Binds the same twelve columns, then the entity's orderId again at position 13 for the WHERE
    // clause. OR ABORT makes a constraint failure abort the statement.
    this.__updateAdapterOfVmSubscribe = new EntityDeletionOrUpdateAdapter<VmSubscribe>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vm_subscribe` SET `orderId` = ?,`sku` = ?,`subscribeType` = ?,`vmId` = ?,`purchaseType` = ?,`purchaseTime` = ?,`createScene` = ?,`serverConsumed` = ?,`completed` = ?,`completeScene` = ?,`completeTime` = ?,`subscribeToken` = ? WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VmSubscribe value) {
        if (value.orderId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.orderId);
        }
        if (value.sku == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sku);
        }
        if (value.subscribeType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.subscribeType);
        }
        if (value.vmId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vmId);
        }
        stmt.bindLong(5, value.purchaseType);
        if (value.purchaseTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.purchaseTime);
        }
        if (value.createScene == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.createScene);
        }
        final int _tmp;
        _tmp = value.serverConsumed ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.completed ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.completeScene == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.completeScene);
        }
        if (value.completeTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.completeTime);
        }
        if (value.subscribeToken == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subscribeToken);
        }
        // Position 13 feeds WHERE orderId = ?, and since position 1 holds the same value the key
        // is rewritten to itself. A null orderId matches no row, because NULL never equals
        // anything in SQL.
        if (value.orderId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.orderId);
        }
      }
    };
  }

  @Override
  public void insert(VmSubscribe... vmSubscribes) {
    // All the given entities share one transaction. setTransactionSuccessful marks it for commit,
    // and endTransaction in finally commits it, or rolls back every row of the call if insert
    // threw first.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVmSubscribe.insert(vmSubscribes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VmSubscribe... vmSubscribes) {
    __db.beginTransaction();
    try {
      // An entity whose orderId has no row changes nothing and raises no error; the affected-row
      // count is not returned to callers.
      __updateAdapterOfVmSubscribe.handleMultiple(vmSubscribes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VmSubscribe findUncompleted(String targetOrderId) {
    // Same SQL as the interface's @Query, with the named parameter turned into a positional one.
    final String _sql = "SELECT * FROM vm_subscribe WHERE completed = 0 and orderId = ?";
    // acquire takes a pooled query object sized for one argument, and the release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and orderId = NULL is never true in SQL, so the method then returns
    // null.
    if (targetOrderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetOrderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name, and getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfSubscribeType = _cursor.getColumnIndexOrThrow("subscribeType");
      final int _cursorIndexOfVmId = _cursor.getColumnIndexOrThrow("vmId");
      final int _cursorIndexOfPurchaseType = _cursor.getColumnIndexOrThrow("purchaseType");
      final int _cursorIndexOfPurchaseTime = _cursor.getColumnIndexOrThrow("purchaseTime");
      final int _cursorIndexOfCreateScene = _cursor.getColumnIndexOrThrow("createScene");
      final int _cursorIndexOfServerConsumed = _cursor.getColumnIndexOrThrow("serverConsumed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfCompleteScene = _cursor.getColumnIndexOrThrow("completeScene");
      final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
      final int _cursorIndexOfSubscribeToken = _cursor.getColumnIndexOrThrow("subscribeToken");
      final VmSubscribe _result;
      // Only the first row is read. orderId is the primary key, so at most one row can match, and
      // no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new VmSubscribe();
        _result.orderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.sku = _cursor.getString(_cursorIndexOfSku);
        _result.subscribeType = _cursor.getString(_cursorIndexOfSubscribeType);
        _result.vmId = _cursor.getString(_cursorIndexOfVmId);
        _result.purchaseType = _cursor.getInt(_cursorIndexOfPurchaseType);
        _result.purchaseTime = _cursor.getString(_cursorIndexOfPurchaseTime);
        _result.createScene = _cursor.getString(_cursorIndexOfCreateScene);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfServerConsumed);
        // Any nonzero integer reads back as true, mirroring the 1/0 written by the adapters.
        _result.serverConsumed = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCompleted);
        _result.completed = _tmp_1 != 0;
        _result.completeScene = _cursor.getString(_cursorIndexOfCompleteScene);
        _result.completeTime = _cursor.getString(_cursorIndexOfCompleteTime);
        _result.subscribeToken = _cursor.getString(_cursorIndexOfSubscribeToken);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when the row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
