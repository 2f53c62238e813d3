package app.listener;

import android.view.View;

import app.util.BillingFlowLauncher;
import app.util.BillingHelper;

import com.android.billingclient.api.SkuDetails;

import instagram.status.hd.images.video.downloader.activity.PremiumPlan;

public class BillingStartClickListener implements View.OnClickListener {

    public final PremiumPlan plan;

    public BillingStartClickListener(PremiumPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        BillingHelper helper = new BillingHelper(plan);
        SkuDetails sku = plan.selectedSku;

        // The client connects; once set up, BillingFlowLauncher queries the plans and starts the
        // flow for this one (null while no plan is listed: then only the query runs).
        // Without a Play Store the setup ends with BILLING_UNAVAILABLE.
        helper.billingClient.startConnection(new BillingFlowLauncher(helper, sku));
    }
}
