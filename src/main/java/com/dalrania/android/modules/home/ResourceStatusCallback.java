/*
 * Handles the outcome of a built page list for the home screen. Data is applied through
 * refreshPages only while the pager is idle; errors hide the indicator, and both paths dismiss the
 * activity's dialog. updateViewState sets the add button, the page indicator and the help menu
 * item together.
 */
package com.dalrania.android.modules.home;

import android.view.Menu;
import android.view.View;

import com.dalrania.android.R;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.loading.ListResourceObserver;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.modules.base.loading.StatusView;
import com.dalrania.android.utility.ClickThrottle;

import java.util.Collection;
import java.util.List;

import tools.track.ex.CommonEvent;

final class ResourceStatusCallback extends ListResourceObserver {
    ResourceStatusCallback(ResourceObserver observer, StatusView statusView, Resource resource) {
        super(statusView);
        this.observer = observer;
        this.resource = resource;
    }

    final ResourceObserver observer;

    final Resource resource;

    @Override
    public void onData(Object dataResult) {
        List data = (List) dataResult;

        // The dialog is dismissed on every data delivery, even when the rebuild below is skipped.
        HomeActivity.dismissDialog(((HomeActivity) observer.fragment.getActivity()).dialogHolder);

        //再刷新页面数据之前判断当前界面是否滑动
        if (observer.fragment.pageIdle) {
            //处理结果
            RefreshManager.RefreshSource fromSource = (RefreshManager.RefreshSource) resource.getExtra("RefreshSource");
            RefreshManager.RefreshType refreshType = (RefreshManager.RefreshType) resource.getExtra("RefreshType");
            // Pages are rebuilt only while pageIdle is true; an update arriving mid-drag is
            // dropped and the next published resource rebuilds them.
            observer.fragment.refreshPages(data, refreshType);
            RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.LiveDataObserve, false);

            // The indicator check uses the raw instance list, not the page list, which always
            // holds a placeholder; with no instances it still shows when free-trial status is 2.
            boolean listIsNotEmpty = StringUtils.isNotEmpty((Collection) resource.data);
            boolean isFreeDelayMode = UserInfoCache.getInstance().freeTrialStatus != null && UserInfoCache.getInstance().freeTrialStatus.status == 2;
            updateViewState(listIsNotEmpty || isFreeDelayMode);
            boolean isManualUpdate = fromSource == RefreshManager.RefreshSource.ManualActionBar;
            if (isManualUpdate && RefreshManager.RefreshType.Single_SnapShot != refreshType) {
            }
        }
    }

    @Override
    public void onRetry(View view) {

        // 防抖动
        if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
            return;
        }

        // Repeated taps return early, as does a missing network, so nothing is requested.
        if (!StringUtils.isNetworkAvailable()) {
            return;
        }
        // Any value vmManager publishes reaches this class again through ResourceObserver.
        observer.fragment.viewModel.vmManager.refreshIfNeeded();

        CommonEvent.Click_VM_Retry_Btn.trace();
    }

    @Override
    public void onError(String message) {
        super.onError(message);

        // The indicator is hidden on error, unlike onData, which shows it when there is data.
        updateViewState(false);

        HomeActivity.dismissDialog(((HomeActivity) observer.fragment.getActivity()).dialogHolder);
    }

    private void updateViewState(boolean showIndicator) {
        ((HomeActivity) observer.fragment.getActivity()).binding.addVmIv.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the indicator's space so the layout does not shift.
        observer.fragment.binding.indicator.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        Menu menu = ((HomeActivity) observer.fragment.getActivity()).menu;
        if (menu != null) {
            // With a null menu only an error is logged and the help item is left as it is.
            menu.findItem(R.id.action_help).setVisible(true);
        } else {
            Logger.error("异常情况 menu为null");
        }
    }
}
