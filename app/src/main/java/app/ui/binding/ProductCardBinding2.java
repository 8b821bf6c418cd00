/*
 * Binds one inflated layout rooted in a ConstraintLayout and keeps seven of its children in final
 * fields. inflate creates the tree and forwards its root to bind. bind resolves each id in order
 * and either builds the object or throws NullPointerException naming the first id it could not
 * find. R.id.L, R.id.U and R.id.g3 are looked up with the same view types in ProductItemBinding2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;

/**
 * ViewBinding for {@link R.layout#X}.
 */
public final class ProductCardBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A Group is a View in the hierarchy, so it is found by the same child lookup as the other
   * views.
   */
  @NonNull
  public final Group groupView;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RoundImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final CustomPriceView priceView;

  @NonNull
  public final TextView labelText;

  public ProductCardBinding2(@NonNull ConstraintLayout rootView, @NonNull Group groupView,
      @NonNull RelativeLayout cardLayout, @NonNull ImageView imageView,
      @NonNull RoundImageView coverImage, @NonNull ImageView badgeImage,
      @NonNull CustomPriceView priceView, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.groupView = groupView;
    this.cardLayout = cardLayout;
    this.imageView = imageView;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.priceView = priceView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false yields the layout root for bind; attaching, if requested,
    // uses parent.addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.X, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCardBinding2 bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so the code after this block knows which view was absent;
    // for example, a null result for R.id.F breaks out with id equal to R.id.F, and the later
    // lookups never run.
    missingId: {
      id = R.id.x;
      Group groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.F;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.I;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.L;
      RoundImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.U;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.g3;
      CustomPriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.l3;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout; it
      // runs only after all seven children were found.
      return new ProductCardBinding2((ConstraintLayout) rootView, groupView, cardLayout, imageView,
          coverImage, badgeImage, priceView, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
