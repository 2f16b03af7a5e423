/*
 * Builds the home ViewPager's pages from a list of VM objects, keeping one view holder per
 * instance name or placeholder kind. All state is static, so each new adapter first recycles the
 * previous adapter's holders and clears the shared caches. It then resolves a holder for each
 * item, collects the holder roots as page views, and binds data to the holders in reverse list
 * order. The pay-state cache lets resolvePageAdapter reuse a holder while an instance's pay state
 * is unchanged and replace it when that state moves.
 */
package com.dalrania.android.modules.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.InstancePayState;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.home.freetrial.AddAnotherHolder;
import com.dalrania.android.modules.home.freetrial.AvailableVmStateItem;
import com.dalrania.android.modules.home.freetrial.FreeDelayHolder;
import com.dalrania.android.modules.home.freetrial.FreeTrialItem;
import com.dalrania.android.modules.home.freetrial.OvertimeVmStateItem;
import com.dalrania.android.modules.home.freetrial.VMItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomePagerAdapter extends PagerAdapter {

    public HomePagerAdapter(BaseActivity activity, List<VMObject> instances, RefreshManager.RefreshType refreshType) {
        //使用前尝试先回收上次使用的資源
        try {
            for (int i = 0; i < pageViews.size(); i++) {
                pageViews.get(i);
            }

            for (VMItemHolder holder : adapterCache.values()) {
                // Holders from the previous adapter are released before the static maps that hold
                // them are cleared.
                holder.onRecycle();
            }

            pageViews.clear();
            adapterCache.clear();
            payStateCache.clear();
            // The caller may hand back the list it got from getInstances, so that one is kept.
            if (HomePagerAdapter.instances != instances) {
                HomePagerAdapter.instances.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The caches are cleared again outside the try, so the rebuild starts empty even when
        // recycling threw part way.
        pageViews.clear();
        adapterCache.clear();
        payStateCache.clear();
        HomePagerAdapter.instances = instances;

        //创建界面和Adapter
        for (VMObject vmobject : instances) {
            // Views are collected in list order, the order getInstances() is indexed in; Deleted
            // instances, sorted last, get no view.
            VMItemHolder holder = resolvePageAdapter(activity, vmobject);
            if (holder != null) {
                pageViews.add(holder.getBinding().getRoot());
            }
        }

        //把数据发送给Adapter
        List<VMObject> reversedInstances = StringUtils.reversedCopy(HomePagerAdapter.instances);
        for (VMObject vmobject : reversedInstances) {
            // Every object was resolved in the first pass, so cached entries and stored pay states
            // now match and nothing is rebuilt; the lookup returns what the first pass stored.
            VMItemHolder holder = resolvePageAdapter(activity, vmobject);
            if (holder != null) {
                holder.bind(vmobject, refreshType);
            }
        }
    }

    /**
     * Returns the cached holder, creating one when the object is new or, for an instance, when its
     * pay state differs from the stored one. Example: a state for which isActive was true, now one
     * for which isOvertime is true, gets a fresh OvertimeVmStateItem.
     */
    private static VMItemHolder resolvePageAdapter(BaseActivity activity, VMObject vmobject) {
        VMItemHolder holder = null;

        //实例类型
        if (vmobject instanceof VMInstance) {
            VMInstance instance = (VMInstance) vmobject;

            //检查缓存是否需要更新
            boolean cacheChanged = false;
            if (adapterCache.containsKey(instance.name)) {
                if (!instance.payState.equals(payStateCache.get(instance.name))) {
                    cacheChanged = true;
                }
            } else {
                cacheChanged = true;
            }

            //需要更新缓存
            if (cacheChanged) {
                //重新生成
                if (InstancePayState.isActive(instance.payState)) {
                    holder = new AvailableVmStateItem(activity);
                } else if (InstancePayState.isOvertime(instance.payState)) {
                    holder = new OvertimeVmStateItem(activity);
                } else if (InstancePayState.Deleted == instance.payState) {
                    // Deleted instances return before anything is cached, so each later call again
                    // finds no entry and yields null.
                    return null;
                }

                //填充新的缓存
                adapterCache.put(instance.name, holder);
                // The pay state is stored beside the holder so the next call can tell whether the
                // holder still fits.
                payStateCache.put(instance.name, instance.payState);
            }
        }

        //占位符类型
        if (vmobject instanceof VMPlaceHolder) {
            VMPlaceHolder placeHolder = (VMPlaceHolder) vmobject;
            // Placeholders are cached once per kind and never rebuilt, since they carry no pay
            // state.
            if (!adapterCache.containsKey(vmobject.typeName())) {

                //创建缓存
                if (placeHolder.placeHolderType == PlaceHolderType.Invite_Use) {
                    holder = new FreeTrialItem(activity);
                } else if (placeHolder.placeHolderType == PlaceHolderType.Add_Another) {
                    holder = new AddAnotherHolder(activity);
                } else if (placeHolder.placeHolderType == PlaceHolderType.Delay_Get) {
                    holder = new FreeDelayHolder(activity);
                }

                //填充新的缓存
                adapterCache.put(vmobject.typeName(), holder);
            }
        }

        //利用缓存获取适配器
        return adapterCache.get(vmobject.typeName());
    }

    private static List<VMObject> instances = new ArrayList<>();

    /**
     * Page roots in adapter order; its size is the page count, so items without a holder add no
     * page.
     */
    private static List<View> pageViews = new ArrayList<>();

    /**
     * Holders keyed by instance name or placeholder type name; payStateCache holds, per instance
     * name, the pay state its holder was built for.
     */
    private static Map<String, VMItemHolder> adapterCache = new HashMap<>();
    private static Map<String, InstancePayState> payStateCache = new HashMap<>();

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // The same View objects outlive adapters, and a view may have only one parent, so it is
        // detached from any earlier container before being added.
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
        container.addView(view);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static List<VMObject> getInstances() {
        return instances;
    }
}
