/*
 * Coordinates three kinds of refresh: the whole VM list, one VM's state, and one VM's screenshots.
 * Each public refresh method first asks the shared RefreshThrottle for permission. If allowed, it
 * issues a request through HomeRequests and returns that Disposable; if not, it returns null.
 * Result handlers update InstanceCache and then call every RefreshListener in listeners with the
 * request's source. The list refresh also fetches MainInfo in the same request when UserInfoCache
 * has none. RefreshTask is a TimerTask that runs the unforced current-VM state and screenshot
 * refreshes with source BackTask.
 */
package com.dalrania.android.modules.home;

import com.dalrania.android.log.Logger;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.InstancePayState;
import com.dalrania.android.modules.Screenshot;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tools.track.ex.CommonEvent;
import tools.track.ex.ErrorMessages;

/**
 * 刷新管理
 */

public final class RefreshManager {

    /**
     * 刷新类型
     */
    public enum RefreshType {
        /**
         * 刷新所有
         */
        ALL_VM,
        /**
         * 刷新单个
         */
        Single_VM,
        Single_SnapShot

    }

    /**
     * 刷新来源
     */
    public enum RefreshSource {
        /**
         * In this class a source is only used in log lines and passed on to listeners; none of the
         * throttle checks branch on it.
         */
        ManualActionBar
        , SubscribeResult
        , FreeGetResult
        , VmConsoleReturn
        , Resume
        , LiveDataLoad
        , LiveDataObserve
        , ViewPagerSlide
        , BackTask
        , Rename
        , Nil
    }

    /**
     * One throttle serves every refresh path, so its timestamps are shared by all callers of the
     * singleton.
     */
    private RefreshThrottle throttle;
    private static RefreshManager instance;

    private RefreshManager() {
        throttle = new RefreshThrottle();
    }

    /**
     * Lazily creates the instance on the first call; later calls return the same object, so
     * throttle timestamps and listeners last for the life of the process.
     */
    public static RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    /**
     * 刷新所有实例状态
     */
    public final io.reactivex.disposables.Disposable refreshAll(final RefreshSource source, boolean force) {
        // Returns null when the throttle rejects the call, so callers must null-check before
        // disposing. An allowed call records its time before the request finishes, so even a
        // failed request blocks unforced list refreshes for the next 30 seconds.
        io.reactivex.disposables.Disposable disposable = null;
        //节流阀开闭
        if (throttle.allowRefreshAll(source, force)) {
            // With no cached MainInfo, one combined request fetches both MainInfo and the list,
            // and success then needs both responses; otherwise only the list is requested.
            if (UserInfoCache.getInstance().getMainInfo() == null) {
                //没有MainInfo时先获取MainInfo和ListAll
                Logger.info(source + "开始联合请求MainInfo和VM列表信息 ... ");
                disposable = HomeRequests.getInstance().subscribeAll(new HomeRequests.HomeAllResultCallBack() {
                    @Override
                    public void onResult(PSCProto.ListAllResponse listResponse, PSCProto.MainInfoResponse mainInfoResponse, Throwable throwable) {
                        onRefreshAllResult(source, listResponse, mainInfoResponse, throwable);
                    }
                });
            } else {
                //有MainInfo时只获取ListAll
                Logger.info(source + "开始单独请求VM列表信息 ... ");
                disposable = HomeRequests.getInstance().subscribeList(new HomeRequests.HomeListResultCallBack() {
                    @Override
                    public void onResult(PSCProto.ListAllResponse listResponse, Throwable throwable) {
                        onListAllResult(source, listResponse, throwable);
                    }
                });
            }
        }
        return disposable;
    }

