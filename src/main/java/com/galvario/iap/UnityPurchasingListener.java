/*
 * Receiver for purchase, restore and billing-error events from InAppPurchasing.
 */
package com.galvario.iap;

public interface UnityPurchasingListener 
{
    void onProductPurchasedCallback();    
    void onPurchaseHistoryRestoredCallback();
    void onBillingErrorCallback(int errorCode);
}
