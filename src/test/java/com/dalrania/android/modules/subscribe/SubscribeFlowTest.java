/*
 * Exercises the subscribe page opened from Home, the store purchase flow, the server's grant and
 * the result handed back to Home. store resets StandInStore before each test and lists one in-app
 * and one subscription SKU. home signs in and starts Home, and page starts the intent that Home
 * launched and waits for its SKU rows. pay runs a purchase through the page, shows that the
 * unsigned one is rejected, then feeds it straight to the billing listener and waits for the
 * result. text and toast flatten a view tree's TextView texts for contains checks.
 */
package com.dalrania.android.modules.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;
import com.dalrania.android.R;
import com.dalrania.android.TestEnv;
import com.dalrania.android.bi.iab.callbacks.model.Response;
import com.dalrania.android.modules.InstanceCache;
import com.dalrania.android.modules.home.HomeActivity;
import com.dalrania.android.nano.PSCProto;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Subscribe: the SKU page opened from Home, the store flow, the server's grant and the result back to Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class SubscribeFlowTest {

    @Before
    public void store() {
        StandInStore.reset();
        // Prices are given in micros: 1990000 is $1.99 and 4990000 is $4.99.
        StandInStore.putSku("vm_week", "inapp", "Week", "7 days", "$1.99", 1990000L, "USD");
        StandInStore.putSku("vm_sub_month", "subs", "Month", "30 days", "$4.99", 4990000L, "USD");
    }

    private static HomeActivity home(String openId) throws Exception {
        TestEnv.signIn(1, openId);
        return home();
    }

    private static HomeActivity home() throws Exception {
        return (HomeActivity) TestEnv.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Opens the page as Home does and waits for its rows. */
    private static SubscribeActivity page(Activity home, Intent started, int rows) throws Exception {
        assertNotNull("no page started", started);
        assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());
        SubscribeActivity page = (SubscribeActivity) TestEnv.start(started);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Both the adapter count and the laid-out child count must match, because the tests click
        // rows through getChildAt.
        assertTrue("rows", TestEnv.await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows, 10000));
        return page;
    }

    private static Purchase purchase(String order, String sku, String token) throws Exception {
        // The signature field is not a real signature, so the page's own check rejects this
        // purchase.
        return new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1700000000000,\"purchaseToken\":\""
                + token + "\"}", "not-signed");
    }

    private static String text(View root) {
        StringBuilder all = new StringBuilder();
        // Each TextView's text is appended with a | after it, depth first, so one contains check
        // can cover every row.
        if (root instanceof TextView) all.append(((TextView) root).getText()).append('|');
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) all.append(text(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return all.toString();
    }

    private static String toast() {
        // An empty string when no toast exists keeps contains checks false, so awaiting callers
        // keep polling.
        if (ShadowToast.getLatestToast() == null) return "";
        View view = ShadowToast.getLatestToast().getView();
        // The toast's binding is executed by hand before its text is read.
        android.databinding.DataBindingUtil.getBinding(view).executePendingBindings();
        return text(view);
    }

    @Test
    public void addFromHomeListsPricesAndUnpaidFlowLeavesNoVm() throws Exception {
        HomeActivity home = home("sub-unpaid");
        home.findViewById(R.id.addVmIv).performClick();
        SubscribeActivity page = page(home, TestEnv.nextStarted(home, 3000), 2);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals("Add a phone", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        String rows = text(list);
        assertTrue(rows, rows.contains("$1.99") && rows.contains("$4.99"));
        int vms = TestEnv.api.vms.size();
        // With no next purchase set in the store, tapping a row must end in the failure toast and
        // add no VM.
        list.getChildAt(0).performClick();
        assertTrue(TestEnv.await(() -> toast().contains("Adding the phone failed."), 5000));
        // The toast is reset so the next wait can only match the subscription row's own toast.
        ShadowToast.reset();
        list.getChildAt(1).performClick();
        assertTrue("subscription row", TestEnv.await(() -> toast().contains("Adding the phone failed."), 5000));
        assertEquals(vms, TestEnv.api.vms.size());
    }

    /** The store's purchase fails the signature check (no key) and is dropped; the test then hands it in behind the check. */
    private static void pay(SubscribeActivity page, int row, Purchase purchase) {
        int vms = TestEnv.api.vms.size();
        StandInStore.setNextPurchase(purchase);
        ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        // The store owning the token shows that the purchase went through on the store side.
        assertTrue(TestEnv.await(() -> StandInStore.isOwned(purchase.getPurchaseToken()), 5000));
        // The main looper is drained and a short wait follows, so the page has handled the store's
        // answer before the VM count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        TestEnv.await(() -> false, 300);
        assertEquals("an unsigned purchase got through", vms, TestEnv.api.vms.size());
        SubscribeViewModel vm = ViewModelProviders.of(page).get(SubscribeViewModel.class);
        // Response code 0, with the purchase keyed by its SKU, is passed straight to
        // purchasesListener and skips the signature check.
        vm.billingHelper.purchasesListener.onResponse(new Response<>(Collections.singletonMap(purchase.getSku(), purchase), 0));
        // The page must set result code 2050 and finish, and only then is the purchase expected to
        // be consumed.
        assertTrue("no result", TestEnv.await(() -> shadowOf(page).getResultCode() == 2050 && page.isFinishing(), 10000));
        assertTrue("not consumed", TestEnv.await(() -> !StandInStore.isOwned(purchase.getPurchaseToken()), 5000));
    }

    @Test
    public void addPaidPurchaseCreatesVmAndHomeShowsIt() throws Exception {
        HomeActivity home = home("sub-add");
        home.findViewById(R.id.addVmIv).performClick();
        Intent started = TestEnv.nextStarted(home, 3000);
        SubscribeActivity page = page(home, started, 2);
        pay(page, 0, purchase("GPA.add", "vm_week", "tok-add"));
        Intent result = shadowOf(page).getResultIntent();
        ApiServer.Vm vm = TestEnv.api.vm(result.getStringExtra("vmId"));
        assertNotNull(vm);
        assertEquals("tok-add", vm.purchaseToken);
        assertEquals("Add", result.getStringExtra("subscribeType"));
        // The page's result is fed back to Home through the same intent Home started.
        shadowOf(home).receiveResult(started, 2050, result);
        // Home must list the new VM in its instance cache and then show the success dialog.
        assertTrue(TestEnv.await(() -> InstanceCache.getInstance().instancesByName.containsKey(vm.name), 10000));
        assertTrue("no success dialog", TestEnv.await(() -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your cloud phone is ready"), 15000));
    }

    @Test
    public void renewPaidPurchaseExtendsTheVm() throws Exception {
        int pscId = TestEnv.signIn(1, "sub-renew").pscId;
        ApiServer.Vm vm = TestEnv.api.addVm(pscId, "Old phone", 0, 3);
        int expires = vm.expiresIn;
        HomeActivity home = home();
        assertTrue(TestEnv.await(() -> InstanceCache.getInstance().instancesByName.containsKey(vm.name), 10000));
        // Opens the page for renewing this VM as Home would, and the page's title then names the
        // VM.
        SubscribeActivity.start(home, SubscribeType.Renew, vm.name, "vm_renew_extend");
        SubscribeActivity page = page(home, TestEnv.nextStarted(home, 3000), 2);
        assertEquals("Renew Old phone", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        pay(page, 0, purchase("GPA.renew", "vm_week", "tok-renew"));
        assertEquals(vm.name, shadowOf(page).getResultIntent().getStringExtra("vmId"));
        // One week of vm_week adds 604800 seconds to the existing expiry.
        assertEquals(expires + 7 * 86400, vm.expiresIn);
        assertEquals("tok-renew", vm.purchaseToken);
    }

    @Test
    public void storeThatCannotBeSetUpShowsUnavailableDialog() throws Exception {
        HomeActivity home = home("sub-nostore");
        // Store setup answers with code 3 in this test, so the page must show the unavailable
        // dialog and list no rows.
        StandInStore.setSetupResponseCode(3);
        home.findViewById(R.id.addVmIv).performClick();
        SubscribeActivity page = (SubscribeActivity) TestEnv.start(TestEnv.nextStarted(home, 3000));
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Purchases need Google Play"));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void pageWithOneSkuTypeLoads() throws Exception {
        TestEnv.servers();
        PSCProto.IabSku[] all = TestEnv.api.mainInfo.iabSkus;
        // Only in-app SKUs are kept, so the page must show exactly one row.
        TestEnv.api.mainInfo.iabSkus = java.util.Arrays.stream(all).filter(s -> s.type.equals("inapp")).toArray(PSCProto.IabSku[]::new);
        try {
            HomeActivity home = home("sub-one");
            home.findViewById(R.id.addVmIv).performClick();
            page(home, TestEnv.nextStarted(home, 3000), 1);
        } finally {
            // The full list is put back in finally because TestEnv.api is reached statically by
            // later tests, even when this one fails.
            TestEnv.api.mainInfo.iabSkus = all;
        }
    }
}
