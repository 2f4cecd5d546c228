package com.sydario.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout_view_line (a divider line, included by fragment_live).
 */
public class LayoutViewLineBinding extends NoVariableBinding {

    public LayoutViewLineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
