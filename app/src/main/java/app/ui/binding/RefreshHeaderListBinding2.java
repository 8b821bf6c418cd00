/*
 * Binds one inflated layout rooted in a ConstraintLayout that holds a list, a SmartRefreshLayout
 * and a header view handed to TextTripleBinding.bind. bind looks up the header first, binds it,
 * then looks up the list and the refresh layout. It throws NullPointerException naming the first
 * id not found. RefreshListBinding looks up the same R.id.l2 and R.id.o2.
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

/**
 * ViewBinding for {@link R.layout#x}.
 */
public final class RefreshHeaderListBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view under R.id.X1, not that view itself.
   */
  @NonNull
  public final TextTripleBinding headerBinding;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  public RefreshHeaderListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull TextTripleBinding headerBinding, @NonNull RecyclerView rvList,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.rvList = rvList;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshHeaderListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshHeaderListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; attaching with a null parent would
    // throw NullPointerException at addView.
    View root = inflater.inflate(R.layout.x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshHeaderListBinding2 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if R.id.o2 alone is absent, the header and list are bound
    // first and the message names R.id.o2.
    missingId: {
      id = R.id.X1;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Any exception from TextTripleBinding.bind propagates straight out, before rvList is
      // looked up, and skips this method's message.
      TextTripleBinding binding_headerBinding = TextTripleBinding.bind(headerBinding);

      id = R.id.l2;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.o2;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      return new RefreshHeaderListBinding2((ConstraintLayout) rootView, binding_headerBinding,
          rvList, smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
