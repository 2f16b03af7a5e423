package com.dalrania.android.modules.home;

import com.dalrania.android.log.Logger;

import java.util.TimerTask;

/**
 * 定时任务，刷新实例状态和截图
 */
final class RefreshManager$1 extends TimerTask {
    final RefreshManager manager;

    RefreshManager$1(RefreshManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.info("后台刷新任务执行！");
        // Both calls are non-forced, and VM state and screenshot each pass their own throttle
        // independently.
        manager.refreshCurrentVm(RefreshManager.RefreshSource.BackTask, false);
        manager.refreshCurrentSnapShot(RefreshManager.RefreshSource.BackTask, false);
    }
}
