/*
 * Checks that BillingSecurity.verifyPurchase accepts purchase data only when it matches both the
 * Base64 public key and the Base64 signature given with it. It also checks that a key string that
 * cannot be read as a key makes the call throw an IOException rather than return a result. The
 * first test makes fresh RSA key pairs in memory on each run, so no key material is kept with the
 * test.
 */
package com.allevia.RemindMeBilling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class BillingSecurityTest {

    /**
     * The only '0' in this JSON is the purchaseState value, so the replace('0', '1') below changes
     * exactly one signed byte, turning "purchaseState":0 into "purchaseState":1.
     */
    private static final String PURCHASE = "{\"productId\":\"com.allevia.adfreeandtts\",\"purchaseState\":0}";

    @Test
    public void acceptsOnlyDataSignedWithTheKeysOwnPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair store = generator.generateKeyPair();
        // The second pair is used only for its public key, to show that a signature valid under
        // one key is rejected under another.
        KeyPair other = generator.generateKeyPair();
        // NO_WRAP gives a single-line Base64 string with no line breaks, the form in which
        // verifyPurchase receives keys and signatures here.
        String publicKey = Base64.encodeToString(store.getPublic().getEncoded(), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(store.getPrivate());
        signer.update(PURCHASE.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(BillingSecurity.verifyPurchase(publicKey, PURCHASE, signature));
        // Tampered data with the original signature must fail, even though the key and signature
        // are both well formed.
        assertFalse(BillingSecurity.verifyPurchase(publicKey, PURCHASE.replace('0', '1'), signature));
        String otherKey = Base64.encodeToString(other.getPublic().getEncoded(), Base64.NO_WRAP);
        assertFalse(BillingSecurity.verifyPurchase(otherKey, PURCHASE, signature));
        // An empty signature must yield false, whereas the unreadable key in the next test must
        // throw.
        assertFalse(BillingSecurity.verifyPurchase(publicKey, PURCHASE, ""));
    }

    @Test
    public void thePlaceholderKeyVerifiesNothing() {
        try {
            // Returning either true or false falls through to fail(); only an IOException lets the
            // test pass.
            BillingSecurity.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", PURCHASE, "c2lnbmF0dXJl");
            fail("a key that cannot be read must not verify");
        } catch (IOException expected) {
        }
    }
}
