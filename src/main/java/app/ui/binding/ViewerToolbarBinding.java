/*
 * Binds a viewer layout with a toolbar and ViewPager to its views with no data variables. The
 * constructor maps seven view ids plus the root into an eight-slot array, passes the views to
 * ViewerBaseBinding, then sets dirtyFlags and requests a rebind. executeBindings only clears that
 * flag, and hasPendingBindings reports it, with all flag access under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import instagram.status.hd.images.video.downloader.R;

public class ViewerToolbarBinding extends ViewerBaseBinding {

    /**
     * Slot numbers here are the indexes the constructor reads, e.g. R.id.ivInfo lands in slot 6.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.ivBack, 2);
        viewIdMap.put(R.id.tvTitle, 3);
        viewIdMap.put(R.id.ivDelete, 4);
        viewIdMap.put(R.id.ivShare, 5);
        viewIdMap.put(R.id.ivInfo, 6);
        viewIdMap.put(R.id.vp_view, 7); }

    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;
    public ViewerToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 8, null, viewIdMap)); }

    private ViewerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base argument order differs from slot order: ivInfo (slot 6) is the third ImageView
        // and ivShare (slot 5) the fourth, so both lists must change together.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2], (ImageView) bindings[4],
                (ImageView) bindings[6], (ImageView) bindings[5],
                (Toolbar) bindings[1], (TextView) bindings[3],
                (ViewPager) bindings[7]);
        // Slot 0 is left to the root, which no id in viewIdMap claims.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            dirtyFlags = 0x1L; }
        requestRebind(); }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true; }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false; }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0; } }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1; }
        // The flag is set before requestRebind, so hasPendingBindings stays true until
        // executeBindings clears it.
        requestRebind(); }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true; } }
        return false; } }
