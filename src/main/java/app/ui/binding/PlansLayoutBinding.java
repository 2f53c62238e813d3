/*
 * Binds a plans layout to its views with no data variables. The constructor maps views by id into
 * slots, hands them to LinearBindingBase, marks the binding dirty and requests a rebind.
 * executeBindings then only clears that flag, and hasPendingBindings reports it, all under the
 * object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import instagram.status.hd.images.video.downloader.R;

public class PlansLayoutBinding extends LinearBindingBase {

    /**
     * Maps each view id to its slot in the mapped bindings array; R.id.LLBenefitsLayout goes to
     * slot 2, so that view reaches the base class as LLBenefitsLayout.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.head, 1);
        viewIdMap.put(R.id.LLBenefitsLayout, 2);
        viewIdMap.put(R.id.LLPlansLayout, 3);
        viewIdMap.put(R.id.btnBuy, 4); }

    @NonNull
    public final RelativeLayout rootLayout;

    public long dirtyFlags = -1;
    public PlansLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 for the root layout plus the four ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 5, null, viewIdMap)); }

    private PlansLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[2], (LinearLayout) bindings[3],
                (TextView) bindings[4], (LinearLayout) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Setting the flag before requestRebind makes hasPendingBindings true until the rebind
            // runs.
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
        requestRebind(); }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true; } }
        return false; } }
