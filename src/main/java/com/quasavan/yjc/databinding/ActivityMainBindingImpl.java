/*
 * Builds the main-screen binding by finding its views in one pass and passing them to
 * ActivityMainBinding. The static table gives each view id a slot. The public constructor gathers
 * the views into an array, and the private one casts that array into fields. A dirty-flag word
 * under the instance lock tracks pending rebinds; nothing is bound, so executeBindings only clears
 * it.
 */
package com.quasavan.yjc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quasavan.yjc.R;

/**
 * Binding for the main layout. No variables or observable fields, so it only maps views by id.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root FrameLayout. For example, R.id.fl_container lands in bindings[1] and
        // is passed as flContainer.
        sViewsWithIds.put(R.id.fl_container, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.btn_go, 3);
        sViewsWithIds.put(R.id.iv_img, 4);
    }

    @NonNull
    private final FrameLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ActivityMainBinding's parameter order (btnGo, container, flContainer,
        // ivImg), so the slots are read as 3, 2, 1, 4.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the "layout/activity_main_0" tag that the mapper checked, and then records this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting one bit marks a rebind as pending until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set, although none is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * This initializer runs after the superclass constructor; invalidateAll then sets the value to
     * 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
