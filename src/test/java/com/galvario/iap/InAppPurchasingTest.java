/*
 * Exercises InAppPurchasing over the stub BillingProcessor, answering the opened store screen by
 * hand and recording the listener's callbacks in order. It covers a buy, a consume and a cancelled
 * subscription, then calls made before create, then buying a product already owned. The stub's
 * initialize calls back synchronously, so "restored" is always the first call after create.
 */
package com.galvario.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dranemex.engine.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchasingTest {
    /**
     * Each listener callback is stored as a short string, with the error code appended for errors.
     */
    private final List<String> calls = new ArrayList<>();
    private MainActivity activity;
    private InAppPurchasing iap;

    @Before
    public void makeItAsTheGameDoes() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        iap = new InAppPurchasing(activity, new UnityPurchasingListener() {
            public void onProductPurchasedCallback() {
                calls.add("purchased");
            }

            public void onPurchaseHistoryRestoredCallback() {
                calls.add("restored");
            }

            public void onBillingErrorCallback(int errorCode) {
                calls.add("error " + errorCode);
            }
        });
    }

    /** Answers the store's purchase screen; only a test does this. */
    private void answerStore(int resultCode) {
        // Takes the intent the processor started for a result and returns resultCode to the
        // activity. The test expects this result to reach the processor's handleActivityResult,
        // which adds the product on RESULT_OK.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, null);
    }

    private static String lastDialog() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void createBuyConsumeAndSubscribe() {
        iap.create("license");
        assertTrue(iap.purchase("gem"));
        // purchase only opened the store screen, so the product stays unowned until the screen is
        // answered.
        assertFalse(iap.isPurchased("gem"));
        answerStore(Activity.RESULT_OK);
        assertTrue(iap.isPurchased("gem"));
        assertTrue(iap.consume("gem"));
        assertFalse(iap.isPurchased("gem"));

        assertTrue(iap.subscribe("vip"));
        // A cancelled answer makes the stub report code 1, which is the "error 1" entry, and
        // leaves the product unowned.
        answerStore(Activity.RESULT_CANCELED);
        assertFalse(iap.isSubscribed("vip"));
        assertTrue(iap.loadOwnedPurchasesFromGoogle());
        // Listing details are the stub SkuDetails' text, made of the product id and its type.
        assertEquals("gem (inapp)", iap.getProductListingDetails("gem"));
        assertEquals("vip (subs)", iap.getSubscriptionListingDetails("vip"));
        // The calls come from create's initialize, the answered gem purchase, and the cancelled
        // subscription, in that order.
        assertEquals(List.of("restored", "purchased", "error 1"), calls);
    }

    @Test
    public void beforeItIsReadyPurchasesShowADialogAndQueriesAnswerNothing() {
        // Without create, purchase returns false and shows this dialog, and queries answer false
        // or an empty string without calling the listener.
        assertFalse(iap.purchase("gem"));
        assertEquals("InAppBilling not initialized.", lastDialog());
        assertFalse(iap.isPurchased("gem"));
        assertEquals("", iap.getProductListingDetails("gem"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void buyingAnOwnedProductFailsWithError7AndADialog() {
        iap.create("license");
        iap.purchase("gem");
        answerStore(Activity.RESULT_OK);
        // The stub finds gem already owned, reports code 7 and returns false. The test also
        // expects the failure dialog to show and the product to remain owned.
        assertFalse(iap.purchase("gem"));
        assertEquals("In-app billing failed.", lastDialog());
        assertEquals(List.of("restored", "purchased", "error 7"), calls);
        assertTrue(iap.isPurchased("gem"));
    }
}
