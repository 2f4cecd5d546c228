package com.sydario.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_empty_data (the notice of an empty list, included by fragment_live_list).
 */
public class LayoutEmptyDataBinding extends NoVariableBinding {

    public LayoutEmptyDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
