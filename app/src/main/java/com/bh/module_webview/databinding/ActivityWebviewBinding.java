/*
 * Binds the web view screen's layout. inflate builds the view tree, and bind looks up six required
 * child views and keeps them in final fields. If any lookup fails, bind throws instead of
 * returning a partly filled binding, so every public field is non-null once an instance exists.
 */
package com.bh.module_webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/** ViewBinding for {@link R.layout#activity_webview}. */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout container;

  /**
   * Private, so bind is the only way an instance is made.
   */
  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutTitleBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull TextView titleView, @NonNull ImageView ivRefresh,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.layoutTitleBar = layoutTitleBar;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.titleView = titleView;
    this.ivRefresh = ivRefresh;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false and added by hand afterwards, so parent must be
    // non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view; for
    // example, if iv_close is absent, id holds R.id.iv_close and the message names that view.
    missingId: {
      id = R.id.layout_title_bar;
      RelativeLayout layoutTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityWebviewBinding((LinearLayout) rootView, layoutTitleBar, ivBack, ivClose,
          titleView, ivRefresh, container);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