    /**
     * 刷新所有实例的结果
     *
     * @param listResponse     列表数据
     * @param mainInfoResponse 主模块数据
     * @param throwable        异常
     */
    private void onRefreshAllResult(final RefreshSource source, PSCProto.ListAllResponse listResponse, PSCProto.MainInfoResponse mainInfoResponse, Throwable throwable) {
        boolean success;
        // A response counts as good only when it is non-null and its status is 0; a null response
        // is a failure even if throwable is null.
        boolean mainInfoSuccess = mainInfoResponse != null && mainInfoResponse.status == 0;
        boolean listAllSuccess = listResponse != null && listResponse.status == 0;

        //列表获取成功、获取展示
        success = mainInfoSuccess && listAllSuccess;
        // On failure, a bad MainInfo takes priority: its response, possibly null, is what gets
        // reported even when the list also failed.
        if (success) {
            onVmListSuccess(source, listResponse);
        } else {
            //获取失败，通知过去
            if (!mainInfoSuccess) {
                //主模块失败时
                onVmListFailed(source, mainInfoResponse, throwable);
            } else {
                //列表获取失败
                onVmListFailed(source, listResponse, throwable);
            }
        }
    }

    /**
     * 只刷新列表时的结果
     *
     * @param listResponse 只刷新列表时的结果
     * @param throwable    异常
     */
    private void onListAllResult(final RefreshSource source, PSCProto.ListAllResponse listResponse, Throwable throwable) {
        // Same success rule as the combined path, applied to the list response alone.
        boolean success = listResponse != null && listResponse.status == 0;
        //列表获取成功、获取展示
        if (success) {
            onVmListSuccess(source, listResponse);
        } else {
            //列表获取失败
            onVmListFailed(source, listResponse, throwable);
        }
    }

    /**
     * 当刷新VM列表成功时
     */
    private void onVmListSuccess(final RefreshSource source, PSCProto.ListAllResponse listResponse) {
        Logger.info(source + "成功获取VM列表信息");
        // The cache is replaced before listeners run, so a listener that reads InstanceCache
        // already sees the new list. Listeners get a null throwable and errorCode -1 on success.
        List<VMInstance> instances = InstanceCache.getInstance().parseInstances(listResponse.instanceInfos);
        InstanceCache.getInstance().setInstances(instances);
        for (RefreshListener listener : listeners) {
            listener.onVmListUpdated(source, instances, null, -1);
        }

        // Tracks the number of parsed instances, which may be 0 for an empty list.
        CommonEvent.Fetch_VM_List_Success.trace(instances.size());
    }

    /**
     * 当刷新VM列表失败时
     */
    private void onVmListFailed(final RefreshSource source, MessageNano result, Throwable throwable) {
        // Listeners get a null list; throwable can itself be null when the server answered with a
        // non-zero status. The tracked message is built from both the throwable and the response.
        for (RefreshListener listener : listeners) {
            listener.onVmListUpdated(source, null, throwable, -1);
        }
        CommonEvent.Fetch_VM_List_Failed.trace(ErrorMessages.describeError(throwable, result));
    }

