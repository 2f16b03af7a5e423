/*
 * Shows a bottom-sheet page where the user picks a product to add or renew the item identified by
 * vmId, and returns a result to the page that started it. onCreate copies the intent extras into
 * SubscribeViewModel, sets up billing once per view model, asks for the subscription purchase
 * history and builds a list whose rows come from two delegates sharing that view model. Loaded
 * SKUs reach the list through observeSkuList and handleResource, which filter subscriptions
 * against current purchases. onResume asks the loader to refresh, and the remaining public methods
 * act on the page that onCreate stores in viewModel.activity.
 */
package com.dalrania.android.modules.subscribe;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.dalrania.android.App;
import com.dalrania.android.R;
import com.dalrania.android.adapter.multitype.MultiTypeAdapter;
import com.dalrania.android.databinding.ListLoadingBinding;
import com.dalrania.android.log.ServerErrors;
import com.dalrania.android.log.StringUtils;
import com.dalrania.android.modules.VMInstance;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.base.activity.BaseActivity;
import com.dalrania.android.modules.base.loading.ListResourceObserver;
import com.dalrania.android.modules.base.loading.Resource;
import com.dalrania.android.sku.BillingHelper;
import com.dalrania.android.sku.SkuItem;
import com.dalrania.android.sku.SkuSelection;
import com.dalrania.android.bi.iab.callbacks.model.SkuType;
import com.dalrania.android.utility.ClickThrottle;
import com.dalrania.android.utility.UIHelper;
import com.dalrania.android.widgets.CommonDialog;
import com.dalrania.android.widgets.ToastUtils;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tools.track.ex.CommonEvent;

public class SubscribeActivity extends BaseActivity {

    private ListLoadingBinding binding;
    private MultiTypeAdapter adapter = null;
    private LinearLayoutManager layoutManager = null;
    private SubscribeViewModel viewModel = null;
    /**
     * Built on the first showStoreUnavailableDialog call and reused by every later call.
     */
    private AlertDialog learnMoreDialog;

