package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;

/**
 * Once the billing client is set up, queries the plans into BillingHelper.skuDetailsList and
 * starts the purchase flow for the chosen plan (none while no plan was listed).
 */
public class BillingFlowLauncher implements BillingClientStateListener {

    public final BillingHelper helper;
    public final SkuDetails skuDetails;

    public BillingFlowLauncher(BillingHelper helper, SkuDetails skuDetails){
        this.helper = helper;
        this.skuDetails = skuDetails;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList("igstory_premium"))
                .setType(BillingClient.SkuType.INAPP).build();
        helper.billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                BillingHelper.skuDetailsList.clear();
                BillingHelper.skuDetailsList.addAll(list);
            }
            // Only a chosen plan is bought. Without a ready client the library answers the purchase
            // listener with an error.
            if (skuDetails != null) {
                helper.billingClient.launchBillingFlow(helper.activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w("BillingClient", "Billing service disconnected.");
    }
}
