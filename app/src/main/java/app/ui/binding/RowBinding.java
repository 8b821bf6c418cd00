/*
 * Gives typed access to a row layout whose root is a LinearLayout: two ImageViews, two nested
 * LinearLayouts and two TextViews. Either inflate overload inflates the row and passes it to bind,
 * and bind can also wrap a view inflated elsewhere. bind resolves the six children by id in a
 * fixed order, and the first absent one stops construction with an exception naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.gpcs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RowBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout-rooted bindings in this package, this root is a LinearLayout, and
   * bind casts to that type.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final ImageView imageOne;

  @NonNull public final ImageView imageTwo;

  @NonNull public final LinearLayout leftPanel;

  @NonNull public final LinearLayout footer;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  public RowBinding(
      @NonNull LinearLayout rootView, @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout footer,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.leftPanel = leftPanel;
    this.footer = footer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation; addView below attaches
    // it, and throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.o0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.J;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.Q;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.O0;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.X0;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.R2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.T2;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Built only when all six lookups return a view; the lookups share one id variable so the
      // exit path below knows which one failed.
      return new RowBinding((LinearLayout) rootView, imageOne, imageTwo, leftPanel, footer,
          titleText, subtitleText);
    }
    // For example, if both images and leftPanel exist but footer does not, id still holds the
    // footer id, its resource name goes into the message, and the two TextView lookups are never
    // made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
