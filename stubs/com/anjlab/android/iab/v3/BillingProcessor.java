/*
 * Stand-in for the Play store's billing (the anjlab billing library), which is not rebuilt here.
 * It answers unpaid: purchase and subscribe only open a store screen for a result, and nothing
 * answers that screen but a test. Owned products live in this processor alone.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    private static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;
    private final Set<String> owned = new HashSet<>();
    private String pendingProductId;

    /**
     * The context and license key are ignored here, whereas the billing library connects to the
     * Play store and uses the key to check purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * Always true here, whereas the library checks whether the Play billing service is present on
     * the device.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        handler.onBillingInitialized();
        handler.onPurchaseHistoryRestored();
    }

    public boolean purchase(Activity activity, String productId) {
        if (owned.contains(productId)) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, null);
            return false;
        }
        pendingProductId = productId;
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("productId", productId), PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    public boolean subscribe(Activity activity, String productId) {
        return purchase(activity, productId);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE)
            return false;
        if (resultCode == Activity.RESULT_OK) {
            owned.add(pendingProductId);
            handler.onProductPurchased(pendingProductId, new TransactionDetails());
        } else {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return owned.contains(productId);
    }

    public boolean consumePurchase(String productId) {
        return owned.remove(productId);
    }

    /**
     * A fixed true, with no query to the store as the library makes.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        return new SkuDetails(productId, false);
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return new SkuDetails(productId, true);
    }
}
