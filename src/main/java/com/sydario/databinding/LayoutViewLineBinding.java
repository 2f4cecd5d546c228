package com.sydario.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of layout_view_line (a divider line, included by fragment_live), in the plainest form of
 * what the data binding processor writes: the layout has no variables and no views with ids, so
 * the binding holds only its root.
 */
public class LayoutViewLineBinding extends ViewDataBinding {

    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutViewLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // the root (slot 0) is found by its tag "layout/layout_view_line_0"
        ((View) mapBindings(bindingComponent, root, 1, null, null)[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
