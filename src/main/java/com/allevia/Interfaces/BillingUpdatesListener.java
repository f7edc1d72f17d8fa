/*
 * Callback contract for billing events: client setup finished, a consume result given as a token
 * plus an integer code, and an updated purchase list.
 */
package com.allevia.Interfaces;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdatesListener {
    void onBillingClientSetupFinished() ;
    void onConsumeFinished(String token, int result) ;
    void onPurchasesUpdated(List<Purchase> purchases);
}
