/*
 * Concrete binding for fragment_live_list that maps its views once and, with no variables of its
 * own, only drives the included layout_empty_data binding. The constructor fills a six-slot array
 * with mapBindings, casts the slots into the parent's fields and keeps the root RelativeLayout
 * privately. It then calls invalidateAll to schedule the first pass. mDirtyFlags, guarded by the
 * instance lock, gains 0x1 when the included binding reports a change and is set to 0x2 by
 * invalidateAll. executeBindings clears it and forwards the pass.
 */
package com.sydario.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentLiveListBindingImpl extends FragmentLiveListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the root RelativeLayout, 1 the included empty-data binding,
        // and 2 to 5 the views keyed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include hangs directly off the root in slot 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_empty_data"},
            new int[] {1},
            new int[] {com.sydario.R.layout.layout_empty_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sydario.R.id.lin_hint_live_list_fragment, 2);
        sViewsWithIds.put(com.sydario.R.id.tv_hint_live_list_fragment, 3);
        sViewsWithIds.put(com.sydario.R.id.srl_live_list_fragment, 4);
        sViewsWithIds.put(com.sydario.R.id.rv_live_list_fragment, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentLiveListBindingImpl(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns the six-slot array that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentLiveListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent's field order, not slot order: 1, 2, 5, 4, 3.
        super(bindingComponent, root, 1
            , (com.sydario.databinding.LayoutEmptyDataBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Makes the empty-data binding a child of this one, so it rebinds with it.
        setContainedBinding(this.layoutEmptyLiveListFragment);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that was used to find the root during mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending 0x1, because the child is
                // invalidated directly next.
                mDirtyFlags = 0x2L;
        }
        layoutEmptyLiveListFragment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (layoutEmptyLiveListFragment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding follows the same lifecycle owner as this one.
        layoutEmptyLiveListFragment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEmptyLiveListFragment((com.sydario.databinding.LayoutEmptyDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutEmptyLiveListFragment(com.sydario.databinding.LayoutEmptyDataBinding LayoutEmptyLiveListFragment, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks flag 0x1; other ids return false and ask for no rebind.
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before forwarding, so a change reported during the child pass
            // sets them again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutEmptyLiveListFragment);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, ignores the value and reports it as handled.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutEmptyLiveListFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
