/*
 * Exposes the views of the fragment_live layout: a RelativeLayout, a LinearLayout, two TextViews,
 * a TabLayout, a ViewPager and the binding of an included layout_view_line layout. The four
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_live. The two
 * bind overloads end in ViewDataBinding.bind with the same id. The shorter overloads fill in
 * DataBindingUtil.getDefaultComponent() and call the longer ones.
 */
package com.sydario.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydario.R;

public abstract class FragmentLiveBinding extends ViewDataBinding {
  /**
   * This is a nested binding for the included line layout, not a View.
   */
  @NonNull
  public final LayoutViewLineBinding layoutViewLineHomeFragment;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final RelativeLayout tbTop;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The view arguments follow the field order, so a subclass must pass them in exactly this
   * sequence. tvRight and tvTitle share a type, so swapping them would still compile but would
   * bind the wrong TextView.
   */
  protected FragmentLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutViewLineBinding layoutViewLineHomeFragment, LinearLayout linearBack,
      TabLayout tablayout, RelativeLayout tbTop, TextView tvRight, TextView tvTitle,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutViewLineHomeFragment = layoutViewLineHomeFragment;
    this.linearBack = linearBack;
    this.tablayout = tablayout;
    this.tbTop = tbTop;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_live, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root; when false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentLiveBinding>inflateInternal(inflater, R.layout.fragment_live, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_live, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the inflated root gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentLiveBinding>inflateInternal(inflater, R.layout.fragment_live, null, false, component);
  }

  public static FragmentLiveBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes R.layout.fragment_live so the view is bound as this layout, then casts the result
    // down to this type.
    return (FragmentLiveBinding)bind(component, view, R.layout.fragment_live);
  }
}
