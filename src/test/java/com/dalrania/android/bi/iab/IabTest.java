/*
 * Signs a purchase JSON with a freshly made 2048-bit RSA key using SHA1withRSA, and passes the
 * public key to verifyPurchase as Base64 of its encoded form. Only the matching data, key and
 * signature are accepted; changed data, another key, a value that is not a signature and an empty
 * key are all refused.
 */
package com.dalrania.android.bi.iab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase signature check, with the test's own key pairs. */
@RunWith(RobolectricTestRunner.class)
public class IabTest {

    @Test
    public void acceptsOnlyASignatureOfTheKeysPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // NO_WRAP keeps each Base64 value on one line, with no line breaks inside it.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String otherKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        // The signature covers the UTF-8 bytes of this exact string, so changing GPA.1 to GPA.2 is
        // enough to break it.
        String json = "{\"orderId\":\"GPA.1\",\"productId\":\"vm_week\",\"purchaseToken\":\"tok\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Iab.verifyPurchase(key, json, signature));
        assertFalse("other data", Iab.verifyPurchase(key, json.replace("GPA.1", "GPA.2"), signature));
        assertFalse("other key", Iab.verifyPurchase(otherKey, json, signature));
        // The value is valid Base64 but not a signature made by this key.
        assertFalse("not a signature", Iab.verifyPurchase(key, json, "bm90IGEgc2lnbmF0dXJl"));
        assertFalse("empty key", Iab.verifyPurchase("", json, signature));
    }
}
