/*
 * Binds one subscription option row and starts a subscription purchase when a selected row is
 * tapped. For a selected item only, bindSubscriptionItem fills the crown icon, renewal text,
 * monthly price text, background and flag view, and it sets the click listener only then. A tap
 * must pass the repeat-tap and network checks; it then records a tracking event, stores the
 * product id on the shared view model and launches the billing flow with the subscription type.
 * viewModel must be assigned before a selected row is tapped.
 */
package com.dalrania.android.modules.subscribe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.dalrania.android.R;
import com.dalrania.android.adapter.binding.BindingItemViewBinder;
import com.dalrania.android.adapter.binding.BindingViewHolder;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.sku.SkuItem;
import com.dalrania.android.sku.SkuSelection;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.databinding.SubscribeItemBinding;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.utility.ClickThrottle;

import tools.track.ex.CommonEvent;

public final class SubscriptionItemDelegate extends BindingItemViewBinder<SkuSelection, SubscribeItemBinding> {

    SubscribeViewModel viewModel = null;

    @Override
    public final void bindData(BindingViewHolder<SubscribeItemBinding> holder, SkuSelection item) {
        bindSubscriptionItem(holder, item);
    }

    private void bindSubscriptionItem(BindingViewHolder<SubscribeItemBinding> holder, SkuSelection item) {
        super.bindData(holder, item);
        SubscribeItemBinding binding = holder.binding;

        SkuItem skuItem = item.sku;

        // An unselected item gets no view changes and no click listener from this method beyond
        // super.bindData.
        if (item.selected) {
            binding.icrownIv.setVisibility(View.VISIBLE);
            binding.subscribeDetailsTv.setText(R.string.automatic_renewal);
            // The item's price string is the single argument to the monthly subscription format
            // resource.
            String priceText = String.format(holder.itemView.getContext().getString(R.string.subscribe_month), skuItem.getPrice());
            binding.mInEffectIv.setVisibility(View.GONE);
            binding.subscribeTv.setText(priceText);
            binding.subscribeLl.setBackgroundResource(R.drawable.btn_round_subscribe_blue);
            binding.skuItemFlag.setSkuItem(item.sku);
            binding.getRoot().setOnClickListener(view -> startSubscribe(skuItem, holder, item, view));
        }
        if (DebugFlags.isDebugEnabled()) {
            binding.getRoot().setOnLongClickListener(view -> showItemToast(holder, item, view));
        }
    }

    private void startSubscribe(SkuItem item, BindingViewHolder<SubscribeItemBinding> holder, SkuSelection skuSelection, View view) {
        if (ClickThrottle.getInstance().isRecentlyTapped(view))
            return;

        if (!StringUtils.isNetworkAvailable())
            return;

        CommonEvent.Click_Sku_Item.trace(viewModel.subscribeType, viewModel.vmId, item.getProductId(), item.getCurrency());
        BaseActivity activity = getActivity(holder);
        // Taken from the selection's sku, which is the same object as item here, and stored on the
        // view model before the flow starts.
        String productId = viewModel.sku = skuSelection.sku.getProductId();
        BillingHelper billingHelper = viewModel.billingHelper;
        BillingHelper.requireActivity(activity, "invalid context to subscribe sku.");
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        // Uses the subscription type, and unlike the in-app purchase delegate it sets no account
        // id.
        builder.setType(SkuType.SUBS.toString());
        builder.setSku(productId);
        BillingFlowParams params = builder.build();
        billingHelper.billingClient.launchBillingFlow((Activity) activity, params);

    }

    /**
     * Debug-only long press. Returning true consumes it, so no click follows.
     */
    private static boolean showItemToast(BindingViewHolder<SubscribeItemBinding> holder, SkuSelection skuSelection, View view) {
        final Context context = holder.binding.getRoot().getContext();
        Toast.makeText(context, skuSelection.sku.toString(), Toast.LENGTH_LONG).show();

        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.m_subscribe_for_subcribe_item;
    }

    @Override
    public final int getBindingVariableId() {
        return 5;
    }
}