    /**
     * The type is stored by name() so onCreate can rebuild it with valueOf; request code 2049
     * pairs with result code 2050 set in finishWithResult, and the bottom_in animation is undone
     * by the bottom_out in finish.
     */
    public static void start(Activity activity, SubscribeType resultType, String vmId, String from) {
        Intent intent = new Intent(activity, SubscribeActivity.class);
        intent.putExtra("SubscribeType", resultType.name());
        intent.putExtra("vmId", vmId);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, 2049);
        activity.overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.m_subscribe_activity);
        viewModel = ViewModelProviders.of(this).get(SubscribeViewModel.class);
        // A missing SubscribeType extra makes valueOf throw NullPointerException and an unknown
        // name throws IllegalArgumentException, so the page has to be opened through start or with
        // a matching enum name.
        viewModel.subscribeType = SubscribeType.valueOf(getIntent().getStringExtra("SubscribeType"));
        viewModel.vmId = getIntent().getStringExtra("vmId");
        // Set on every onCreate, so after recreation the view model points at the current activity
        // instead of the destroyed one.
        viewModel.activity = this;
        // The billing helper is built and wired only while the view model has none. The view model
        // outlives a recreated activity, so after a rotation the existing helper, its listeners
        // and skuListLoader are reused without a second setup.
        if (viewModel.billingHelper == null) {
            viewModel.billingHelper = BillingHelper.create(this, App.getInstance().getResources().getString(R.string.google_pay_key));
            viewModel.billingHelper.stateListener = viewModel.purchaseListener;
            viewModel.billingHelper.purchasesListener = viewModel.purchaseCallback;
            viewModel.billingHelper.purchaseHistoryListener = viewModel.purchaseHistoryListener;
            viewModel.billingHelper.consumeCallback = viewModel.consumeCallback;
            viewModel.billingHelper.connect();
            SkuRepository.getInstance();
            viewModel.skuListLoader = SkuRepository.createSkuListLoader();
            viewModel.skuListLoader.billingHelper = viewModel.billingHelper;
        }
        // Unlike the setup above, this history query runs on every onCreate, recreations included,
        // and its answer goes to the helper's purchaseHistoryResponseListener.
        String skuType = SkuType.SUBS.toString();
        if (viewModel.billingHelper != null) {
            BillingHelper billingHelper = viewModel.billingHelper;
            billingHelper.billingClient.queryPurchaseHistoryAsync(skuType, billingHelper.purchaseHistoryResponseListener);
        }
        // Add shows a fixed title and Renew puts the item's name into the title; any other type
        // keeps the title from the layout.
        if (viewModel.subscribeType == SubscribeType.Add) {
            binding.titleTv.setText(R.string.subscribe_title_add);
        } else if (viewModel.subscribeType == SubscribeType.Renew) {
            binding.titleTv.setText(getString(R.string.subscribe_title_renew, SubscribeViewModel.getVmName(viewModel.vmId)));
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // SkuItem rows use PurchaseItemDelegate and SkuSelection rows use
        // SubscriptionItemDelegate; handleResource decides which type each loaded SKU becomes.
        PurchaseItemDelegate purchaseItemDelegate = new PurchaseItemDelegate();
        purchaseItemDelegate.viewModel = viewModel;
        SubscriptionItemDelegate subscriptionItemDelegate = new SubscriptionItemDelegate();
        subscriptionItemDelegate.viewModel = viewModel;
        adapter = new MultiTypeAdapter(new ArrayList<>(), 1);
        adapter.register(SkuItem.class, purchaseItemDelegate);
        adapter.register(SkuSelection.class, subscriptionItemDelegate);
        binding.recyclerView.setAdapter(adapter);
        // The close icon follows the same path as the back key.
        binding.closeIv.setOnClickListener(this::onBackClicked);
        VMInstance instance = InstanceCache.getInstance().instancesByName.get(viewModel.vmId);
        CommonEvent.Show_Page_Payment.trace(viewModel.subscribeType, instance, getIntent().getStringExtra("from"));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Nothing in onCreate calls this, so the list stays empty until some caller starts observing;
     * each Resource the loader emits while this activity's lifecycle allows goes to
     * handleResource.
     */
    public final void observeSkuList() {
        viewModel.skuListLoader.observe(this, this::handleResource);
    }

    /**
     * Resource.dispatch hands the resource to a ListResourceObserver tied to the loading layout;
     * onData fills the list, and onRetry handles the retry tap.
     */
    private void handleResource(@NonNull Resource<List<SkuItem>> resource) {
        Resource.dispatch(resource, new ListResourceObserver<SkuItem>(binding.loadingLayout) {
            @Override
            public final void onData(@Nullable List<SkuItem> vmSkuItem) {
                new StringBuilder("vmSkuItem:").append(vmSkuItem.size());
                // The success event is sent only when at least one SKU arrived.
                if (vmSkuItem != null && vmSkuItem.size() > 0) {
                    CommonEvent.Show_Page_Payment_Success.trace();
                }
                List datas = new ArrayList();
                // In Renew mode this value is compared with each purchased subscription's token.
                String mainSku = SubscribeViewModel.getVmSku(viewModel.vmId);
                Map<String, Purchase> purchases = null;
                if (viewModel.billingHelper != null) {
                    // The map is keyed by product id, matching the getProductId lookups below;
                    // with no helper it stays null, and then only in-app SKUs are listed in both
                    // modes.
                    purchases = viewModel.billingHelper.queryPurchases(SkuType.SUBS.toString());
                }
                // Keep all in-app SKUs and offer at most one subscription that is not purchased yet
                for (int i = 0; i < vmSkuItem.size(); i++) {
                    SkuItem content = vmSkuItem.get(i);
                    // Example: loaded [in-app A, subs S1 already bought, subs S2 not bought,
                    // in-app B] in Add mode gives [A, selection of S2]; the break after S2 ends
                    // the whole loop, so B is not listed either.
                    if (SkuType.INAPP == content.getType()) {
                        datas.add(content);
                    } else if (SkuType.SUBS == content.getType()) {
                        // In Add mode a subscription already bought is skipped and the scan goes
                        // on to the next SKU.
                        if (viewModel.subscribeType == SubscribeType.Add) {
                            if (purchases != null && !purchases.keySet().contains(content.getProductId())) {
                                datas.add(new SkuSelection(content, true));
                                break;
                            }
                        } else if (viewModel.subscribeType == SubscribeType.Renew) {
                            if (purchases != null) {
                                if (!purchases.keySet().contains(content.getProductId())) {
                                    datas.add(new SkuSelection(content, true));
                                    break;
                                }
                                // The product is already purchased at this point. A matching token
                                // ends the scan with no row added; a different value moves on to
                                // the next SKU; null falls through to the next SKU as well.
                                Purchase purchase = purchases.get(content.getProductId());
                                if (purchase.getPurchaseToken() != null) {
                                    if (!purchase.getPurchaseToken().equals(mainSku)) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The adapter's whole list is replaced and every row is redrawn.
                adapter.items = datas;
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onRetry(@NonNull View view) {
                // Repeated quick taps and taps without a network are ignored, with no event sent
                // and no reload.
                if (ClickThrottle.getInstance().isRecentlyTapped(view)) {
                    return;
                }
                if (!StringUtils.isNetworkAvailable()) {
                    return;
                }
                CommonEvent.Show_Page_Retry_Click.trace();
                viewModel.skuListLoader.refreshIfNeeded();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs each time the page comes to the front; any exception from the refresh is
            // printed and swallowed so resuming does not crash the page.
            viewModel.skuListLoader.refreshIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showStoreUnavailableDialog() {
        if (learnMoreDialog == null) {
            // Confirming sends the event, opens the learn-more web page and closes this page.
            CommonDialog.CommonButtonListener confirmListener = (dialog, view, which) -> {
                CommonEvent.Google_Play_Not_Available_Dialog_Confirm.trace();
                UIHelper.launchLearnMoreWeb(this);
                finish();
                return false;
            };
            Resources resource = getResources();
            learnMoreDialog = CommonDialog.buildCommonDialog(this,
                    null,
                    resource.getString(R.string.subscribe_learn_more_desc),
                    resource.getString(R.string.subscribe_learn_more),
                    confirmListener,
                    null,
                    null).dialog;
            // With cancelling off, the back key no longer dismisses the dialog by itself; the key
            // listener below catches it instead.
            learnMoreDialog.setCancelable(false);
            learnMoreDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back key closes the dialog and the page
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (learnMoreDialog != null) {
                            learnMoreDialog.dismiss();
                        }
                        finish();
                        // Returning true consumes the back key so it does not reach the dialog's
                        // default handling.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // Shown again on every call, with the size applied after showing and the show event sent
        // each time.
        UIHelper.showDialog(this, learnMoreDialog);
        UIHelper.setDialogSize(learnMoreDialog);
        CommonEvent.Show_Google_Play_Not_Available_Dialog.trace();
    }

    /**
     * Sets result code 2050 with vmId and the type's text, then finishes 500 ms later through the
     * decor view, so the result is set before finish runs and the page stays visible briefly.
     */
    public final void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("vmId", viewModel.vmId);
        returnIntent.putExtra("subscribeType", viewModel.subscribeType.toString());
        setResult(2050, returnIntent);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Only shows a toast. Success with a null response gives the 'not sure' message for the type.
     * Every other case, a success that carries a response included, gives the failure text built
     * by ServerErrors from the response. The error argument is not read.
     */
    public final void onSubscribeResult(boolean success, MessageNano response, Throwable error) {
        if (viewModel.subscribeType == SubscribeType.Add) {
            if (success && response == null) {
                ToastUtils.showToastResFor(R.string.home_vm_add_not_sure_result, Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToastFor(ServerErrors.getErrorMessage(R.string.home_vm_add_failed, response), Toast.LENGTH_LONG);
            }
        } else if (viewModel.subscribeType == SubscribeType.Renew) {
            if (success && response == null) {
                ToastUtils.showToastFor(App.getInstance().getString(R.string.home_vm_renew_not_sure_result, SubscribeViewModel.getVmName(viewModel.vmId)), Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToastFor(ServerErrors.getErrorMessage(App.getInstance().getString(R.string.home_vm_renew_failed, SubscribeViewModel.getVmName(viewModel.vmId)), response), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public final boolean useStatusBarTint() {
        return true;
    }

    @Override
    public final Drawable getStatusBarDrawable() {
        return new ColorDrawable(getResources().getColor(R.color.gradient_end));
    }

    @Override
    public void finish() {
        // Every exit, the delayed one and the dialog paths included, slides the page out with
        // bottom_out, the reverse of the animation set in start.
        super.finish();
        overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }
}
