/*
 * Wraps a Google Play BillingProcessor for the Unity activity. create starts the billing
 * connection, the processor reports back through the IBillingHandler callbacks, and those are
 * relayed to a UnityPurchasingListener. The isReady flag is set only in onBillingInitialized and
 * gates every query and purchase method: before that, they return false or an empty string, and
 * purchase and subscribe also show a dialog. The constructor registers with Native so that
 * activity results reach the processor.
 */
package com.galvario.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dranemex.engine.ActivityResultHandler;
import com.dranemex.engine.Native;

public class InAppPurchasing implements BillingProcessor.IBillingHandler {
    private static final String TAG_IAB = "Iap";
    private BillingProcessor mBillingProcessor;
    private Activity mUnityPlayerActivity;
    private UnityPurchasingListener mUnityPurchasingListener;
    /**
     * Never reset once set, so billing stays usable for the rest of this object's life.
     */
    private boolean isReady;

    public InAppPurchasing(Activity unityPlayerActivity, UnityPurchasingListener unityPurchasingListener) {
        mUnityPlayerActivity = unityPlayerActivity;
        mUnityPurchasingListener = unityPurchasingListener;

        // The handler is registered here, but mBillingProcessor is only built in create, so create
        // must run before any activity result is delivered.
        Native.registerActivityResultHandler(new ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                mBillingProcessor.handleActivityResult(requestCode,resultCode,data);
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (mUnityPurchasingListener != null)
            mUnityPurchasingListener.onProductPurchasedCallback();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        if (mUnityPurchasingListener != null)
            mUnityPurchasingListener.onPurchaseHistoryRestoredCallback();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (errorCode == 7) //7 means you have already purchased the item.
            this.loadOwnedPurchasesFromGoogle();

        // The listener hears every error, including code 7 after the owned-purchases reload has
        // been requested, and that reload returns false if billing is not ready yet.
        if (mUnityPurchasingListener != null)
            mUnityPurchasingListener.onBillingErrorCallback(errorCode);
    }

    @Override
    public void onBillingInitialized() {
        // The processor reports a completed initialization through this callback, not from create,
        // so readiness begins here.
        isReady = true;
    }

    public void create(String licenseKey) {
        // An unavailable service only produces a toast; the processor is still created and
        // initialized, and readiness still depends on onBillingInitialized.
        if (!BillingProcessor.isIabServiceAvailable(mUnityPlayerActivity))
            this.showToast("In-app billing service is unavailable, " +
                    "please upgrade Android Market/Play to version >= 3.9.16");

        mBillingProcessor = new BillingProcessor(mUnityPlayerActivity, licenseKey, this);
        mBillingProcessor.initialize();
    }

    /**
     * Before initialization, this shows the not-ready dialog and returns false. Otherwise it
     * starts the purchase flow, showing a failure dialog if the flow could not be launched. The
     * actual outcome arrives later through onProductPurchased or onBillingError.
     */
    public boolean purchase(String productID) {
        if (!isReady){
            showDialogNotReady();
            return false;
        }
        boolean isPurchaseOK = mBillingProcessor.purchase(mUnityPlayerActivity, productID);
        if (!isPurchaseOK) {
            this.showDialog("Message", "In-app billing failed.");
        }

        return isPurchaseOK;
    }

    /**
     * Returns an empty string before initialization; otherwise the toString of the processor's
     * listing details for productId.
     */
    public String getProductListingDetails(String productId)
    {
        if (!isReady)
            return "";

        return mBillingProcessor.getPurchaseListingDetails(productId).toString();
    }

    /**
     * Returns false without any dialog before initialization, unlike purchase and subscribe.
     */
    public boolean consume(String productId) {
        if (!isReady)
            return false;

        boolean isConsumeOK = mBillingProcessor.consumePurchase(productId);
        return isConsumeOK;
    }

    public boolean isPurchased(String productId) {
        if (!isReady)
            return false;

        boolean isPurchased = mBillingProcessor.isPurchased(productId);
        return isPurchased;
    }

    /**
     * Uses the same readiness check and dialog as purchase, but shows no dialog when the launch
     * fails.
     */
    public boolean subscribe(String productId) {
        if (!isReady){
            showDialogNotReady();
            return false;
        }
        boolean isSubscribeOK = mBillingProcessor.subscribe(mUnityPlayerActivity, productId);
        return isSubscribeOK;
    }

    public boolean isSubscribed(String productID) {
        if (!isReady)
            return false;

        boolean isSubscribePurchased = mBillingProcessor.isSubscribed(productID);
        return isSubscribePurchased;
    }

    /**
     * Also called from onBillingError for code 7; returns false until billing is initialized.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        if (!isReady)
            return false;

        boolean isLoadOK = mBillingProcessor.loadOwnedPurchasesFromGoogle();
        return isLoadOK;
    }
    
    public String getSubscriptionListingDetails(String productId)
    {
        if (!isReady)
            return "";

        return mBillingProcessor.getSubscriptionListingDetails(productId).toString();
    }

    /**
     * Shows a dialog with a single button whose listener does nothing, so tapping it just closes
     * the dialog.
     */
    public void showDialogNotReady() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mUnityPlayerActivity);
        alertDialog.setTitle("Message");
        alertDialog.setMessage("InAppBilling not initialized.");

        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    public void showDialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mUnityPlayerActivity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    /**
     * Same dialog as above, but the caller chooses the button label.
     */
    public void showDialog(String title, String message, String negativeButtonTitle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mUnityPlayerActivity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(mUnityPlayerActivity, message, Toast.LENGTH_LONG).show();
    }
}
