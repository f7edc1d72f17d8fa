/*
 * Tests the subscription flow under Robolectric: opening Subscriptions from the menu's product
 * row, reading the single product card and pressing Buy, and seeding a signed owned purchase
 * before the splash screen and Subscriptions start. Both scenarios end the same way: the card
 * still offers Buy, hides the already-purchased marker, and the ad-free-and-TTS flag in shared
 * data stays false. The card and text helpers locate the one bound card and read its labels.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.LoginInstanceData.SharedData;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * Product id written into the purchase JSON of the second test.
     */
    private static final String SKU = "com.allevia.adfreeandtts";

    @Before
    public void setUp() {
        // runOnlyOnce adds the first-start defaults, such as settings, before each test so the
        // screens have the rows they read.
        RemindmeApplication app = RemindmeApplication.getInstance();
        app.runOnlyOnce();
    }

    /** From the menu's product row to a card that offers Buy, and a Buy that buys nothing. */
    @Test
    public void menuProductOpensSubscriptionsWhoseBuyEndsUnpaid() {
        RemindmeMenu menu = Robolectric.buildActivity(RemindmeMenu.class).setup().get();
        // Runs tasks queued on the main looper, so anything the menu posted during setup has run
        // before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = menu.findViewById(R.id.products_list);
        assertEquals(View.VISIBLE, products.getVisibility());
        View row = products.getChildAt(0);
        assertEquals("Ad-free and text to speech", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        // The click goes to the row's product_list_row view itself, not through a ListView item
        // click.
        row.findViewById(R.id.product_list_row).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Subscriptions.class.getName(), started.getComponent().getClassName());

        Subscriptions subscriptions = Robolectric.buildActivity(Subscriptions.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View card = card(subscriptions);
        assertEquals("Ad-free and text to speech", text(card, R.id.product_heading));
        assertEquals("$1.99", text(card, R.id.product_price));
        assertEquals("Removes the ads and reads your reminders aloud", text(card, R.id.product_des));
        assertEquals(View.VISIBLE, card.findViewById(R.id.buyNow).getVisibility());

        card.findViewById(R.id.buyNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card is looked up again because the adapter may have rebound position 0 to a
        // different view after the click.
        card = card(subscriptions);
        assertEquals(View.VISIBLE, card.findViewById(R.id.buyNow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.alreadyPurchased).getVisibility());
        assertFalse(RemindmeApplication.getInstance().getSharedDataInstance()
                .getGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED));
    }

    /** The stand-in set to paid: a signature that the placeholder key cannot verify counts for nothing. */
    @Test
    public void anOwnedPurchaseWhoseSignatureFailsCountsForNothing() throws Exception {
        // purchaseState is the library's PURCHASED constant, so only the signature can decide
        // whether this counts.
        String json = "{\"productId\":\"" + SKU + "\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED + "}";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A key pair made for this run alone signs the JSON, so the signature cannot match a key
        // held by the app.
        generator.initialize(1024);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        // The signature covers the UTF-8 bytes of this exact string; NO_WRAP keeps the Base64 text
        // free of line breaks.
        signer.update(json.getBytes("UTF-8"));
        BillingClient.ownedPurchases(RuntimeEnvironment.getApplication())
                .add(new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)));

        // The splash screen runs first, with the purchase already registered on the billing
        // client, and Subscriptions opens after it.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Subscriptions subscriptions = Robolectric.buildActivity(Subscriptions.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View card = card(subscriptions);
        assertEquals(View.VISIBLE, card.findViewById(R.id.buyNow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.alreadyPurchased).getVisibility());
        assertFalse(RemindmeApplication.getInstance().getSharedDataInstance()
                .getGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED));
    }

    /**
     * Fails unless the adapter has exactly one item and position 0 is laid out, so a non-null card
     * is always returned.
     */
    private static View card(Subscriptions subscriptions) {
        RecyclerView list = subscriptions.findViewById(R.id.product_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(card);
        return card;
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
