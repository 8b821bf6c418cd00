/*
 * Binds one inflated layout rooted in a ConstraintLayout and keeps nine of its children: plain
 * views, an image view and two nested constraint layouts. inflate builds the tree and hands the
 * root to bind. bind looks up each child by id in a fixed order and stops at the first one
 * missing. The fields are final, so each always refers to the view it was constructed with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * ViewBinding for {@link R.layout#x0}.
 */
public final class PanelBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Typed as ImageView, so a view of another type under R.id.h0 makes bind fail with
   * ClassCastException at the assignment instead of the missing-view NullPointerException.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  /**
   * The four dot views are held as plain View, so any view type under R.id.h3, R.id.i3, R.id.m3
   * and R.id.n3 passes bind.
   */
  @NonNull
  public final View dotOne;

  @NonNull
  public final View dotTwo;

  @NonNull
  public final View dotThree;

  @NonNull
  public final View dotFour;

  public PanelBinding2(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull View dotOne, @NonNull View dotTwo, @NonNull View dotThree, @NonNull View dotFour) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.iconImage = iconImage;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.dotOne = dotOne;
    this.dotTwo = dotTwo;
    this.dotThree = dotThree;
    this.dotFour = dotFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.x0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelBinding2 bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break it still names the view that was not
    // found; if only R.id.n3 is missing, all eight earlier lookups succeed and the message names
    // R.id.n3.
    missingId: {
      id = R.id.M;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.N;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.h0;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.R0;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.S0;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.h3;
      View dotOne = ViewBindings.findChildViewById(rootView, id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.i3;
      View dotTwo = ViewBindings.findChildViewById(rootView, id);
      if (dotTwo == null) {
        break missingId;
      }

      id = R.id.m3;
      View dotThree = ViewBindings.findChildViewById(rootView, id);
      if (dotThree == null) {
        break missingId;
      }

      id = R.id.n3;
      View dotFour = ViewBindings.findChildViewById(rootView, id);
      if (dotFour == null) {
        break missingId;
      }

      return new PanelBinding2((ConstraintLayout) rootView, topDivider, bottomDivider, iconImage,
          leftLayout, rightLayout, dotOne, dotTwo, dotThree, dotFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
