/*
 * Binds one store SKU row in a list and starts a one-time in-app purchase when the row is tapped.
 * bindData fills the row's flag view and sets the click listener. A tap must pass a repeat-tap
 * check and a network check; it then records a tracking event, stores the product id on the shared
 * view model and launches the billing flow with that view model's billing helper. viewModel must
 * be assigned before any row is tapped, since the tap path reads it.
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
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.databinding.SkuItemBinding;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.debug.DebugFlags;
import com.dalrania.android.utility.ClickThrottle;

import tools.track.ex.CommonEvent;

public final class PurchaseItemDelegate extends BindingItemViewBinder<SkuItem, SkuItemBinding> {

    /**
     * Shared with the screen that owns the list. It supplies the tracking fields and the billing
     * helper, and it receives the chosen product id.
     */
    SubscribeViewModel viewModel = null;

    @Override
    public final void bindData(BindingViewHolder<SkuItemBinding> holder, SkuItem item) {
        bindPurchaseItem(holder, item);
    }

    private void bindPurchaseItem(BindingViewHolder<SkuItemBinding> holder, SkuItem item) {
        super.bindData(holder, item);

        SkuItemBinding binding = holder.binding;
        binding.skuItemFlag.setSkuItem(item);
        // The listener captures this item and holder, so a recycled row gets a new listener on
        // each bind.
        binding.getRoot().setOnClickListener(view -> startPurchase(item, holder, view));

        if (DebugFlags.isDebugEnabled()) {
            binding.getRoot().setOnLongClickListener(view -> showItemToast(holder, item, view));
        }
    }

    private void startPurchase(SkuItem item, BindingViewHolder<SkuItemBinding> holder, View view) {
        // A tap that repeats too soon, or one made while offline, is dropped without any feedback.
        if (ClickThrottle.getInstance().isRecentlyTapped(view))
            return;

        if (!StringUtils.isNetworkAvailable())
            return;

        CommonEvent.Click_Sku_Item.trace(viewModel.subscribeType, viewModel.vmId, item.getProductId(), item.getCurrency());
        BaseActivity activity = getActivity(holder);
        // Stored on the view model as well as used here, so the chosen product is kept beyond this
        // call.
        String productId = viewModel.sku = item.getProductId();
        BillingHelper billingHelper = viewModel.billingHelper;
        UserInfoCache.getInstance().getIdentityInfo();
        BillingHelper.requireActivity(activity, "invalid context to purchase sku.");
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        // This is the one-time product type, while the subscription delegate launches with the
        // subscription type.
        builder.setType(SkuType.INAPP.toString());
        builder.setSku(productId);
        builder.setAccountId("This is a test ");
        BillingFlowParams params = builder.build();
        billingHelper.billingClient.launchBillingFlow((Activity) activity, params);

    }

    /**
     * Debug-only long press. Returning true consumes it, so no normal click follows.
     */
    private static boolean showItemToast(BindingViewHolder<SkuItemBinding> holder, SkuItem item, View view) {
        final Context context = holder.binding.getRoot().getContext();
        Toast.makeText(context, item.toString(), Toast.LENGTH_LONG).show();

        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.m_subscribe_item;
    }

    @Override
    public final int getBindingVariableId() {
        return 1;
    }
}
