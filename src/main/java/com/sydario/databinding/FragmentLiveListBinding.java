/*
 * Exposes the views of fragment_live_list: a SmartRefreshLayout, a RecyclerView, a LinearLayout, a
 * TextView and the binding of an included layout_empty_data layout. The inflate and bind overloads
 * route to ViewDataBinding.inflateInternal and ViewDataBinding.bind with
 * R.layout.fragment_live_list. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take it.
 */
package com.sydario.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydario.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentLiveListBinding extends ViewDataBinding {
  /**
   * This is a nested binding for the included empty-data layout, so that layout's views are
   * reached through it rather than through this class.
   */
  @NonNull
  public final LayoutEmptyDataBinding layoutEmptyLiveListFragment;

  @NonNull
  public final LinearLayout linHintLiveListFragment;

  @NonNull
  public final RecyclerView rvLiveListFragment;

  /**
   * SmartRefreshLayout comes from the imported com.scwang.smartrefresh library, not from the
   * support library.
   */
  @NonNull
  public final SmartRefreshLayout srlLiveListFragment;

  @NonNull
  public final TextView tvHintLiveListFragment;

  /**
   * Each argument is stored as given, in field order, and _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentLiveListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEmptyDataBinding layoutEmptyLiveListFragment, LinearLayout linHintLiveListFragment,
      RecyclerView rvLiveListFragment, SmartRefreshLayout srlLiveListFragment,
      TextView tvHintLiveListFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmptyLiveListFragment = layoutEmptyLiveListFragment;
    this.linHintLiveListFragment = linHintLiveListFragment;
    this.rvLiveListFragment = rvLiveListFragment;
    this.srlLiveListFragment = srlLiveListFragment;
    this.tvHintLiveListFragment = tvHintLiveListFragment;
  }

  @NonNull
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and calls the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_live_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the tree is returned
    // unattached.
    return ViewDataBinding.<FragmentLiveListBinding>inflateInternal(inflater, R.layout.fragment_live_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_live_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated root gets no layout params from a
    // parent.
    return ViewDataBinding.<FragmentLiveListBinding>inflateInternal(inflater, R.layout.fragment_live_list, null, false, component);
  }

  public static FragmentLiveListBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentLiveListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes R.layout.fragment_live_list as the layout the view came from, then casts the
    // base-typed result.
    return (FragmentLiveListBinding)bind(component, view, R.layout.fragment_live_list);
  }
}
