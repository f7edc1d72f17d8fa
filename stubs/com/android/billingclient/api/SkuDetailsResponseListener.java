/*
 * Stand-in for SkuDetailsResponseListener of the Play Billing library (see BillingClient): told
 * the details of the products asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
