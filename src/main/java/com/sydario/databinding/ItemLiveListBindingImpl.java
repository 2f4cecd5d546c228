/*
 * Builds the binding of a live-list row: mapBindings walks the inflated tree once, putting the
 * root in slot 0 and each view whose id sViewsWithIds lists into that id's slot, and the private
 * constructor casts the slots into the superclass's typed fields. The layout declares no
 * variables, so the dirty flag only drives one empty executeBindings pass after construction.
 */
package com.sydario.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding of item_live_list, as the data binding processor writes it (by hand, plainest form): the
 * root (slot 0) is found by its tag "layout/item_live_list_0", the other views by their ids.
 */
public class ItemLiveListBindingImpl extends ItemLiveListBinding {

    /**
     * View id to slot index, slots 1 to 25; slot 0 is left for the root, which is found by its tag
     * rather than an id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sydario.R.id.iv_cover_live_list_item, 1);
        sViewsWithIds.put(com.sydario.R.id.imgTop, 2);
        sViewsWithIds.put(com.sydario.R.id.framTopElse, 3);
        sViewsWithIds.put(com.sydario.R.id.tvTop, 4);
        sViewsWithIds.put(com.sydario.R.id.rel_live, 5);
        sViewsWithIds.put(com.sydario.R.id.live_gif, 6);
        sViewsWithIds.put(com.sydario.R.id.tv_person_number_live_list_item, 7);
        sViewsWithIds.put(com.sydario.R.id.tv_prepare, 8);
        sViewsWithIds.put(com.sydario.R.id.rel_history, 9);
        sViewsWithIds.put(com.sydario.R.id.lab_gif, 10);
        sViewsWithIds.put(com.sydario.R.id.tv_person_number_history, 11);
        sViewsWithIds.put(com.sydario.R.id.linPay, 12);
        sViewsWithIds.put(com.sydario.R.id.tvPrice, 13);
        sViewsWithIds.put(com.sydario.R.id.imgGood, 14);
        sViewsWithIds.put(com.sydario.R.id.tv_goods_live_list_item, 15);
        sViewsWithIds.put(com.sydario.R.id.lpao, 16);
        sViewsWithIds.put(com.sydario.R.id.divergeView, 17);
        sViewsWithIds.put(com.sydario.R.id.imgZan, 18);
        sViewsWithIds.put(com.sydario.R.id.tv_zan_num, 19);
        sViewsWithIds.put(com.sydario.R.id.title, 20);
        sViewsWithIds.put(com.sydario.R.id.lo, 21);
        sViewsWithIds.put(com.sydario.R.id.avatar, 22);
        sViewsWithIds.put(com.sydario.R.id.tv_name_live_list_item, 23);
        sViewsWithIds.put(com.sydario.R.id.tvId, 24);
        sViewsWithIds.put(com.sydario.R.id.im_more, 25);
    }

    public ItemLiveListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots are the root plus 25 ids, so the count must grow with any id added above; null
        // means the layout has no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }

    private ItemLiveListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's field order, not slot order: avatar, slot 22, comes
        // first and the root, slot 0, tenth; the 0 says no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[22]
            , (com.sydario.view.DivergeView) bindings[17]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[25]
            , (com.sydario.view.FrescoView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (com.sydario.view.FrescoView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            );
        // Clears this view's tag once mapping is done; setRootTag then records this binding on the
        // root view.
        this.linLiveListItem.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag: with no variables there is nothing else to mark.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // no variables
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to write into the views; clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }

    /**
     * All ones is overwritten by the constructor's invalidateAll, since field initializers run
     * after the super call and before the rest of the constructor's body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
