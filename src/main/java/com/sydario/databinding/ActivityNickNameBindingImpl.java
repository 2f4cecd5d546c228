/*
 * Concrete binding for activity_nick_name that finds its views once and then only drives the
 * included title binding, because it sets no variables of its own. The constructor maps the view
 * tree into a four-slot array, casts the slots into the parent's fields and calls invalidateAll to
 * schedule the first pass. mDirtyFlags is read and written under the instance lock and records
 * pending work: 0x1 when the title binding reports a change, and 0x2 after invalidateAll.
 * executeBindings clears the flags and forwards the pass to the title binding.
 */
package com.sydario.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ActivityNickNameBindingImpl extends ActivityNickNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are four slots: 0 is the root LinearLayout, 1 the included title binding, 2 the
        // nickname field and 3 the confirm layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The title_back_text include is a child of slot 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"title_back_text"},
            new int[] {1},
            new int[] {com.sydario.R.layout.title_back_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sydario.R.id.edt_nickname, 2);
        sViewsWithIds.put(com.sydario.R.id.rel_confirm, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityNickNameBindingImpl(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the four-slot array that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNickNameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the title binding, which onFieldChange watches as local
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.sydario.databinding.TitleBackTextBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to locate this view while mapping.
        this.mboundView0.setTag(null);
        // Makes the title binding a child of this one, so it rebinds through this binding.
        setContainedBinding(this.title);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer until this call sets it to 0x2, before
        // any pass has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed, so a pending 0x1 from the title is
                // dropped; the title is invalidated directly on the next line anyway.
                mDirtyFlags = 0x2L;
        }
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding also counts as pending work here.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner, so both observe under the same
        // lifecycle.
        title.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.sydario.databinding.TitleBackTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.sydario.databinding.TitleBackTextBinding Title, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets flag 0x1; any other id returns false and asks for no rebind.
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
            // The flags are cleared before the child pass, so a title change reported during that
            // pass sets 0x1 again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(title);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id, ignores the value and reports it as handled.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
