/*
 * Concrete binding for fragment_live that maps its views once and, having no variables, only
 * drives the included layout_view_line binding. The constructor fills a nine-slot array with
 * mapBindings, casts the slots into the parent's fields and keeps the two LinearLayouts from slots
 * 0 and 1 privately. It then calls invalidateAll. mDirtyFlags is guarded by the instance lock: it
 * gains 0x1 when the included binding reports a change, and invalidateAll sets it to 0x2.
 * hasPendingBindings reports work if these flags or the included binding are dirty, and
 * executeBindings clears the flags and forwards the pass.
 */
package com.sydario.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentLiveBindingImpl extends FragmentLiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine slots: 0 is the root, 1 the LinearLayout that holds the include, 2 the
        // included binding, and 3 to 8 the views keyed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include is a child of slot 1, not of the root, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_view_line"},
            new int[] {2},
            new int[] {com.sydario.R.layout.layout_view_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sydario.R.id.tb_top, 3);
        sViewsWithIds.put(com.sydario.R.id.linear_back, 4);
        // tv_title and viewpager are keyed by ids from com.dralevan.libres.R, so the layout must use
        // ids from that package for those two views.
        sViewsWithIds.put(com.dralevan.libres.R.id.tv_title, 5);
        // tv_right takes slot 6 and tv_title slot 5, and the constructor depends on this to hand
        // each TextView to the right field.
        sViewsWithIds.put(com.sydario.R.id.tv_right, 6);
        sViewsWithIds.put(com.sydario.R.id.tablayout, 7);
        sViewsWithIds.put(com.dralevan.libres.R.id.viewpager, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentLiveBindingImpl(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the tree once and fills each slot from the include table and the id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLiveBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent's field order, not slot order: 2, 4, 7, 3, 6, 5, 8.
        super(bindingComponent, root, 1
            , (com.sydario.databinding.LayoutViewLineBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.support.design.widget.TabLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.support.v4.view.ViewPager) bindings[8]
            );
        // Makes the included line binding a child of this one, so it rebinds along with it.
        setContainedBinding(this.layoutViewLineHomeFragment);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Both private LinearLayouts lose the tags that were used during mapping.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1, because the included binding is invalidated directly
                // on the next line.
                mDirtyFlags = 0x2L;
        }
        layoutViewLineHomeFragment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Dirty state inside the included binding also counts as pending work here.
        if (layoutViewLineHomeFragment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding on the same lifecycle owner as this one.
        layoutViewLineHomeFragment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutViewLineHomeFragment((com.sydario.databinding.LayoutViewLineBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutViewLineHomeFragment(com.sydario.databinding.LayoutViewLineBinding LayoutViewLineHomeFragment, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets flag 0x1; other ids return false and ask for no rebind.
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
            // marks them again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutViewLineHomeFragment);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled and drops the value.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutViewLineHomeFragment
        flag 1 (0x2L): null
    flag mapping end*/
}
