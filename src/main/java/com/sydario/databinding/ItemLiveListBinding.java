/*
 * Holds typed references to the 26 views of the item_live_list layout: ImageViews, TextViews, two
 * FrescoViews, a DivergeView and several container layouts. Every field is a View subclass, so
 * this binding has no nested bindings to drive. The inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.item_live_list, and the bind overloads end in
 * ViewDataBinding.bind with the same id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() along.
 */
package com.sydario.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.view.DivergeView;
import com.sydario.view.FrescoView;

public abstract class ItemLiveListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  /**
   * DivergeView and FrescoView are app views from com.sydario.view, held with their own types so
   * their methods can be called directly.
   */
  @NonNull
  public final DivergeView divergeView;

  @NonNull
  public final FrameLayout framTopElse;

  @NonNull
  public final ImageView imMore;

  @NonNull
  public final FrescoView imgGood;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final ImageView imgZan;

  @NonNull
  public final FrescoView ivCoverLiveListItem;

  @NonNull
  public final ImageView labGif;

  /**
   * This is the only ConstraintLayout in the layout.
   */
  @NonNull
  public final ConstraintLayout linLiveListItem;

  @NonNull
  public final LinearLayout linPay;

  @NonNull
  public final ImageView liveGif;

  @NonNull
  public final LinearLayout lo;

  @NonNull
  public final LinearLayout lpao;

  @NonNull
  public final RelativeLayout relHistory;

  @NonNull
  public final RelativeLayout relLive;

  /**
   * Here title is a plain TextView, not a nested binding.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvGoodsLiveListItem;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNameLiveListItem;

  @NonNull
  public final TextView tvPersonNumberHistory;

  @NonNull
  public final TextView tvPersonNumberLiveListItem;

  @NonNull
  public final TextView tvPrepare;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvZanNum;

  /**
   * There are 26 view arguments in field order. Many share a type (ImageView, TextView,
   * FrescoView, LinearLayout), so a swapped pair compiles and only shows up at runtime as the
   * wrong view.
   */
  protected ItemLiveListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, DivergeView divergeView, FrameLayout framTopElse, ImageView imMore,
      FrescoView imgGood, ImageView imgTop, ImageView imgZan, FrescoView ivCoverLiveListItem,
      ImageView labGif, ConstraintLayout linLiveListItem, LinearLayout linPay, ImageView liveGif,
      LinearLayout lo, LinearLayout lpao, RelativeLayout relHistory, RelativeLayout relLive,
      TextView title, TextView tvGoodsLiveListItem, TextView tvId, TextView tvNameLiveListItem,
      TextView tvPersonNumberHistory, TextView tvPersonNumberLiveListItem, TextView tvPrepare,
      TextView tvPrice, TextView tvTop, TextView tvZanNum) {
    // _localFieldCount is passed to ViewDataBinding unchanged, and each view argument is then
    // stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.divergeView = divergeView;
    this.framTopElse = framTopElse;
    this.imMore = imMore;
    this.imgGood = imgGood;
    this.imgTop = imgTop;
    this.imgZan = imgZan;
    this.ivCoverLiveListItem = ivCoverLiveListItem;
    this.labGif = labGif;
    this.linLiveListItem = linLiveListItem;
    this.linPay = linPay;
    this.liveGif = liveGif;
    this.lo = lo;
    this.lpao = lpao;
    this.relHistory = relHistory;
    this.relLive = relLive;
    this.title = title;
    this.tvGoodsLiveListItem = tvGoodsLiveListItem;
    this.tvId = tvId;
    this.tvNameLiveListItem = tvNameLiveListItem;
    this.tvPersonNumberHistory = tvPersonNumberHistory;
    this.tvPersonNumberLiveListItem = tvPersonNumberLiveListItem;
    this.tvPrepare = tvPrepare;
    this.tvPrice = tvPrice;
    this.tvTop = tvTop;
    this.tvZanNum = tvZanNum;
  }

  @NonNull
  public static ItemLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and calls the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_live_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params; when it is true, the item view
    // is added to root.
    return ViewDataBinding.<ItemLiveListBinding>inflateInternal(inflater, R.layout.item_live_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLiveListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_live_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the item root without layout params from a
    // parent.
    return ViewDataBinding.<ItemLiveListBinding>inflateInternal(inflater, R.layout.item_live_list, null, false, component);
  }

  public static ItemLiveListBinding bind(@NonNull View view) {
    // Binds an existing item view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemLiveListBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes R.layout.item_live_list as the layout the view came from, then casts the result down
    // to this type.
    return (ItemLiveListBinding)bind(component, view, R.layout.item_live_list);
  }
}
