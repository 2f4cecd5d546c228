package com.sydario.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding of layout_empty_data (the notice of an empty list, included by fragment_live_list), in the
 * plainest form of what the data binding processor writes: the layout has no variables, and no
 * caller uses a view of it through the binding, so the binding holds only its root.
 */
public class LayoutEmptyDataBinding extends ViewDataBinding {

    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutEmptyDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // the root (slot 0) is found by its tag "layout/layout_empty_data_0"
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
