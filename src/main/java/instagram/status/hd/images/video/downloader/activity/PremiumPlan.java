/*
 * Lists purchasable plans as radio buttons and tracks which one is chosen. The plans are copied
 * from BillingHelper.skuDetailsList when the screen is created. Each button's generated id is
 * mapped to its SkuDetails, and selectedSku follows the checked button. The buy button gets a
 * BillingStartClickListener holding this activity whether or not any plans exist.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.SkuDetails;

import app.listener.BillingStartClickListener;
import app.ui.binding.LinearBindingBase;
import app.util.BillingHelper;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremiumPlan extends AppCompatActivity {
    public LinearBindingBase binding;

    public List<SkuDetails> skuList = new ArrayList<>();

    /**
     * The keys come from View.generateViewId, so each button maps to exactly one plan.
     */
    public Map<Integer, SkuDetails> skuById = new HashMap<>();
    public SkuDetails selectedSku;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MediaUtils.applyNightMode(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium_plan);
        // This is a snapshot taken at creation, so plans loaded later do not appear until the
        // screen is created again.
        skuList.clear();
        skuList.addAll(BillingHelper.skuDetailsList);
        RadioGroup rg = new RadioGroup(this); //create the RadioGroup
        rg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With no plans, an empty group is still added and selectedSku stays null.
        if (skuList.size() <= 0) {
            binding.LLPlansLayout.addView(rg);
            findViewById(R.id.btnBuy).setOnClickListener(new BillingStartClickListener(this));
            return;
        }

        // One radio button per plan; the first one is chosen until another is ticked.
        for (SkuDetails sku : skuList) {
            RadioButton button = new RadioButton(this);
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setId(View.generateViewId());
            button.setText(sku.getTitle() + "  " + sku.getPrice());
            skuById.put(button.getId(), sku);
            rg.addView(button);
        }
        // check() runs before the change listener is set, so the first selection is assigned by
        // hand here.
        selectedSku = skuList.get(0);
        rg.check(rg.getChildAt(0).getId());
        rg.setOnCheckedChangeListener((group, checkedId) -> selectedSku = skuById.get(checkedId));
        binding.LLPlansLayout.addView(rg);
        findViewById(R.id.btnBuy).setOnClickListener(new BillingStartClickListener(this));
    }


}
