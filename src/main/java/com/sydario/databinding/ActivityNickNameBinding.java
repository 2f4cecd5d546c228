/*
 * Gives typed access to the activity_nick_name layout: a nickname EditText, a confirm
 * RelativeLayout and the binding of an included title layout. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_nick_name, and both bind overloads end in
 * ViewDataBinding.bind with that layout id. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package com.sydario.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sydario.R;

public abstract class ActivityNickNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtNickname;

  @NonNull
  public final RelativeLayout relConfirm;

  /**
   * This is a nested binding for the included title layout, not a View, so the title's own views
   * are reached through it.
   */
  @NonNull
  public final TitleBackTextBinding title;

  /**
   * Each view argument is stored unchanged in its final field, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ActivityNickNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtNickname, RelativeLayout relConfirm, TitleBackTextBinding title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtNickname = edtNickname;
    this.relConfirm = relConfirm;
    this.title = title;
  }

  @NonNull
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so callers of this overload never pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_nick_name, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNickNameBinding>inflateInternal(inflater, R.layout.activity_nick_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached to anything and gets no layout params from
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_nick_name, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNickNameBinding>inflateInternal(inflater, R.layout.activity_nick_name, null, false, component);
  }

  public static ActivityNickNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityNickNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which layout the view came from, and the base-typed result is cast
    // down to this type.
    return (ActivityNickNameBinding)bind(component, view, R.layout.activity_nick_name);
  }
}
