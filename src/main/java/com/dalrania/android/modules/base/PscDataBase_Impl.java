/*
 * Room's concrete PscDataBase: it creates, opens and checks the SQLite schema and hands out the
 * two DAOs. createOpenHelper wraps a RoomOpenHelper delegate around the builder's configuration;
 * the delegate creates both tables in a fresh file, forwards create and open events to registered
 * callbacks, and during migration compares the live tables with the expected column layout. The
 * invalidation tracker watches the same two tables, and clearAllTables empties them off the main
 * thread. DAOs are built lazily, one per database instance.
 */
package com.dalrania.android.modules.base;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dalrania.android.modules.message.MessageDao;
import com.dalrania.android.modules.message.MessageDaoImpl;
import com.dalrania.android.modules.subscribe.VmSubscribeDao;
import com.dalrania.android.modules.subscribe.VmSubscribeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class PscDataBase_Impl extends PscDataBase {
  /**
   * volatile lets messageDao's double-checked lock publish a fully built DAO without taking the
   * lock on every call.
   */
  private volatile MessageDao _messageDao;

  private volatile VmSubscribeDao _subscribeDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 matches the @Database annotation; the two strings closing this call are the
    // identity hashes RoomOpenHelper compares with the hash stored in room_master_table, and the
    // first equals the value createAllTables inserts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vm_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `sentTs` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `messageId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vm_subscribe` (`orderId` TEXT NOT NULL, `sku` TEXT, `subscribeType` TEXT, `vmId` TEXT, `purchaseType` INTEGER NOT NULL, `purchaseTime` TEXT, `createScene` TEXT, `serverConsumed` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `completeScene` TEXT, `completeTime` TEXT, `subscribeToken` TEXT, PRIMARY KEY(`orderId`))");
        // A fixed row id with INSERT OR REPLACE keeps exactly one hash row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a8427062a65096f51ac404f4f4854bbb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `vm_message`");
        _db.execSQL("DROP TABLE IF EXISTS `vm_subscribe`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added through Room's builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection and invalidation tracker are set up before user callbacks run, so
        // callbacks can already query and observe tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag and primary-key position, with 0 meaning not
        // part of the key; id is the only key column of vm_message, at position 1.
        final HashMap<String, TableInfo.Column> _columnsVmMessage = new HashMap<String, TableInfo.Column>(7);
        _columnsVmMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVmMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsVmMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVmMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsVmMessage.put("sentTs", new TableInfo.Column("sentTs", "INTEGER", true, 0));
        _columnsVmMessage.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0));
        _columnsVmMessage.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVmMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVmMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVmMessage = new TableInfo("vm_message", _columnsVmMessage, _foreignKeysVmMessage, _indicesVmMessage);
        final TableInfo _existingVmMessage = TableInfo.read(_db, "vm_message");
        // Any difference from the live table, such as a missing column or changed nullability,
        // fails the migration with both layouts in the message.
        if (! _infoVmMessage.equals(_existingVmMessage)) {
          throw new IllegalStateException("Migration didn't properly handle vm_message(com.dalrania.android.modules.message.VMMessage).\n"
                  + " Expected:\n" + _infoVmMessage + "\n" + " Found:\n" + _existingVmMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsVmSubscribe = new HashMap<String, TableInfo.Column>(12);
        // orderId is the single key column of vm_subscribe and is TEXT NOT NULL.
        _columnsVmSubscribe.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsVmSubscribe.put("sku", new TableInfo.Column("sku", "TEXT", false, 0));
        _columnsVmSubscribe.put("subscribeType", new TableInfo.Column("subscribeType", "TEXT", false, 0));
        _columnsVmSubscribe.put("vmId", new TableInfo.Column("vmId", "TEXT", false, 0));
        _columnsVmSubscribe.put("purchaseType", new TableInfo.Column("purchaseType", "INTEGER", true, 0));
        _columnsVmSubscribe.put("purchaseTime", new TableInfo.Column("purchaseTime", "TEXT", false, 0));
        _columnsVmSubscribe.put("createScene", new TableInfo.Column("createScene", "TEXT", false, 0));
        _columnsVmSubscribe.put("serverConsumed", new TableInfo.Column("serverConsumed", "INTEGER", true, 0));
        _columnsVmSubscribe.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0));
        _columnsVmSubscribe.put("completeScene", new TableInfo.Column("completeScene", "TEXT", false, 0));
        _columnsVmSubscribe.put("completeTime", new TableInfo.Column("completeTime", "TEXT", false, 0));
        _columnsVmSubscribe.put("subscribeToken", new TableInfo.Column("subscribeToken", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVmSubscribe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVmSubscribe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVmSubscribe = new TableInfo("vm_subscribe", _columnsVmSubscribe, _foreignKeysVmSubscribe, _indicesVmSubscribe);
        final TableInfo _existingVmSubscribe = TableInfo.read(_db, "vm_subscribe");
        if (! _infoVmSubscribe.equals(_existingVmSubscribe)) {
          throw new IllegalStateException("Migration didn't properly handle vm_subscribe(com.dalrania.android.modules.subscribe.VMSubscribe).\n"
                  + " Expected:\n" + _infoVmSubscribe + "\n" + " Found:\n" + _existingVmSubscribe);
        }
      }
    }, "a8427062a65096f51ac404f4f4854bbb", "9bfa1fdf5661c179dcc6c75f6adf3fe5");
    // The name given to Room's builder becomes the file name, e.g. Psc_5.db, and the configured
    // factory builds the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers are notified of changes to these two tables.
    return new InvalidationTracker(this, "vm_message","vm_subscribe");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vm_message`");
      _db.execSQL("DELETE FROM `vm_subscribe`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete: a full WAL checkpoint, then VACUUM, which SQLite refuses
      // inside a transaction and so runs only when none is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    // Fast path without locking once the DAO exists; the synchronized block builds it at most once
    // per database.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public VmSubscribeDao subscribeDao() {
    if (_subscribeDao != null) {
      return _subscribeDao;
    } else {
      synchronized(this) {
        if(_subscribeDao == null) {
          _subscribeDao = new VmSubscribeDaoImpl(this);
        }
        return _subscribeDao;
      }
    }
  }
}
