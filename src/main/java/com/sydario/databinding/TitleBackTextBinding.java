package com.sydario.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of the included title_back_text layout (a back button and a title).
 */
public abstract class TitleBackTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  protected TitleBackTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }
}
