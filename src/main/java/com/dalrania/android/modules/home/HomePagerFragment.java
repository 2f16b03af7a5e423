/*
 * Hosts the home ViewPager and rebuilds its adapter whenever the activity-scoped
 * VMInstanceViewModel publishes a new resource. ResourceObserver passes each resource through
 * buildPages, which adds placeholder pages, sorts them and marks the first and last, and the
 * status callback then calls refreshPages. Before rebuilding, refreshPages records the selected
 * page and the current VM names in the view model, and findTargetItemIndex uses that record to
 * choose the page to show afterwards. The page-change listener keeps InstanceCache's current item
 * and the refresh requests in step with swipes, and pageIdle tells the callback whether a swipe is
 * in progress.
 */
package com.dalrania.android.modules.home;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrania.android.R;
import com.dalrania.android.databinding.ViewPagerBinding;
import com.dalrania.android.log.Logger;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class HomePagerFragment extends Fragment {
    /**
     * viewModel
     */
    VMInstanceViewModel viewModel = null;

    /**
     * 数据绑定Binding
     */
    ViewPagerBinding binding = null;

    /**
     * Pager适配器
     */
    private HomePagerAdapter pagerAdapter = null;

    /**
     * 待处理的 pageMargin
     */
    private static int pendingMargin = -1;

    /**
     * @return VM Pager Fragment实例
     */
    public static HomePagerFragment newInstance() {
        HomePagerFragment fragment = new HomePagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.m_home_fragment, container, false);
        // Three pages on each side stay attached, so neighbouring holder views are kept while the
        // user swipes.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        UIHelper.setViewPagerScrollSmooth(binding.viewPager, 448);
        // An empty adapter gives the pager and indicator an adapter before the first resource
        // arrives; its constructor also recycles holders left from an earlier view.
        pagerAdapter = new HomePagerAdapter((BaseActivity) getActivity(), new ArrayList<VMObject>(), RefreshManager.RefreshType.ALL_VM);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.indicator.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // Touches on the surrounding parent are forwarded to the pager, so swipes in the margin
        // area still move pages; if dispatch throws, the event is reported as consumed.
        binding.viewPagerParent.setOnTouchListener((v, event) -> {
            try {
                return binding.viewPager.dispatchTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        });

        // pendingMargin is static, so a margin set through setPageMargin, even for an earlier view
        // of this fragment, is reapplied here; -1 means none has been set.
        if (pendingMargin != -1) {
            setPageMargin(pendingMargin);
        }
        return binding.getRoot();
    }


    /**
     * 初始化请求VM实例结果
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is bound to the activity, so the recorded selection outlives this
        // fragment's view. The observer is bound to the view and removed with it.
        viewModel = ViewModelProviders.of(getActivity()).get(VMInstanceViewModel.class);
        viewModel.vmManager.observe(getViewLifecycleOwner(), new ResourceObserver(this));
    }

    /**
     * 刷新所有Page控件
     * <p>
     * 记录刷新前的重要信息保存于  {@link VMInstanceViewModel}
     * 再用新数据创造Pager的Adapter等控件实例
     * 重置Page列表并定位
     *
     * @param list 收到的最新数据
     */
    synchronized void refreshPages(List<VMObject> list, RefreshManager.RefreshType refreshType) {
        // With no list, the current adapter's list is reused, which the adapter constructor keeps
        // rather than clears; before any adapter exists there is nothing to fall back on.
        if (list == null) {
            if (pagerAdapter == null) {
                Logger.error("无法刷新数据");
                return;
            } else {
                list = HomePagerAdapter.getInstances();
            }
        }

        Logger.info("开始刷新页面数据!");
        ViewPager pager = binding.viewPager;

        try {
            //统计更新前的数据
            viewModel.reset();
            // Selection is read from the old list before the new adapter replaces it: the page at
            // the current index sets either currentVmId or placeHolderType and clears the other,
            // and every instance name goes into pendingVmIds.
            List<VMObject> instances = HomePagerAdapter.getInstances();
            if (StringUtils.isNotEmpty(instances)) {
                int currentIndex = pager.getCurrentItem();
                for (int i = 0; i < HomePagerAdapter.getInstances().size(); i++) {
                    VMObject pageObj = instances.get(i);
                    if (pageObj instanceof VMInstance) {
                        if (i == currentIndex) {
                            viewModel.placeHolderType = null;
                            viewModel.currentVmId = ((VMInstance) pageObj).name;
                        }
                        viewModel.pendingVmIds.add(((VMInstance) pageObj).name);
                    } else if (pageObj instanceof VMPlaceHolder) {
                        if (i == currentIndex) {
                            viewModel.placeHolderType = ((VMPlaceHolder) pageObj).placeHolderType;
                            viewModel.currentVmId = null;
                        }
                    }
                }

                Logger.info("记录了刷新前ViewPager信息: currentIndex = " + currentIndex + " , vmid = " + VMInstance.formatName(viewModel.currentVmId) + " , PlaceHolderType = " + viewModel.placeHolderType + " , LastAllVmIdList = " + viewModel.pendingVmIds);
            } else {
                Logger.warn("无法记录刷新前ViewPager信息，可能为第一次进入界面");
            }
        } catch (Exception e) {
            Logger.logException(e);
            // On failure the partial record is reset so no half-filled selection steers the index
            // search.
            viewModel.reset();
        }

        try {
            //重新创建 ViewPager
            pagerAdapter = new HomePagerAdapter((BaseActivity) getActivity(), list, refreshType);
            binding.viewPager.setAdapter(pagerAdapter);
            binding.indicator.setViewPager(binding.viewPager);

            //解除之前的监听
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);

            //分析计算出要再次指定的index
            int targetItemIndex = findTargetItemIndex(list, viewModel);

            //选中数据
            binding.viewPager.setCurrentItem(targetItemIndex);
            // The page listener is detached while the page is selected in code, so InstanceCache
            // is updated here directly and the slide-triggered refreshes in onPageSelected are not
            // made.
            VMObject pageObj = list.get(targetItemIndex);
            InstanceCache.getInstance().setCurrent(pageObj);

            //重新添加监听
            binding.viewPager.addOnPageChangeListener(pageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    /**
     * Picks the page to select after a rebuild, defaulting to 0. If the instance count changed, it
     * takes the last name in the new list not recorded before: recorded [A, B], new [A, B, C]
     * scans C, B, A and stops at C. If no name is new, as when [A, B, C] becomes [A, C], it stays
     * 0. With an unchanged count it returns the recorded VM's index, or the recorded placeholder
     * type's index, which is checked last.
     */
    private static int findTargetItemIndex(List<VMObject> list, VMInstanceViewModel viewModel) {
        int targetItemIndex = 0;

        //分析计算出要再次指定的index
        try {
            //新增的VMId
            List<String> nowInstances = new ArrayList<>();
            for (VMObject vmObject : list) {
                if (vmObject instanceof VMInstance) {
                    nowInstances.add(((VMInstance) vmObject).name);
                }
            }
            if (nowInstances.size() != viewModel.pendingVmIds.size()) {
                Logger.warn("刷新前后vm数量发生了变化，开始寻找新增vmId ... ");
                String foundVmId = null;
                List<String> reversedNowInstances = StringUtils.reversedCopy(nowInstances);
                for (String instanceId : reversedNowInstances) {
                    if (!viewModel.pendingVmIds.contains(instanceId)) {
                        foundVmId = instanceId;
                        Logger.info("找到新增的vmId = " + foundVmId);
                        break;
                    }
                }
                if (StringUtils.isNotEmpty(foundVmId)) {
                    for (int i = 0; i < list.size(); i++) {
                        VMObject vmObject = list.get(i);
                        if (vmObject instanceof VMInstance) {
                            if (TextUtils.equals(((VMInstance) vmObject).name, foundVmId)) {
                                targetItemIndex = i;
                                break;
                            }
                        }
                    }
                } else {
                    Logger.error("无法找到新增的vmId = " + foundVmId);
                }
            } else {

                //定位之前选定的 instance
                if (StringUtils.isNotEmpty(viewModel.currentVmId)) {
                    for (int i = 0; i < list.size(); i++) {
                        VMObject vmObject = list.get(i);
                        if (vmObject instanceof VMInstance) {
                            if (TextUtils.equals(((VMInstance) vmObject).name, viewModel.currentVmId)) {
                                targetItemIndex = i;
                                break;
                            }
                        }
                    }
                }

                //查看之前是否选定的 placeHolder 类型
                if (viewModel.placeHolderType != null) {
                    for (int i = 0; i < list.size(); i++) {
                        VMObject vmObject = list.get(i);
                        if (vmObject instanceof VMPlaceHolder) {
                            if (((VMPlaceHolder) vmObject).placeHolderType == viewModel.placeHolderType) {
                                targetItemIndex = i;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            Logger.logException(e1);
        }

        Logger.info("分析出 targetItemIndex = " + targetItemIndex);

        return targetItemIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A drag that never reported SCROLL_STATE_IDLE before the fragment stopped would otherwise
        // leave pageIdle false and every data update skipped.
        pageIdle = true;
    }

    /**
     * False while the pager is dragged or settling; ResourceStatusCallback applies new data only
     * while it is true.
     */
    boolean pageIdle = true;

    /**
     * 监听页面切换
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions map straight onto the adapter's list, so the item landed on becomes
            // InstanceCache's current object; only VM pages trigger refreshes of the VM and its
            // snapshot.
            List<VMObject> items = HomePagerAdapter.getInstances();

            VMObject vmObject = items.get(position);

            InstanceCache.getInstance().setCurrent(vmObject);

            if (vmObject instanceof VMInstance) {
                RefreshManager.getInstance().refreshCurrentVm(RefreshManager.RefreshSource.ViewPagerSlide, false);
                RefreshManager.getInstance().refreshCurrentSnapShot(RefreshManager.RefreshSource.ViewPagerSlide, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pageIdle = state == ViewPager.SCROLL_STATE_IDLE;
        }
    };

    public void setPageMargin(int pxMargin) {
        // The margin is stored before it is applied so later views reuse it; binding must already
        // exist, so this works only after onCreateView.
        pendingMargin = pxMargin;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.viewPager.getLayoutParams();
        params.leftMargin = pxMargin;
        params.rightMargin = pxMargin;
        binding.viewPager.setLayoutParams(params);
    }

    /**
     * 再数据的添加占位符
     *
     * @return Resource<LIST < VMObject>>
     */
    static Resource buildPages(HomePagerFragment fragment, Resource resource) {
        //获取实例列表
        List result = (List) resource.data;

        //命名一个待排序列表
        List<VMObject> pages = new ArrayList();

        //判断实例列表是否有效
        boolean isInstanceEmpty = StringUtils.isEmpty(result);
        // Without instances, free-trial status 1 yields only an Invite_Use page; otherwise there
        // is an Add_Another page, plus Delay_Get for status 2. Each branch adds at least one
        // placeholder, so pages is never empty.
        if (isInstanceEmpty) {
            PSCProto.FreeTrialStatus freeTrialStatus = UserInfoCache.getInstance().freeTrialStatus;
            if (freeTrialStatus != null && freeTrialStatus.status == 1) {
                pages.add(new VMPlaceHolder(PlaceHolderType.Invite_Use));
            } else {
                pages.add(new VMPlaceHolder(PlaceHolderType.Add_Another));
                if (freeTrialStatus != null && freeTrialStatus.status == 2) {
                    pages.add(new VMPlaceHolder(PlaceHolderType.Delay_Get));
                }
            }
        } else {
            // With instances, Add_Another always follows them and at most one of Delay_Get (status
            // 2) or Invite_Use (status 1) is added; the comparator then sets the final order.
            pages.addAll(result);
            pages.add(new VMPlaceHolder(PlaceHolderType.Add_Another));
            PSCProto.FreeTrialStatus freeTrialStatus = UserInfoCache.getInstance().freeTrialStatus;
            if (freeTrialStatus != null && freeTrialStatus.status == 2) {
                pages.add(new VMPlaceHolder(PlaceHolderType.Delay_Get));
            } else if (freeTrialStatus != null && freeTrialStatus.status == 1) {
                pages.add(new VMPlaceHolder(PlaceHolderType.Invite_Use));
            }
        }

        //对待排序列表进行排序
        Collections.sort(pages, new PageOrderComparator(fragment));

        //添加首尾标记
        boolean listIsValid = StringUtils.isNotEmpty(pages);
        if (listIsValid) {
            for (int i = 0; i < pages.size(); i++) {
                // Flags are cleared first because instance objects can return in later builds at
                // other positions; a single page ends up both first and last.
                VMObject pageObj = pages.get(i);

                //清理首尾标记
                pageObj.isFirst = false;
                pageObj.isLast = false;

                if (i == 0) {
                    pageObj.isFirst = true;
                }

                if (i == pages.size() - 1) {
                    pageObj.isLast = true;
                }
            }
        }

        // The result keeps status and message but starts with an empty extras map, so
        // RefreshSource and RefreshType must be read from the original resource, as the status
        // callback does.
        return new Resource(resource.status, pages, new HashMap<>(), resource.message);
    }
}
