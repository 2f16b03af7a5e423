/*
 * Room database with message and subscription tables, kept as one instance per pscId in its own
 * file, so each identity gets separate storage; getCurrent picks the instance for the current
 * identity.
 */
package com.dalrania.android.modules.base;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.dalrania.android.App;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.message.VMMessage;
import com.dalrania.android.modules.message.MessageDao;
import com.dalrania.android.modules.subscribe.VmSubscribe;
import com.dalrania.android.modules.subscribe.VmSubscribeDao;
import com.dalrania.android.nano.PSCProto;

import java.util.HashMap;
import java.util.Map;

@Database(entities = {
    VMMessage.class,
    VmSubscribe.class
}, version = 1)
public abstract class PscDataBase extends RoomDatabase {

  // Touched only inside the synchronized static methods, so the plain HashMap is never used by two
  // threads at once.
  private volatile static Map<Integer, PscDataBase> instances = new HashMap<>();

  public static synchronized PscDataBase getCurrent () {
    PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
    // Without identity info the id is 0, so data goes to Psc_0.db.
    if (identityInfo == null) {
      return getInstance(0);
    }
    return getInstance(identityInfo.pscId);
  }

  public static synchronized PscDataBase getInstance(int pscId) {
    PscDataBase instance = instances.get(pscId);
    if (instance == null) {
      // Built on first request and cached for the process lifetime; pscId 123 opens Psc_123.db.
      instance = Room.databaseBuilder(App.getInstance(),
        PscDataBase.class, "Psc_" + pscId + ".db").build();
      instances.put(pscId, instance);
    }
    return instance;
  }

  public abstract MessageDao messageDao();

  public abstract VmSubscribeDao subscribeDao();

}
