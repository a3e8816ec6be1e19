/*
 * Stand-in for the billing library's listing of a product (the Play store's billing is not
 * rebuilt here): the product id and its type.
 */
package com.anjlab.android.iab.v3;

public class SkuDetails {
    private final String productId;
    private final boolean isSubscription;

    SkuDetails(String productId, boolean isSubscription) {
        this.productId = productId;
        this.isSubscription = isSubscription;
    }

    @Override
    public String toString() {
        return productId + " (" + (isSubscription ? "subs" : "inapp") + ")";
    }
}
