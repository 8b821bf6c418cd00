/*
 * Binds one inflated layout rooted in a ConstraintLayout with a RecyclerView and a
 * SmartRefreshLayout, each exposed under two field names. bind finds both by id in order and
 * throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** ViewBinding for {@link R.layout#w}. */
public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /** The same list and refresh layout, under the names the add-product favourites tab uses. */
  @NonNull
  public final RecyclerView rvList;

  /**
   * Same object as refreshLayout; the constructor assigns both from one argument.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  public RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listView,
      @NonNull SmartRefreshLayout refreshLayout) {
    // Two view arguments fill four fields, so each pair of names refers to one view and never to
    // two different ones.
    this.rootView = rootView;
    this.listView = listView;
    this.rvList = listView;
    this.refreshLayout = refreshLayout;
    this.smartRefreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup; if both views are missing, the message names R.id.l2
    // because the block stops at the first miss.
    missingId: {
      id = R.id.l2;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.o2;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new RefreshListBinding((ConstraintLayout) rootView, listView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
