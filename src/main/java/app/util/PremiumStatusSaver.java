/*
 * Marks the app as purchased by storing "isPurchased" as true once a consume call reports OK. Any
 * other result leaves the flag untouched, and the constructor's helper argument is not kept.
 */
package app.util;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public class PremiumStatusSaver implements ConsumeResponseListener {
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppPreferences.getInstance().putBoolean2("isPurchased", Boolean.TRUE);
        }
    }

    public PremiumStatusSaver(BillingHelper billing_helper) {
    }
}
