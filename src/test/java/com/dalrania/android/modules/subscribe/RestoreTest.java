/*
 * Runs PurchaseRestorer over purchases left in StandInStore. It checks that each order ends
 * completed in the local vm_subscribe table, is consumed in the store, and reaches the server's
 * grant at most once. db runs Room work on a worker thread and rethrows failures unchecked, row
 * builds a VmSubscribe record, and scene reads a completed order's completeScene. The single test
 * adds in-app SKUs, signs in, seeds three signed purchases and two local rows, then restores
 * through a BillingHelper that holds the test's public key.
 */
package com.dalrania.android.modules.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;
import com.dalrania.android.TestEnv;
import com.dalrania.android.modules.base.PscDataBase;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.sku.BillingHelper;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiServer;

/** Restore: store purchases that the server has not granted yet (or the store not consumed) are finished. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class RestoreTest {

    /** Room refuses the main thread. */
    private static <T> T db(Callable<T> work) {
        try {
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            // Checked failures from the work or from the wait are wrapped, so scene and other
            // callers need not handle them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a row with createScene normal and empty completion fields, where serverConsumed
     * records whether the server already granted the order.
     */
    private static VmSubscribe row(String order, String sku, String type, String vmId, boolean serverConsumed) {
        VmSubscribe row = new VmSubscribe();
        row.orderId = order;
        row.sku = sku;
        row.subscribeType = type;
        row.vmId = vmId;
        row.createScene = "normal";
        row.completeScene = "";
        row.completeTime = "";
        row.serverConsumed = serverConsumed;
        return row;
    }

    private static String scene(String order) {
        return db(() -> {
            // Only completed rows match, so null comes back until the order is completed and the
            // caller's await keeps polling.
            try (Cursor c = PscDataBase.getCurrent().query("SELECT completeScene FROM vm_subscribe WHERE completed = 1 AND orderId = ?", new Object[]{order})) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }

    @Test
    public void restoreFinishesOrdersLeftInTheStore() throws Exception {
        TestEnv.servers();
        // The store holds one purchase per in-app SKU: two more in-app SKUs for three orders.
        List<PSCProto.IabSku> skus = new ArrayList<>(Arrays.asList(TestEnv.api.mainInfo.iabSkus));
        for (String id : new String[]{"vm_day", "vm_day2"}) {
            PSCProto.IabSku sku = new PSCProto.IabSku();
            sku.sku = id;
            sku.type = "inapp";
            sku.days = 1;
            sku.isActive = true;
            skus.add(sku);
        }
        // The longer list is written back before signIn, so the main info the account receives
        // names both added SKUs.
        TestEnv.api.mainInfo.iabSkus = skus.toArray(new PSCProto.IabSku[0]);
        int pscId = TestEnv.signIn(1, "sub-restore").pscId;
        ApiServer.Vm kept = TestEnv.api.addVm(pscId, "Kept phone", 0, 3);
        // The VM's expiry is noted before the run so the renewal can be measured.
        int expires = kept.expiresIn;
        PurchaseRestorer restorer = PurchaseRestorer.getInstance();
        // Waits for any restore already running to end before the store is filled.
        assertTrue(TestEnv.await(() -> !restorer.isRunning, 5000));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        StandInStore.reset();
        String[][] orders = {{"GPA.renew", "tok-r", "vm_week"}, {"GPA.new", "tok-n", "vm_day"}, {"GPA.granted", "tok-g", "vm_day2"}};
        for (String[] order : orders) {
            // Each purchase's JSON is signed with SHA1withRSA under the test's private key and
            // stored with a Base64 signature that has no line wraps.
            String json = "{\"orderId\":\"" + order[0] + "\",\"productId\":\"" + order[2] + "\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"" + order[1] + "\"}";
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(pair.getPrivate());
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            StandInStore.addOwnedPurchase("inapp", new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)));
        }
        db(() -> {
            // GPA.renew gets a Renew row for the kept VM that the server has not granted,
            // GPA.granted gets a row the server already granted, and GPA.new has no row.
            PscDataBase.getCurrent().subscribeDao().insert(row("GPA.renew", "vm_week", "Renew", kept.name, false), row("GPA.granted", "vm_day2", "Add", null, true));
            return null;
        });

        // The restorer's own helper holds the app's key (none), so no purchase passes its check:
        // the run reads them through a helper that holds the test's key.
        BillingHelper own = BillingHelper.create(RuntimeEnvironment.getApplication(),
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        own.connect();
        assertTrue(TestEnv.await(() -> own.billingClient.isReady(), 5000));
        // The VM count is taken before the run so that exactly one added VM can be checked.
        int vms = TestEnv.api.vms.size();
        restorer.restore();
        restorer.billingHelper = own;

        // The run counts as done only when the restorer has stopped and all three tokens are gone
        // from the store.
        assertTrue("not finished", TestEnv.await(() -> !restorer.isRunning && !StandInStore.isOwned("tok-r")
                && !StandInStore.isOwned("tok-n") && !StandInStore.isOwned("tok-g"), 10000));
        for (String[] order : orders) {
            // Every order, including the one that had no row, must end completed with
            // completeScene back.
            assertTrue(order[0], TestEnv.await(() -> "back".equals(scene(order[0])), 5000));
        }
        // The week SKU extends the kept VM by 7 × 86400 = 604800 seconds.
        assertEquals("renewed", expires + 7 * 86400, kept.expiresIn);
        assertEquals("one VM added", vms + 1, TestEnv.api.vms.size());
        assertTrue(TestEnv.api.usedPurchaseTokens.contains("tok-n"));
        // The order marked serverConsumed is consumed in the store, but its token is never sent to
        // the server.
        assertFalse("granted twice", TestEnv.api.usedPurchaseTokens.contains("tok-g"));
    }
}
