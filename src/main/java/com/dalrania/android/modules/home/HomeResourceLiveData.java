/*
 * Feeds the home screen's LiveData from RefreshManager: it never loads data itself but asks the
 * manager to refresh, and republishes results as they arrive through the RefreshListener
 * callbacks. While it has active observers it stays registered as a listener and owns the
 * manager's repeating refresh timer; onInactive undoes both. Each published Resource carries
 * RefreshSource and RefreshType extras so the observer can tell how much changed and why.
 */
package com.dalrania.android.modules.home;

import com.dalrania.android.log.Logger;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.Screenshot;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.modules.base.loading.ResourceLiveData;
import com.dalrania.android.modules.debug.DebugFlags;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class HomeResourceLiveData extends ResourceLiveData<List<VMInstance>> implements RefreshManager.RefreshListener {
    @Override
    public io.reactivex.disposables.Disposable createRequest(int attempt) {
        // Loading is delegated to the manager with source LiveDataLoad; no Disposable is returned
        // because results come back through onVmListUpdated and the other callbacks.
        RefreshManager.getInstance().refreshAll(RefreshManager.RefreshSource.LiveDataLoad, true);
        RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.LiveDataLoad, true);
        return null;
    }

    @Override
    public void onActive() {
        //注册监听
        RefreshManager manager = RefreshManager.getInstance();
        RefreshManager.RefreshListener[] listeners = {this};
        for (RefreshManager.RefreshListener listener : listeners) {
            if (listener != null) {
                manager.listeners.add(listener);
            }
        }

        //启动后台刷新任务
        RefreshManager scheduler = RefreshManager.getInstance();
        int screenshotRefreshInterval = UserInfoCache.getInstance().getMainInfo().screenshotRefreshInterval;
        // The interval is in seconds; debug mode or a non-positive value gives 20.
        // Example: with 20, the task first runs after 10 ms, then every 20000 ms.
        if (DebugFlags.isDebugEnabled() || screenshotRefreshInterval <= 0) {
            screenshotRefreshInterval = 20;
        }
        Logger.info("后台刷新任务被设置！间隔" + screenshotRefreshInterval + "秒进行");
        // onInactive cancels this timer and clears the field. A timer still set here, from another
        // helper that is active too, is cancelled first so that only one runs.
        if (scheduler.timer != null) {
            scheduler.timer.cancel();
        }
        scheduler.timer = new Timer();
        scheduler.timer.schedule(new RefreshManager.RefreshTask(scheduler), 10L, screenshotRefreshInterval * 1000);

        super.onActive();
    }

    @Override
    public void onInactive() {
        //解除监听
        RefreshManager manager = RefreshManager.getInstance();
        RefreshManager.RefreshListener[] listeners = {this};
        for (RefreshManager.RefreshListener listener : listeners) {
            // Every entry identical to this listener is removed, including any duplicates.
            Iterator iterator = manager.listeners.iterator();
            while (iterator.hasNext()) {
                if (listener == iterator.next()) {
                    iterator.remove();
                }
            }
        }

        //取消后台刷新任务
        RefreshManager scheduler = RefreshManager.getInstance();
        Logger.info("后台刷新任务被取消！");
        try {
            if (scheduler.timer != null) {
                scheduler.timer.cancel();
            }
            scheduler.timer = null;
        } catch (Exception e) {
            Logger.logException(e);
        }

        super.onInactive();
    }

    /**
     * 同步到 InstanceCache
     */
    public void addInstances(VMInstance... newInstances) {
        // The cache's own list is extended in place and handed back to setInstances, then
        // published as a full list with source Nil and type ALL_VM.
        List<VMInstance> instances = InstanceCache.getInstance().instances;
        instances.addAll(Arrays.asList(newInstances));
        InstanceCache.getInstance().setInstances(instances);
        setValue(Resource.success(instances).putExtra("RefreshSource", RefreshManager.RefreshSource.Nil).putExtra("RefreshType", RefreshManager.RefreshType.ALL_VM));
    }

    //压入需要刷新的最新数据
    @Override
    public void onVmUpdated(RefreshManager.RefreshSource source, VMInstance vmInstance, Throwable error, int count) {
        if (vmInstance != null) {
            // A single VM update does not replace the data: the current value is published again
            // tagged Single_VM so observers rebuild from it; getValue() must already be set, and a
            // null instance publishes nothing.
            setValue(getValue().putExtra("RefreshSource", source).putExtra("RefreshType", RefreshManager.RefreshType.Single_VM));
        }
    }

    //压入需要刷新的最新数据
    @Override
    public void onSnapShotUpdated(RefreshManager.RefreshSource source, Screenshot screenshot, Throwable error, int count) {
        if (screenshot != null) {
            // Like onVmUpdated, but tagged Single_SnapShot and triggered by a non-null screenshot.
            setValue(getValue().putExtra("RefreshSource", source).putExtra("RefreshType", RefreshManager.RefreshType.Single_SnapShot));
        }
    }

    //压入需要刷新的最新数据
    @Override
    public void onVmListUpdated(RefreshManager.RefreshSource source, List<VMInstance> vmInstanceList, Throwable error, int count) {

        // With the debug flag for failed loads on, an error is published even if a list arrived;
        // otherwise a null list publishes an error carrying the given throwable and a non-null
        // list publishes a success.
        if (!DebugFlags.isLoadVmFailed()) {
            if (vmInstanceList != null) {
                setValue(Resource.success(vmInstanceList).putExtra("RefreshSource", source).putExtra("RefreshType", RefreshManager.RefreshType.ALL_VM));
            } else {
                setValue(Resource.<List<VMInstance>>error(error, null).putExtra("RefreshSource", source).putExtra("RefreshType", RefreshManager.RefreshType.ALL_VM));
            }
        } else {
            setValue(Resource.<List<VMInstance>>error(error, null).putExtra("RefreshSource", source).putExtra("RefreshType", RefreshManager.RefreshType.ALL_VM));
        }
    }
}
