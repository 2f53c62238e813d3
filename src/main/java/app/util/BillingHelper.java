/*
 * Owns the BillingClient for one activity and reacts to purchase updates. Every successfully
 * reported purchase whose SKUs include "igstory_premium" is consumed, and the consume result goes
 * to PremiumStatusSaver. skuDetailsList is static, so all instances share one list of product
 * details.
 */
package app.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    public Activity activity;
    // Consumes the premium purchase as soon as it is reported
    public PurchasesUpdatedListener purchaseListener = (billingResult, purchases) -> {
        // A non-OK result or a null purchase list is ignored; consuming the product lets it be
        // bought again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase pr : purchases) {
                if (pr.getSkus().contains("igstory_premium")) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(pr.getPurchaseToken()).build();
                    this.billingClient.consumeAsync(consumeParams, new PremiumStatusSaver(this));
                }
            }
        }
    };

    public BillingHelper(Activity activity) {
        this.activity = activity;
        // The activity is checked after assignment, and null throws before any client is built.
        if (this.activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = BillingClient.newBuilder(activity).setListener(purchaseListener).enablePendingPurchases().build();
        }
    }


    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    public BillingClient billingClient;
}
