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
 * starts the purchase flow for the chosen plan, or for the first plan found when none was chosen.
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
            SkuDetails chosen = skuDetails != null ? skuDetails
                    : BillingHelper.skuDetailsList.isEmpty() ? null : BillingHelper.skuDetailsList.get(0);
            // Without a ready client the library answers the purchase listener with an error.
            if (chosen != null) {
                helper.billingClient.launchBillingFlow(helper.activity, BillingFlowParams.newBuilder().setSkuDetails(chosen).build());
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.w("BillingClient", "Billing service disconnected.");
    }
}
