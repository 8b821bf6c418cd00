/*
 * Gives typed access to the views of an inflated item layout: a plain ImageView and a
 * RoundImageView under a ConstraintLayout root. Both inflate overloads inflate the layout and hand
 * the result to bind, and bind is also the entry point for a view inflated elsewhere. bind
 * resolves each child by id in a fixed order and either builds the instance or throws, so a
 * returned binding always holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAvatarBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts whatever root it receives to ConstraintLayout, so a root of
   * another type throws ClassCastException there.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView image;

  @NonNull public final RoundImageView roundImage;

  public ItemAvatarBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull RoundImageView roundImage) {
    this.rootView = rootView;
    this.image = image;
    this.roundImage = roundImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent only as a source of layout params; the view is
    // then added by hand, so attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.N, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.H;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.S;
      RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      return new ItemAvatarBinding((ConstraintLayout) rootView, image, roundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
