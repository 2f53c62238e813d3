/*
 * Base data binding for a viewer screen with back, delete, info and share icons over a ViewPager,
 * exposing those five views as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewerBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ViewPager vpView;

    /**
     * The subclass constructor fixes the argument order, pulling each view from its own slot;
     * swapping two ImageView arguments would compile but mix up the fields.
     */
    public ViewerBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                ImageView ivBack, ImageView ivDelete, ImageView ivInfo, ImageView ivShare,
                                Toolbar toolbar, TextView tvTitle, ViewPager vpView) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivDelete = ivDelete;
        this.ivInfo = ivInfo;
        this.ivShare = ivShare;
        this.vpView = vpView;
    }
}
