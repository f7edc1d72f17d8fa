/*
 * Stand-in for SkuDetails of the Play Billing library (see BillingClient): a product that the
 * stand-in store sells.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    final String type;
    private final String title;
    private final String description;
    private final String price;

    SkuDetails(String sku, String type, String title, String description, String price) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /** Empty: in-app products have no subscription period. */
    public String getSubscriptionPeriod() {
        return "";
    }
}
