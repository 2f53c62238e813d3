package app.util;

import e.a.a.a.d_2;
import e.a.a.a.f_2;

public class PremiumStatusSaver implements f_2 {
    public void a(d_2 d_22, String str) {
        if (d_22.a == 0) {
            AppPreferences.getInstance().putBoolean2("isPurchased", Boolean.TRUE);
        }
    }

    public PremiumStatusSaver(BillingHelper billing_helper) {
    }
}
