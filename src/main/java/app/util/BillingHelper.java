package app.util;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import e.a.a.a.a;
import e.a.a.a.b;
import e.a.a.a.e_2;
import e.a.a.a.g_2;
import e.a.a.a.l_2;
import e.a.a.a.q;
import e.a.a.a.r;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BillingHelper {

    public Activity activity;
    // Consumes the premium purchase as soon as it is reported
    public g_2 purchaseListener = (billingResult, purchases) -> {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase pr : purchases) {
                if (pr.c.optString("productId").equals("igstory_premium")) {
                    BillingHelper billing_helper = BillingHelper.this;
                    Objects.requireNonNull(billing_helper);
                    PremiumStatusSaver static_listener = new PremiumStatusSaver(billing_helper);
                    String purch_token = pr.c.optString("token", pr.c.optString("purchaseToken"));
                    if (purch_token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    e_2 consumeParams = new e_2(null);
                    consumeParams.a = purch_token;
                    e_2 consume_params = consumeParams;
                    b clientImpl = (b) billing_helper.billingClient;
                    if (!clientImpl.a()) {
                        static_listener.a(l_2.g, consume_params.a);
                        continue;
                    }
                    if (clientImpl.c(new r(clientImpl, consume_params, static_listener), 30000L, new q(static_listener, consume_params)) == null) {
                        static_listener.a((clientImpl.a == 0 || clientImpl.a == 3) ? l_2.g : l_2.e_4, consume_params.a);
                    }
                }
            }
        }
    };

    public BillingHelper(Activity activity) {
        this.activity = activity;
        if (this.activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = new b(true, activity, purchaseListener);
        }
    }


    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    public a billingClient;
}
