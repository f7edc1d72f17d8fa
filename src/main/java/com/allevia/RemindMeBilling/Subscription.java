/*
 * Wraps a Play Billing client for one in-app product and reports each step to a
 * SubscriptionProductDetails callback. initailizeBillingClient must run first: it builds the
 * client with this object as purchase listener and connects. Until then getProduct, queryPurchases
 * and destroy do nothing, since each returns early while the client is missing or not ready.
 * getProduct fills the caller's Product list from store details, and queryPurchase starts a
 * purchase. Both that flow's result and owned purchases loaded by queryPurchases pass through
 * onPurchasesUpdated, which keeps signature-verified purchases in mPurchases and hands that list
 * to the callback.
 */
package com.allevia.RemindMeBilling;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Interfaces.SubscriptionProductDetails;
import com.allevia.Models.Product;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * As the PurchasesUpdatedListener registered on its own client, it receives results of launched
 * purchase flows without further wiring.
 */
public class Subscription implements PurchasesUpdatedListener {
    RemindmeApplication mApplication = RemindmeApplication.getInstance();
    private BillingClient billingClient;
    /**
     * Verified purchases gathered so far. The list is cleared only before a queryPurchases
     * refresh, so results of launched purchase flows are appended to it.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Static, so all instances share one handler and each new Subscription overwrites it.
     */
    private static DatabaseHandler remindeMeDatabase;
    private final String BASE_64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    SubscriptionProductDetails subscriptionProductDetails;
    Activity subscriptionActivity;
    /**
     * Every SkuDetails returned by getProduct is appended here and the list is never cleared, so
     * repeated calls keep adding entries.
     */
    List<SkuDetails> allSkuList;


    public Subscription(Context mctx, Activity activity, SubscriptionProductDetails subscriptionProductDetail) {
        remindeMeDatabase = mApplication.databaseInstance();
        subscriptionProductDetails = subscriptionProductDetail;
        subscriptionActivity = activity;
        allSkuList = new ArrayList<>();
        System.out.println("BASE_64_ENCODED_PUBLIC_KEY" + BASE_64_ENCODED_PUBLIC_KEY);

    }

    public void initailizeBillingClient(Activity activity) {
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The callback hears true only when setup returns OK. A failed setup or a later disconnect
        // reports false, and nothing here reconnects.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponse) {
                if (billingResponse == BillingClient.BillingResponse.OK) {
                    System.out.println("Billing is ready to use");
                    subscriptionProductDetails.onBillingClientSetupFinished(true);
                } else {
                    subscriptionProductDetails.onBillingClientSetupFinished(false);
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                subscriptionProductDetails.onBillingClientSetupFinished(false);

            }
        });


    }


    public void queryPurchases() {
        if (null != billingClient && billingClient.isReady()) {
            // run() is called directly rather than on a thread, so the query and the callback it
            // triggers execute synchronously on the caller's thread.
            new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    System.out.println("Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");

                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                        System.out.println("Skipped subscription purchases query since they are not supported");
                    } else {
                        System.out.println("queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                    }
                    onQueryPurchasesFinished(purchasesResult);


                }
            }.run();
        }

    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // A non-OK result, or a client cleared by destroy, stops here and leaves mPurchases and
        // the callback untouched.
        if (null == billingClient || result.getResponseCode() != BillingClient.BillingResponse.OK) {
            System.out.println("Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");

            return;
        }
        System.out.println("Query inventory was successful.");
        // Clearing first makes the list mirror exactly the verified purchases the store just
        // returned.
        mPurchases.clear();
        onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());

    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        // Only an OK result reaches the callback; a cancelled flow or any other code is only
        // logged.
        if (responseCode == BillingClient.BillingResponse.OK) {

            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            subscriptionProductDetails.onPurchaseUpdate(mPurchases);


        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            System.out.println("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            System.out.println("onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }


    private void handlePurchase(Purchase purchase) {
        // A purchase whose JSON and signature fail verification, or raise an IOException, is left
        // out of mPurchases.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            System.out.println("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }

        System.out.println("Got a verified purchase: " + purchase);

        mPurchases.add(purchase);

    }

    public void getProduct(List<Product> productsList) {
        System.out.println("get product rrrrrrrrrr = " + productsList.size());
        List<String> skuList = new ArrayList<>();

        // Only this one product id is queried, whatever the size of productsList.
        skuList.add("com.allevia.adfreeandtts");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // Returns before querying when the client is absent or not ready, so the callback is never
        // called in that case.
        if (null == billingClient || !billingClient.isReady()) {
            return;
        }
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {

                // Details are matched to products by position: entry i fills productsList.get(i).
                // With one returned detail only the first Product changes, and productsList needs
                // at least as many entries as the response or get throws
                // IndexOutOfBoundsException.
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    allSkuList.add(skuDetailsList.get(i));
                    Product product = productsList.get(i);
                    product.setProductId(skuDetailsList.get(i).getSku());
                    product.setTitle(skuDetailsList.get(i).getTitle());
                    product.setProductDesciption(skuDetailsList.get(i).getDescription());
                    product.setPrice(skuDetailsList.get(i).getPrice());
                    product.setStatus(subscriptionActivity.getString(R.string.remindMeInActiveProduct));
                    System.out.println("product=> " + skuDetailsList.get(i).getPrice() + " " + skuDetailsList.get(i).getDescription() + " " + skuDetailsList.get(i).getSubscriptionPeriod());


                }

                // Hands back the same list object it was given, now filled, with the client to use
                // in queryPurchase.
                subscriptionProductDetails.remindMeSubscriptionProducts(productsList, billingClient);


            }


        });


    }

    /**
     * Uses the client passed in rather than the field. The outcome arrives later through
     * onPurchasesUpdated, not as a return value.
     */
    public void queryPurchase(BillingClient billingClient, Product product) {
        System.out.println("yughyugefyudsuyvfu");
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSku(product.getProductId()).setType(BillingClient.SkuType.INAPP).build();
        billingClient.launchBillingFlow(subscriptionActivity, billingFlowParams);


    }


    /**
     * Verifies that the purchase was signed correctly for this developer's public key
     */
    private boolean verifyValidSignature(String originalJson, String signature) {
        try {
            return BillingSecurity.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, originalJson, signature);
        } catch (IOException e) {
            System.out.println("Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    public void destroy() {
        System.out.println("Destroying the manager.");

        // Only a ready client is disconnected and cleared. After that, the null checks make
        // queryPurchases and getProduct return without doing anything.
        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }

    }


}
