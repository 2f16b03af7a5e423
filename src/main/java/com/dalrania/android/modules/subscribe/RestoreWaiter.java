/*
 * Runs on its own thread and blocks on the restorer's latch until every purchase of the run has
 * counted down. It then clears isRunning in finally, so an interruption also releases the guard.
 */
package com.dalrania.android.modules.subscribe;

import com.dalrania.android.log.Logger;

final class RestoreWaiter implements Runnable {

    final PurchaseRestorer restorer;

    RestoreWaiter(PurchaseRestorer restorer) {
        this.restorer = restorer;
    }

    @Override
    public final void run() {
        try {
            this.restorer.latch.await();
        } catch (InterruptedException e) {
            Logger.logException(e);
        } finally {
            restorer.isRunning = false;
        }
        Logger.info("Back恢复--> 全部任务获得完成！isRunning = " + restorer.isRunning);
    }
}