    /**
     * 刷新当前实例状态
     */
    public final io.reactivex.disposables.Disposable refreshCurrentVm(final RefreshSource source, boolean force) {
        io.reactivex.disposables.Disposable disposable = null;
        // The request goes out only when a current instance exists and its pay state is active.
        // Otherwise the call logs, returns null and leaves the throttle untouched.
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
            if (InstancePayState.isActive(instance.payState)) {
                disposable = refreshVm(source, force, instance.name);
            } else {
                Logger.info(source + "当前vm为非可用状态，放弃刷新Vm信息！");
            }
        } else {
            Logger.info(source + "无法找到当前vm，放弃刷新Vm信息！");
        }
        return disposable;
    }

    /**
     * 刷新指定实例状态
     *
     * @param vmId vmId
     */
    private io.reactivex.disposables.Disposable refreshVm(final RefreshSource source, boolean force, final String vmId) {
        io.reactivex.disposables.Disposable disposable = null;
        // Throttled per vmId with a fixed 30-second spacing, independent of the list and
        // screenshot timers.
        if (throttle.allowVmRefresh(source, force, vmId)) {
            Logger.info(source + "开始请求 vmid = " + VMInstance.formatName(vmId) + "的Vm信息 ... ");
            disposable = HomeRequests.getInstance().subscribeOne(vmId, new HomeRequests.HomeOneResultCallBack() {
                @Override
                public void onResult(PSCProto.ListOneResponse result, Throwable throwable) {
                    onVmResult(source, vmId, result, throwable);
                }
            });
        }
        return disposable;
    }

    /**
     * 返回指定实例状态的结果
     *
     * @param vmId vmId
     */
    private void onVmResult(final RefreshSource source, final String vmId, PSCProto.ListOneResponse response, Throwable throwable) {
        if (response != null && response.status == 0) {
            new StringBuilder("listOnresponse:").append(response.toString());
            Logger.info(source + "成功获取 vmid = " + VMInstance.formatName(vmId) + " 的Vm信息");
            // The cache lookup below uses the parsed instance's name, not the vmId argument.
            VMInstance instance = InstanceCache.getInstance().parseInstance(response.instanceInfo);

            //查询instances表中当前instance的索引
            int instanceIndex = -1;
            // Linear scan of the cached list; the first entry with an equal name wins.
            for (int i = 0; i < InstanceCache.getInstance().instances.size(); i++) {
                if (InstanceCache.getInstance().instances.get(i).name.equals(instance.name)) {
                    instanceIndex = i;
                    break;
                }
            }
            //有索引，表中存在，更新之
            if (instanceIndex >= 0) {
                // Both the list slot and the by-name map are replaced so the two views stay
                // consistent. Listeners are told only in this branch. A VM missing from the cache,
                // or a failed response, is just logged and no listener is notified.
                InstanceCache.getInstance().instances.set(instanceIndex, instance);
                InstanceCache.getInstance().instancesByName.put(instance.name, instance);
                for (RefreshListener listener : listeners) {
                    listener.onVmUpdated(source, instance, throwable, -1);
                }
            } else {
                //未发现，发生意外
                Logger.error(source + "处理 vmid = " + VMInstance.formatName(vmId) + " 的Vm信息，发生意外");
            }

        } else {
            //返回失败
            Logger.error(source + "无法获取 vmid = " + VMInstance.formatName(vmId) + " 的Vm信息");
        }
    }

    /**
     * 刷新当前实例截图状态
     */
    public final io.reactivex.disposables.Disposable refreshCurrentSnapShot(final RefreshSource source, boolean force) {
        // Uses the same gating as refreshCurrentVm: it needs a current instance with an active pay
        // state, and it returns null otherwise.
        io.reactivex.disposables.Disposable disposable = null;
        VMInstance instance = InstanceCache.getInstance().currentInstance;
        if (instance != null) {
            if (InstancePayState.isActive(instance.payState)) {
                disposable = refreshVmSnapShot(source, force, instance.name);
            } else {
                Logger.info(source + "当前vm为非可用状态，放弃刷新截图！");
            }
        } else {
            Logger.info(source + "无法找到当前vm，放弃刷新截图！");
        }
        return disposable;
    }

    /**
     * 刷新指定实例截图
     */
    public final io.reactivex.disposables.Disposable refreshSnapShot(String vmId, final RefreshSource source, boolean force) {
        // Skips the current-instance and pay-state checks and goes straight to the per-vmId
        // screenshot throttle.
        return refreshVmSnapShot(source, force, vmId);
    }

    /**
     * 刷新指定实例截图
     *
     * @param vmId vmId
     */
    private io.reactivex.disposables.Disposable refreshVmSnapShot(final RefreshSource source, boolean force, final String vmId) {
        io.reactivex.disposables.Disposable disposable = null;
        // The spacing here comes from MainInfo's screenshot interval, not the fixed 30 seconds.
        if (throttle.allowSnapShotRefresh(source, force, vmId)) {
            Logger.info(source + "开始请求 vmid = " + VMInstance.formatName(vmId) + "的截图信息 ... ");
            disposable = HomeRequests.getInstance().subscribeScreenshot(vmId, new HomeRequests.HomeOneSnapShotResultCallBack() {
                @Override
                public void onResult(PSCProto.ScreenshotResponse result, Throwable throwable) {
                    onSnapShotResult(source, vmId, result, throwable);
                }
            });
        }
        return disposable;
    }

    /**
     * 返回指定实例截图的结果
     */
    private void onSnapShotResult(final RefreshSource source, final String vmId, PSCProto.ScreenshotResponse response, final Throwable throwable) {
        // On success, each non-null ScreenshotInfo in the response is saved and reported on its
        // own, so listeners may get several onSnapShotUpdated calls for one request.
        if (response != null && response.status == 0) {
            Logger.info(source + "成功获取 vmid = " + VMInstance.formatName(vmId) + " 的截图");
            List<PSCProto.ScreenshotInfo> infos = StringUtils.toList(response.screenshotInfos);
            for (final PSCProto.ScreenshotInfo screenshotInfo : infos) {
                if (screenshotInfo != null) {
                    // Saving runs inside an Observable handed to RxHelper.subscribeAsync, and the
                    // consumer notifies listeners for each emitted screenshot.
                    RxHelper.subscribeAsync(io.reactivex.Observable.create(new ObservableOnSubscribe<Screenshot>() {
                        @Override
                        public void subscribe(ObservableEmitter<Screenshot> emitter) throws Exception {
                            Screenshot screenshot = InstanceCache.getInstance().saveScreenshot(screenshotInfo);
                            // The map is keyed by the screenshot's own instanceName, not by the
                            // vmId that was requested.
                            InstanceCache.getInstance().screenshots.put(screenshot.instanceName, screenshot);
                            // The timestamp is set on the same object already put in the map, so
                            // the cached entry carries it too.
                            screenshot.timestamp = System.currentTimeMillis();
                            emitter.onNext(screenshot);
                        }
                    }), new io.reactivex.functions.Consumer<Screenshot>() {
                        @Override
                        public void accept(Screenshot screenshot) throws Exception {
                            for (RefreshListener listener : listeners) {
                                listener.onSnapShotUpdated(source, screenshot, throwable, -1);
                            }
                        }
                    });
                }
            }
        } else {
            //返回失败
            Logger.error(source + "无法获取 vmid = " + VMInstance.formatName(vmId) + " 的截图");
        }
    }

    /**
     * 数据刷新回调
     */
    public interface RefreshListener {
        /**
         * 列表刷新回调
         *
         * @param list      数据
         * @param throwable 错误
         * @param errorCode 错误码
         */
        void onVmListUpdated(final RefreshSource source, List<VMInstance> list, Throwable throwable, int errorCode);

        /**
         * 单个抛出时回调
         *
         * @param instance  数据
         * @param throwable 错误
         * @param errorCode 错误码
         */
        void onVmUpdated(final RefreshSource source, VMInstance instance, Throwable throwable, int errorCode);

        /**
         * 抛出截图时回调
         *
         * @param screenshot 数据
         * @param throwable  错误
         * @param errorCode  错误码
         */
        void onSnapShotUpdated(final RefreshSource source, Screenshot screenshot, Throwable throwable, int errorCode);
    }

    /**
     * 刷新监听
     */
    List<RefreshListener> listeners = new ArrayList<>();

    /**
     * 用于存储当前时间信息
     */
    static final class RefreshThrottle {
        /**
         * 刷新时间: read from the current MainInfo on each call, 0 (no throttle) while there is none
         */
        static long screenshotInterval() {
            // Converts seconds to milliseconds, so 10 becomes 10000. With no MainInfo it returns
            // 0, and since a non-negative difference is never below 0, screenshot refreshes are
            // then never throttled.
            PSCProto.MainInfoResponse mainInfo = UserInfoCache.getInstance().getMainInfo();
            return mainInfo != null ? mainInfo.screenshotRefreshInterval * 1000L : 0;
        }
        /**
         * 上次时间
         */
        private long lastRefreshTime;
        /**
         * 实例刷新时间 根据VMID缓存
         */
        private Map<String, Long> vmStateRefreshTimes;
        /**
         * 截图刷新时间 根据VMID缓存
         */
        private Map<String, Long> snapShotRefreshTimes;

        private RefreshThrottle() {
            // The value -1 acts as "never refreshed". For a current time t, t minus -1 is far
            // above 30000, so the first unforced call passes.
            lastRefreshTime = -1;
            vmStateRefreshTimes = new HashMap<>();
            snapShotRefreshTimes = new HashMap<>();
        }

        /**
         * 时长分离
         *
         * @param force 是否强制刷新，如果是，无视节流，总是刷新
         * @return 是否允许
         */
        public synchronized boolean allowRefreshAll(final RefreshSource source, boolean force) {
            // A forced call always passes and resets the timer. An unforced call passes only when
            // at least 30 s have passed since the last allowed call. Example: allowed at 100000, a
            // call at 120000 differs by 20000 and is rejected with the timestamp unchanged; at
            // 130000 it differs by 30000, passes and records 130000. Math.abs makes a clock set
            // backwards also count as recent.
            long currentTime = System.currentTimeMillis();
            boolean refresh = true;
            if (!force) {
                //消除重复刷新 最快的刷新节奏为每30秒一次
                long dis = 30 * 1000;
                if (Math.abs(currentTime - lastRefreshTime) < dis) {
                    refresh = false;
                }
            } else {
                // Recording the forced time means later unforced calls wait the full 30 s after
                // it.
                lastRefreshTime = currentTime;
                return true;
            }

            if (refresh) {
                lastRefreshTime = currentTime;
            } else {
                Logger.verbose(source + "被放弃的重复刷新:refreshAll");
            }
            return refresh;
        }

        /**
         * Same rule as allowRefreshAll, but each vmId has its own timestamp; a vmId not seen
         * before is seeded with -1 so its first unforced call passes.
         */
        public synchronized boolean allowVmRefresh(final RefreshSource source, boolean force, String vmId) {
            long currentTime = System.currentTimeMillis();
            boolean refresh = true;
            if (!force) {
                //消除重复刷新 最快的刷新节奏为每30秒一次
                long interval = 30 * 1000;
                if (!vmStateRefreshTimes.containsKey(vmId)) {
                    vmStateRefreshTimes.put(vmId, -1L);
                }
                if (Math.abs(currentTime - vmStateRefreshTimes.get(vmId)) < interval) {
                    refresh = false;
                }
            } else {
                vmStateRefreshTimes.put(vmId, currentTime);
                return true;
            }

            if (refresh) {
                vmStateRefreshTimes.put(vmId, currentTime);
            } else {
                Logger.verbose(source + "被放弃的重复刷新:refreshVmState");
            }
            return refresh;
        }

        /**
         * The interval is read again on every call, so a change in MainInfo takes effect on the
         * next check; the per-vmId bookkeeping matches allowVmRefresh.
         */
        public synchronized boolean allowSnapShotRefresh(final RefreshSource source, boolean force, String vmId) {
            long currentTime = System.currentTimeMillis();
            boolean refresh = true;
            if (!force) {
                //消除重复刷新 按截图刷新间隔节流
                long interval = screenshotInterval();
                if (!snapShotRefreshTimes.containsKey(vmId)) {
                    snapShotRefreshTimes.put(vmId, -1L);
                }
                if (Math.abs(currentTime - snapShotRefreshTimes.get(vmId)) < interval) {
                    refresh = false;
                }
            } else {
                snapShotRefreshTimes.put(vmId, currentTime);
                return true;
            }

            if (refresh) {
                snapShotRefreshTimes.put(vmId, currentTime);
            } else {
                Logger.verbose(source + "被放弃的重复刷新:refreshVmSnapShot");
            }
            return refresh;
        }
    }

    Timer timer;

    /**
     * 定时任务，刷新实例状态和截图
     */
    static final class RefreshTask extends TimerTask {
        final RefreshManager manager;

        RefreshTask(RefreshManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void run() {
            // Runs the state refresh and then the screenshot refresh, both unforced. Either one
            // can be skipped by its throttle or by the current-instance and pay-state checks, and
            // their Disposables are dropped.
            Logger.info("后台刷新任务执行！");
            manager.refreshCurrentVm(RefreshManager.RefreshSource.BackTask, false);
            manager.refreshCurrentSnapShot(RefreshManager.RefreshSource.BackTask, false);
        }
    }
}
