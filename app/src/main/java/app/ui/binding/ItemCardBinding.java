/*
 * Gives typed access to six views of an inflated card layout under a ConstraintLayout root: two
 * ImageViews, a LinearLayout, two nested ConstraintLayouts and a TextView. The inflate overloads
 * build the view tree and always pass it to bind, which can also be called on a view inflated
 * elsewhere. bind checks the ids one at a time and stops at the first view that is not found, so
 * no instance exists with an absent child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bh.gpcs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView imageOne;

  @NonNull public final ImageView imageTwo;

  @NonNull public final LinearLayout container;

  /**
   * Filled from the constructor parameter panelOne, the fourth view that bind resolves.
   */
  @NonNull public final ConstraintLayout layoutGoodsList;

  @NonNull public final ConstraintLayout panelTwo;

  @NonNull public final TextView tvStartCompare;

  public ItemCardBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull LinearLayout container,
      @NonNull ConstraintLayout panelOne, @NonNull ConstraintLayout panelTwo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.container = container;
    this.layoutGoodsList = panelOne;
    this.panelTwo = panelTwo;
    this.tvStartCompare = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent only for layout params; when attachToParent is true the view is added
    // below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.n0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.d;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.D;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.G0;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.H0;
      ConstraintLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.T0;
      ConstraintLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.x3;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed, so an absent child is reported
      // before a wrong root type would raise ClassCastException.
      return new ItemCardBinding((ConstraintLayout) rootView, imageOne, imageTwo, container,
          panelOne, panelTwo, title);
    }
    // id holds whichever id failed; for example, if the first three views exist but the fourth
    // lookup returns null, the message carries that fourth id's resource name and the last two ids
    // are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
