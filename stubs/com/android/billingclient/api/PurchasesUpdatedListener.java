/*
 * Stand-in for PurchasesUpdatedListener of the Play Billing library (see BillingClient): told the
 * outcome of a purchase flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
