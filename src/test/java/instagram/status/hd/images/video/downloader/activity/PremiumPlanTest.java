/*
 * Robolectric tests for the PremiumPlan screen and for the purchase listener of BillingHelper. The
 * first test fills the static product list, opens PremiumPlan, and checks that each product
 * becomes a radio button whose selection sets selectedSku. It then presses buy with no Play Store
 * connection. The second test feeds purchase updates straight into helper.purchaseListener and
 * swaps helper.billingClient for a stub whose consume succeeds at once, so the isPurchased
 * preference can be checked right after each call.
 */
package instagram.status.hd.images.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppPreferences;
import app.util.BillingHelper;
import instagram.status.hd.images.video.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class PremiumPlanTest {

    @Test
    public void screenListsThePlansAndBuyFindsNoPlayStore() throws Exception {
        // The list is static, so it is cleared first; entries left from earlier code would
        // otherwise shift the indexes asserted below.
        BillingHelper.skuDetailsList.clear();
        BillingHelper.skuDetailsList.add(new SkuDetails("{\"productId\":\"igstory_premium\",\"type\":\"inapp\",\"title\":\"Premium\",\"price\":\"$1.99\"}"));
        BillingHelper.skuDetailsList.add(new SkuDetails("{\"productId\":\"igstory_premium_2\",\"type\":\"inapp\",\"title\":\"Premium Plus\",\"price\":\"$2.99\"}"));
        // The products must be in the list before setup, because the screen builds its radio
        // buttons from it while being created.
        PremiumPlan plan = Robolectric.buildActivity(PremiumPlan.class).setup().get();
        assertTrue(plan.binding.LLBenefitsLayout.isShown());
        RadioGroup plans = (RadioGroup) plan.binding.LLPlansLayout.getChildAt(0);
        // The label is the title, two spaces, then the price, so "Premium" and "$1.99" give
        // "Premium  $1.99".
        assertEquals("Premium  $1.99", ((RadioButton) plans.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) plans.getChildAt(0)).isChecked());
        // The first button starts checked, and selectedSku holds the very same SkuDetails object
        // from the list, not a copy.
        assertSame(BillingHelper.skuDetailsList.get(0), plan.selectedSku);
        plans.getChildAt(1).performClick();
        assertSame(BillingHelper.skuDetailsList.get(1), plan.selectedSku);

        // No Play Store answers: the setup ends unavailable, no purchase screen opens, nothing is bought.
        plan.findViewById(R.id.btnBuy).performClick();
        // Running the queued main-looper tasks lets the billing setup callback finish before the
        // results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // No activity was started, so no purchase screen opened.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertFalse(AppPreferences.getInstance().getBoolean("isPurchased"));
    }

    @Test
    public void premiumPurchaseIsConsumedAndOnlyAnAcceptedConsumeSetsPurchased() throws Exception {
        BillingHelper helper = new BillingHelper(Robolectric.buildActivity(PremiumPlan.class).setup().get());
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        List<Purchase> premium = Collections.singletonList(purchase("igstory_premium", "token-1"));

        // The library's own client, with no Play Store, answers the consume with an error.
        helper.purchaseListener.onPurchasesUpdated(ok, premium);
        // The failed consume must leave the flag unset, even though the update itself came with
        // OK.
        assertFalse(AppPreferences.getInstance().getBoolean("isPurchased"));

        // Collects the purchase tokens that the stub client is asked to consume, in call order.
        List<String> consumed = new ArrayList<>();
        helper.billingClient = new ConsumingClient(consumed);
        // A purchase of another product is ignored; no consume is requested for it.
        helper.purchaseListener.onPurchasesUpdated(ok, Collections.singletonList(purchase("other_item", "token-2")));
        // A non-OK result, here USER_CANCELED, is ignored even when it carries the premium
        // purchase.
        helper.purchaseListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), premium);
        // Both rejected cases run before the accepted one, because once isPurchased is true
        // nothing would show them leaving it false.
        assertEquals(Collections.emptyList(), consumed);
        assertFalse(AppPreferences.getInstance().getBoolean("isPurchased"));

        // Only an OK update holding the premium product, whose consume also answers OK, consumes
        // "token-1" and sets isPurchased.
        helper.purchaseListener.onPurchasesUpdated(ok, premium);
        assertEquals(Collections.singletonList("token-1"), consumed);
        assertTrue(AppPreferences.getInstance().getBoolean("isPurchased"));
    }

    /**
     * Builds a Purchase from JSON with purchaseState 1 and any signature; the constructor can
     * throw a JSON parse exception, so this is declared throws Exception.
     */
    private static Purchase purchase(String product, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "signature");
    }

    /** The Play Store's side of a consume, which accepts every token; nothing else is used. */
    private static class ConsumingClient extends BillingClient {
        /**
         * The list is the test's own, so tokens added here can be read by the test after each
         * call.
         */
        final List<String> consumed;

        ConsumingClient(List<String> consumed) {
            this.consumed = consumed;
        }

        /**
         * The listener is called before consumeAsync returns, so the result can be asserted with
         * no looper idling.
         */
        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // The token is recorded before the listener runs, so it is already in the list when
            // the listener reacts.
            consumed.add(params.getPurchaseToken());
            listener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), params.getPurchaseToken());
        }

        /**
         * Every other client call throws, so any call beyond consume fails the test straight away.
         */
        @Override public int getConnectionState() { throw new UnsupportedOperationException(); }
        @Override public BillingResult isFeatureSupported(String feature) { throw new UnsupportedOperationException(); }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { throw new UnsupportedOperationException(); }
        @Override public Purchase.PurchasesResult queryPurchases(String type) { throw new UnsupportedOperationException(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void endConnection() { throw new UnsupportedOperationException(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { throw new UnsupportedOperationException(); }
        @Override public void startConnection(BillingClientStateListener listener) { throw new UnsupportedOperationException(); }
        @Override public boolean isReady() { throw new UnsupportedOperationException(); }
    }
}
