package app.listener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;

import app.util.BillingFlowLauncher;
import app.util.BillingHelper;

import com.android.billingclient.api.SkuDetails;

import instagram.status.hd.images.video.downloader.activity.PremiumPlan;

import java.util.List;

public class BillingStartClickListener implements View.OnClickListener {

    public final PremiumPlan plan;

    public BillingStartClickListener(PremiumPlan plan) {
        this.plan = plan;
    }

    @Override
    public void onClick(View view) {
        BillingHelper helper = new BillingHelper(plan);
        SkuDetails sku = plan.selectedSku;

        // Nothing happens when selectedSku is null, which includes the case where no plan was
        // picked.
        if (sku != null) {
            e.a.a.a.a client = helper.billingClient;
            BillingFlowLauncher l = new BillingFlowLauncher(helper, sku);
            e.a.a.a.b base = (e.a.a.a.b) client;

            // When base.a() is true, l gets l_2.f and no new bind is attempted.
            if (base.a()) {
                e.e.b.c.h.h.b.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                l.a(e.a.a.a.l_2.f);
                return;
            }

            // States 1 and 3 both end here, with a result passed to l and no bind. Any other state
            // falls through to a new bind attempt.
            int pendingState = base.a;
            if (pendingState == 1) {
                e.e.b.c.h.h.b.f("BillingClient", "Client is already in the process of connecting to billing service.");
                l.a(e.a.a.a.l_2.c);
                return;
            } else if (pendingState == 3) {
                e.e.b.c.h.h.b.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                l.a(e.a.a.a.l_2.g);
                return;
            }

            // base.a is set to 1 before binding. Every failure path below resets it to 0, so a
            // later click can try again.
            base.a = 1;

            // Register PURCHASES_UPDATED Receiver
            e.a.a.a.o_2 broadcastManager = base.d;
            e.a.a.a.p_2 receiverState = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The b_3 flag keeps repeated clicks from registering the same receiver twice.
            if (!receiverState.b_3) {
                context.registerReceiver(receiverState.c.b, filter);
                receiverState.b_3 = true;
            }
            e.e.b.c.h.h.b.c("BillingClient", "Starting in-app billing setup.");
            base.g = base.new a(l, null);
            Intent ib = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            ib.setPackage("com.android.vending");
            // Only the first resolved service is considered, and only if its package is
            // com.android.vending and its name is non-null.
            List<ResolveInfo> list = base.e_4.getPackageManager().queryIntentServices(ib, 0);
            if (list != null && !list.isEmpty()) {
                ServiceInfo si = list.get(0).serviceInfo;
                if (si != null) {
                    String ip = si.packageName;
                    String ic = si.name;
                    if ("com.android.vending".equals(ip) && ic != null) {
                        ComponentName cn = new ComponentName(ip, ic);
                        Intent ib_2 = new Intent(ib);
                        ib_2.setComponent(cn);
                        ib_2.putExtra("playBillingLibraryVersion", base.b_3);

                        // On success this returns at once. l was handed to base.g above and is not
                        // called here.
                        if (base.e_4.bindService(ib_2, base.g, 1)) {
                            e.e.b.c.h.h.b.c("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        e.e.b.c.h.h.b.f("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        e.e.b.c.h.h.b.f("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }

            // This is reached on every failed path: no service found, null service info, wrong
            // package, null name, or a refused bind.
            base.a = 0;
            e.e.b.c.h.h.b.c("BillingClient", "Billing service unavailable on device.");
            l.a(e.a.a.a.l_2.b);
        }
    }
}
