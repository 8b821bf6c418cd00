/*
 * Binds one inflated layout rooted in a ConstraintLayout and keeps twelve of its children, among
 * them a nested ConstraintLayout, three LinearLayouts and two RoundImageView instances under
 * different ids. inflate builds the tree and passes its root to bind. bind looks up each child in
 * a fixed order and either constructs the object or throws NullPointerException naming the first
 * missing id. ProductCardBinding2 also looks up R.id.L, R.id.U and R.id.g3, and
 * ListWithSummaryBinding looks up R.id.D3; each lookup searches only the root it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomFontTextView;
import com.bh.gpcs.views.CustomPriceView;

/**
 * ViewBinding for {@link R.layout#W}.
 */
public final class ProductItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  /**
   * coverImage and thumbImage share the RoundImageView type but come from R.id.L and R.id.c3, so
   * swapping the ids would bind each field to the other view without any error.
   */
  @NonNull
  public final RoundImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * A child ConstraintLayout under R.id.Y0, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundImageView thumbImage;

  @NonNull
  public final CustomPriceView priceView;

  @NonNull
  public final TextView subtitleText;

  /**
   * Typed as CustomFontTextView, so a view of any other type under R.id.J3 makes bind throw
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CustomFontTextView tagText;

  public ProductItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
      @NonNull RoundImageView coverImage, @NonNull ImageView badgeImage,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull ConstraintLayout cardLayout, @NonNull LinearLayout footerLayout,
      @NonNull TextView titleText, @NonNull RoundImageView thumbImage,
      @NonNull CustomPriceView priceView, @NonNull TextView subtitleText,
      @NonNull CustomFontTextView tagText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.cardLayout = cardLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.thumbImage = thumbImage;
    this.priceView = priceView;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind needs; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.W, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view not found; if R.id.Y0 is
    // missing, the five earlier lookups succeed, the block exits there, and the message names
    // R.id.Y0.
    missingId: {
      id = R.id.z;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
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

      id = R.id.J0;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.K0;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.Y0;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.M1;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.M2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.c3;
      RoundImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.g3;
      CustomPriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.D3;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.J3;
      CustomFontTextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new ProductItemBinding2((ConstraintLayout) rootView, avatarImage, coverImage,
          badgeImage, leftPanel, rightPanel, cardLayout, footerLayout, titleText, thumbImage,
          priceView, subtitleText, tagText);
    }
    // Runs only after a break; id then holds the missing view's id, and getResourceName turns it
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
