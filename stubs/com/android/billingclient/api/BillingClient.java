/*
 * Stand-in for BillingClient of the Play Billing library (com.android.billingclient:billing). No
 * served version has the members the app calls (1.x callbacks beside 2.x members), so this is a
 * plain stand-in of the billing service: it connects, answers product details from the products
 * it holds, and answers unpaid. The account's owned purchases are kept per app in a list that
 * nothing in the app fills; only a test adds to it (ownedPurchases). Results reach the listeners
 * on the main thread, as the real client delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The products this store sells: the app's one in-app product. */
    private static final List<SkuDetails> PRODUCTS = Arrays.asList(
            new SkuDetails("com.allevia.adfreeandtts", SkuType.INAPP, "Ad-free and text to speech",
                    "Removes the ads and reads your reminders aloud", "$1.99"));

    private static final Map<Context, List<Purchase>> OWNED_PURCHASES = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The in-app purchases that the store account of this app owns. Nothing in the app adds to
     * it, so the app is unpaid; a test may add a Purchase to make it paid.
     */
    public static List<Purchase> ownedPurchases(Context context) {
        synchronized (OWNED_PURCHASES) {
            Context app = context.getApplicationContext();
            List<Purchase> purchases = OWNED_PURCHASES.get(app);
            if (purchases == null) {
                purchases = new ArrayList<>();
                OWNED_PURCHASES.put(app, purchases);
            }
            return purchases;
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            List<Purchase> owned = ownedPurchases(context);
            synchronized (OWNED_PURCHASES) {
                purchases.addAll(owned);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final boolean connected = ready;
        final List<SkuDetails> details = new ArrayList<>();
        for (SkuDetails product : PRODUCTS) {
            if (product.type.equals(params.type) && params.skus.contains(product.getSku())) {
                details.add(product);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
                } else {
                    responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            }
        });
    }

    /** No purchase can be made here: the flow ends as if the user cancelled it. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.USER_CANCELED;
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
