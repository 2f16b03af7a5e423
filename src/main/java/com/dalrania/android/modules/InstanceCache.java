/*
 * Keeps the app's in-memory view of VM instances and their screenshots behind one lazily created
 * shared object. parseInstance turns each server InstanceInfo record into a VMInstance with
 * millisecond times, remaining times and a pay state worked out from purchase type, status and
 * those remaining times. parseInstances only builds the list; setInstances stores it and rebuilds
 * the name map that VMInstance.formatName reads. saveScreenshot decodes an image, may shrink it to
 * the card size, and keeps it both in a byte-sized LRU cache and as a JPEG under the external
 * cache "vms" directory. getScreenshot reads memory first and falls back to that same file.
 */
package com.dalrania.android.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.dalrania.android.App;
import com.dalrania.android.modules.home.VMObject;
import com.dalrania.android.modules.home.freetrial.VMItemHolder;
import com.dalrania.android.modules.home.VMPlaceHolder;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstanceCache {

    private static InstanceCache instance = null;

    /**
     * Creates the cache on the first call and returns that same object on every later call.
     */
    public static InstanceCache getInstance() {
        if (instance == null) {
            instance = new InstanceCache();
        }
        return instance;
    }

    /**
     * setCurrent keeps currentInstance and currentHomeItem so that at most one of them is
     * non-null.
     */
    public VMInstance currentInstance = null;
    private VMPlaceHolder currentHomeItem = null;
    /**
     * Device time in ms of the last parseInstances call; -1 until the first call.
     */
    private long lastUpdateTime = -1;

    private InstanceCache() {
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);

        // sizeOf returns bytes, so the capacity is a byte budget too: a 256 MB heap gives
        // 33,554,432 bytes, which fits four 1080x1920 ARGB_8888 images of 8,294,400 bytes each.
        mBitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public List<VMInstance> instances = new ArrayList<>();
    public Map<String, VMInstance> instancesByName = new HashMap<>();
    /**
     * getScreenshot adds an entry per requested id, with timestamp -1 unless something else sets
     * it.
     */
    public Map<String, Screenshot> screenshots = new HashMap<>();
    public Map<String, Long> cachedLeftTimes = new HashMap<>();

    private LruCache<String, Bitmap> mBitmapCache;

    //region InstanceCache

    public List<VMInstance> parseInstances(PSCProto.InstanceInfo... instanceInfoArray) {
        // Keeps input order; the result is not stored, and callers hand it to setInstances for
        // that.
        List<VMInstance> result = new ArrayList<>();
        for (PSCProto.InstanceInfo instanceInfo : StringUtils.toList(instanceInfoArray)) {
            VMInstance instance = parseInstance(instanceInfo);
            result.add(instance);
        }
        // Stamped once, after the whole batch is parsed.
        lastUpdateTime = System.currentTimeMillis();
        return result;
    }

    public static VMInstance parseInstance(PSCProto.InstanceInfo instanceInfo) {
        VMInstance instance = new VMInstance();
        instance.name = instanceInfo.instanceName;
        instance.displayName = instanceInfo.displayName;

        instance.state = getInstanceState(instanceInfo.state);
        // This starting pay state can be replaced below once the remaining times are known.
        instance.payState = getPayState(instanceInfo.purchaseType, instanceInfo.status);

        // server values are in seconds
        instance.serverTime = instanceInfo.serverIn * 1L * 1000L;
        // Multiplying by 1L first keeps the product in long even when the field is an int:
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        instance.createTime = instanceInfo.createIn * 1L * 1000L;
        instance.expireTime = instanceInfo.expiresIn * 1L * 1000L;
        instance.deleteTime = instanceInfo.deleteIn * 1L * 1000L;

        //客户端再次处理：
        {
            instance.subscribeToken = instanceInfo.subchaseToken;
            instance.status = instanceInfo.status;
            instance.purchaseType = instanceInfo.purchaseType;

            // Remaining times are taken from the server's own clock, so a wrong device clock does
            // not change them: expire 1,000,600,000 minus server 1,000,000,000 gives 600,000 ms.
            long leftTimeBeforeExpired = instance.expireTime - instance.serverTime;
            if (leftTimeBeforeExpired > 0) {
                instance.leftExpireTime = leftTimeBeforeExpired;
            } else {
                instance.leftExpireTime = 0;
                // When expired, the pay state is recomputed as if status were 1: purchase type 2
                // becomes FreeOvertime, types 0 and 1 become SubscribedOvertime, and any other
                // type stays Nil.
                instance.payState = getPayState(instanceInfo.purchaseType, 1);
            }
            // This check runs after the expiry check, so Deleted overrides any overtime state set
            // above.
            long leftTimeBeforeDeleted = instance.deleteTime - instance.serverTime;
            if (leftTimeBeforeDeleted > 0) {
                instance.leftDeleteTime = leftTimeBeforeDeleted;
            } else {
                instance.leftDeleteTime = 0;
                instance.payState = InstancePayState.Deleted;
            }
        }

        instance.timestamp = System.currentTimeMillis();

        return instance;
    }

    /**
     * Types 0 and 1 share the subscription states and type 2 has the free states. Status 0 gives
     * the normal state and 1 the overtime one; any other pair stays Nil, so (2, 1) gives
     * FreeOvertime and (1, 5) gives Nil.
     */
    private static InstancePayState getPayState(int purchaseType, int status) {
        InstancePayState result = InstancePayState.Nil;

        switch (purchaseType) {
            case 0:
            case 1:
                switch (status) {
                    case 0:
                        result = InstancePayState.Subscribed;
                        break;
                    case 1:
                        result = InstancePayState.SubscribedOvertime;
                        break;
                }
                break;
            case 2:
                switch (status) {
                    case 0:
                        result = InstancePayState.Free;
                        break;
                    case 1:
                        result = InstancePayState.FreeOvertime;
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Codes 0 to 3 map to Stopped, Starting, Running and Stopping; any other code stays Nil.
     */
    private static InstanceState getInstanceState(int protoState) {
        InstanceState result = InstanceState.Nil;
        switch (protoState) {
            case 0:
                result = InstanceState.Stopped;
                break;
            case 1:
                result = InstanceState.Starting;
                break;
            case 2:
                result = InstanceState.Running;
                break;
            case 3:
                result = InstanceState.Stopping;
                break;
        }
        return result;
    }

    //endregion

    //region ScreenCache

    public Screenshot saveScreenshot(PSCProto.ScreenshotInfo info) {
        // The returned record is built even when the image fails to decode.
        Screenshot screenshot = new Screenshot();
        screenshot.instanceName = info.instanceName;
        screenshot.timestamp = System.currentTimeMillis();

        // A null result means the bytes were not a decodable image, and then nothing is cached or
        // written.
        Bitmap bitmap = BitmapFactory.decodeByteArray(info.image, 0, info.image.length);
        if (bitmap != null) {
            Logger.info("获取截图成功");
            // Shrinks only when both card sizes are known and the image is larger in both. A card
            // of 300x500 turns a 720x1280 image into 300x500 without keeping the aspect ratio,
            // while 720x400 stays as it is.
            if (VMItemHolder.availableHeight > 0 && VMItemHolder.cardWidth > 0 && (VMItemHolder.cardWidth < bitmap.getWidth() && VMItemHolder.availableHeight < bitmap.getHeight())) {
                bitmap = Bitmap.createScaledBitmap(bitmap, VMItemHolder.cardWidth, VMItemHolder.availableHeight, false);
            }

            // Keyed by instance name, so a new screenshot replaces the old one in memory.
            mBitmapCache.put(info.instanceName, bitmap);
            String fileName = info.instanceName;
            {
                try {
                    // Same path that loadScreenshotFile reads. If getExternalCacheDir returns
                    // null, the exception is caught below and the bitmap is kept in memory only.
                    File file = new File(App.getInstance().getExternalCacheDir().getAbsolutePath() + "/vms", fileName + ".jpg");
                    // Any earlier file for this instance is replaced; the vms directory is made
                    // first when missing.
                    StringUtils.deleteIfExists(file);
                    file.getParentFile().mkdirs();
                    file.createNewFile();

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Writes the possibly shrunk bitmap at full JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        return screenshot;
    }

    /**
     * With checkOnly true only memory is consulted and no file is read. A bitmap loaded from disk
     * is returned without being put into the memory cache.
     */
    public Bitmap getScreenshot(String id, boolean checkOnly) {
        Screenshot screenshot = screenshots.get(id);
        if (screenshot == null) {
            screenshot = new Screenshot();
            screenshot.instanceName = id;
            screenshots.put(id, screenshot);
        }

        Bitmap bitmap = mBitmapCache.get(id);
        if (bitmap == null && !checkOnly) {
            bitmap = loadScreenshotFile(id);
        }
        return bitmap;
    }

    /**
     * Returns null when the file is absent, the cache directory is unavailable or decoding fails.
     */
    private static Bitmap loadScreenshotFile(String id) {
        try {
            File file = new File(App.getInstance().getExternalCacheDir().getAbsolutePath() + "/vms", id + ".jpg");
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
        return null;
    }

    //endregion

    //region Current Instance & Object

    public void setInstances(List<VMInstance> instances) {
        // Keeps the given list itself and rebuilds the map from it. With duplicate names the list
        // keeps both entries, but the map keeps the later one.
        this.instances = instances;
        instancesByName.clear();
        for (VMInstance instance : instances) {
            instancesByName.put(instance.name, instance);
        }
    }

    /**
     * Null or any other VMObject type leaves both fields as they were.
     */
    public void setCurrent(VMObject instanceObj) {
        if (instanceObj instanceof VMInstance) {
            this.currentInstance = (VMInstance) instanceObj;
            this.currentHomeItem = null;
        } else if (instanceObj instanceof VMPlaceHolder) {
            this.currentInstance = null;
            this.currentHomeItem = (VMPlaceHolder) instanceObj;
        }
    }

    //endregion

}
