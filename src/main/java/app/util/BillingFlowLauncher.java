package app.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.SkuDetails;

import e.a.a.a.a;
import e.a.a.a.b;
import e.a.a.a.c_2;
import e.a.a.a.d_2;
import e.a.a.a.l_2;

import java.util.ArrayList;
import java.util.Objects;

public class BillingFlowLauncher implements c_2 {

    public final BillingHelper helper;
    public final SkuDetails skuDetails;

    public BillingFlowLauncher(BillingHelper helper, SkuDetails skuDetails){
        this.helper = helper;
        this.skuDetails = skuDetails;
    }

    @Override
    public void a(@NonNull d_2 skuDetails) {
        SkuDetails skuDetails1 = this.skuDetails;
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails1);
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails skuDetailsParams : skuList) {
            if (skuDetailsParams == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuList.size() > 1) {
            Objects.requireNonNull(skuList.get(0));
            throw null;
        }

        BillingHelper billing_helper = helper;
        a clientImpl = billing_helper.billingClient;
        Activity activity = billing_helper.activity;
        b clientImpl2 = (b) clientImpl;
        if (clientImpl2.a()) {
            ArrayList<SkuDetails> arrayList = new ArrayList<>();
            arrayList.addAll(skuList);
            Objects.requireNonNull(arrayList.get(0));
            throw null;
        }
        d_2 result = l_2.g;
        clientImpl2.b(result);
        int i = result.a;

    }
}
