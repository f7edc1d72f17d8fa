/*
 * Callback contract for subscription products, with four events: a Product list delivered together
 * with a BillingClient, a Product list delivered without one, an updated Purchase list, and a
 * boolean saying whether billing client setup succeeded.
 */
package com.allevia.Interfaces;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.allevia.Models.Product;

import java.util.List;

public interface SubscriptionProductDetails {
    void remindMeSubscriptionProducts(List<Product> products, BillingClient billingClient);
    void remindMeSubscriptionProductsFromFirebase(List<Product> productDetailsList);
    void onPurchaseUpdate(List<Purchase> purchases);
    void onBillingClientSetupFinished(boolean isClientSetUp);
}
