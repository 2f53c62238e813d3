/*
 * Base data binding for a layout with a benefits list and a plans list, exposing those two
 * LinearLayout views as final fields once the subclass has located them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout LLBenefitsLayout;
    @NonNull
    public final LinearLayout LLPlansLayout;

    public LinearBindingBase(Object bindingComponent, View root, int localFieldCount,
                                LinearLayout LLBenefitsLayout, LinearLayout LLPlansLayout, TextView btnBuy, LinearLayout head) {
        // localFieldCount goes to ViewDataBinding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.LLBenefitsLayout = LLBenefitsLayout;
        this.LLPlansLayout = LLPlansLayout;
    }
}
