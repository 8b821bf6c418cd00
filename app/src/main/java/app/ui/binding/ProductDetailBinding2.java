/*
 * Binds layout R.layout.V to typed fields covering images, containers, text views, a price view
 * and a custom-font text, so callers can fill the screen without lookups. inflate builds the tree
 * and calls bind, or bind wraps a tree inflated elsewhere. bind looks up twelve children one after
 * another and builds the binding only when all are present; the first missing one ends the search
 * and is reported by resource name. The root is cast rather than searched, so getRoot returns the
 * very view that was inflated or passed in.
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

public final class ProductDetailBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * bind requires the view under this id to be a RoundImageView, like coverImage below, or the
     * assignment there fails with ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final ImageView badgeOne;

    @NonNull
    public final ImageView badgeTwo;

    @NonNull
    public final LinearLayout tagsContainer;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RoundImageView coverImage;

    @NonNull
    public final CustomPriceView priceView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final CustomFontTextView descriptionText;

    /**
     * Takes views that are already resolved and stores them unchecked; bind is what guarantees
     * none is missing.
     */
    public ProductDetailBinding2(@NonNull ConstraintLayout rootView, @NonNull RoundImageView avatar,
                                  @NonNull ImageView badgeOne, @NonNull ImageView badgeTwo,
                                  @NonNull LinearLayout tagsContainerView, @NonNull LinearLayout infoContainer,
                                  @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout actionsLayout,
                                  @NonNull TextView nameText, @NonNull RoundImageView coverImage,
                                  @NonNull CustomPriceView priceView, @NonNull TextView statusText,
                                  @NonNull CustomFontTextView descriptionText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.badgeOne = badgeOne;
        this.badgeTwo = badgeTwo;
        this.tagsContainer = tagsContainerView;
        this.infoContainer = infoContainer;
        this.bottomLayout = bottomLayout;
        this.actionsLayout = actionsLayout;
        this.nameText = nameText;
        this.coverImage = coverImage;
        this.priceView = priceView;
        this.statusText = statusText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent the root has default layout params until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params here, because attachment is done by addView below;
        // that call needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.V, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductDetailBinding2 bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so on failure id names exactly the view that was
        // null: if the avatar and first badge resolve but R.id.g0 does not, the message reports
        // R.id.g0 and none of the later nine lookups run.
        int id = R.id.L;
        RoundImageView avatarExist = ViewBindings.findChildViewById(rootView, id);
        if (avatarExist != null) {
            id = R.id.U;
            ImageView badgeOneExist = ViewBindings.findChildViewById(rootView, id);
            if (badgeOneExist != null) {
                id = R.id.g0;
                ImageView badgeTwoExist = ViewBindings.findChildViewById(rootView, id);
                if (badgeTwoExist != null) {
                    id = R.id.J0;
                    LinearLayout tagsContainerExist = ViewBindings.findChildViewById(rootView, id);
                    if (tagsContainerExist != null) {
                        id = R.id.K0;
                        LinearLayout infoContainerExist = ViewBindings.findChildViewById(rootView, id);
                        if (infoContainerExist != null) {
                            id = R.id.Y0;
                            ConstraintLayout bottomLayoutExist = ViewBindings.findChildViewById(rootView, id);
                            if (bottomLayoutExist != null) {
                                id = R.id.M1;
                                LinearLayout actionsLayoutExist = ViewBindings.findChildViewById(rootView, id);
                                if (actionsLayoutExist != null) {
                                    id = R.id.M2;
                                    TextView nameTextExist = ViewBindings.findChildViewById(rootView, id);
                                    if (nameTextExist != null) {
                                        id = R.id.c3;
                                        RoundImageView coverImageExist = ViewBindings.findChildViewById(rootView, id);
                                        if (coverImageExist != null) {
                                            id = R.id.g3;
                                            // findChildViewById is generic, so the cast to
                                            // CustomPriceView happens on this assignment; a
                                            // different view class under R.id.g3 throws
                                            // ClassCastException rather than the missing-view
                                            // message.
                                            CustomPriceView priceViewExist = ViewBindings.findChildViewById(rootView, id);
                                            if (priceViewExist != null) {
                                                id = R.id.D3;
                                                TextView statusTextExist = ViewBindings.findChildViewById(rootView, id);
                                                if (statusTextExist != null) {
                                                    id = R.id.J3;
                                                    CustomFontTextView descriptionTextExist = ViewBindings.findChildViewById(rootView, id);
                                                    if (descriptionTextExist != null) {
                                                        // Only reached with all twelve lookups non-null; the
                                                        // root is cast here, so a root that is not a
                                                        // ConstraintLayout fails at this point even though
                                                        // every child was found.
                                                        return new ProductDetailBinding2((ConstraintLayout) rootView, avatarExist, badgeOneExist, badgeTwoExist, tagsContainerExist, infoContainerExist, bottomLayoutExist, actionsLayoutExist, nameTextExist, coverImageExist, priceViewExist, statusTextExist, descriptionTextExist);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The nested ifs fall through to here on any null; getResourceName resolves id to its full
        // name, and an id unknown to the resources would throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
