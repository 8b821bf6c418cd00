/*
 * Binds R.layout.T, whose ConstraintLayout root holds an ImageView, a RoundImageView, a
 * RelativeLayout, a nested ConstraintLayout, a CustomPriceView and three TextViews. bind looks up
 * these eight children in order and uses the root itself as panelLayout. It returns a
 * ProfileBinding2 when every lookup succeeds and throws a NullPointerException naming the first
 * missing id otherwise. Both inflate overloads build the tree and end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    /**
     * The RoundImageView found under R.id.S, which the constructor receives as photo.
     */
    @NonNull
    public final RoundImageView ivImage;

    /**
     * The RelativeLayout found under R.id.p0, passed in as badgeLayout.
     */
    @NonNull
    public final RelativeLayout layoutAdd;

    /**
     * Refers to the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final ConstraintLayout actionsLayout;

    /**
     * The TextView found under R.id.J2, passed in as titleText.
     */
    @NonNull
    public final TextView tvComparisonQuantity;

    @NonNull
    public final CustomPriceView tvPriceView;

    /**
     * The TextView found under R.id.o3, passed in as subtitleText.
     */
    @NonNull
    public final TextView tvPrompt;

    /**
     * The TextView found under R.id.D3, passed in as footerText.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameter names differ from the fields they fill: photo goes to ivImage, badgeLayout to
     * layoutAdd, titleText to tvComparisonQuantity, priceView to tvPriceView, subtitleText to
     * tvPrompt and footerText to tvTitle.
     */
    public ProfileBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull RoundImageView photo, @NonNull RelativeLayout badgeLayout,
            @NonNull ConstraintLayout panelLayout, @NonNull ConstraintLayout actionsLayout,
            @NonNull TextView titleText, @NonNull CustomPriceView priceView,
            @NonNull TextView subtitleText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.ivImage = photo;
        this.layoutAdd = badgeLayout;
        this.panelLayout = panelLayout;
        this.actionsLayout = actionsLayout;
        this.tvComparisonQuantity = titleText;
        this.tvPriceView = priceView;
        this.tvPrompt = subtitleText;
        this.tvTitle = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes layout params only. When attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.T, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding2 bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the throw below, and id holds the id that was not found.
        missingId: {
            id = R.id.y;
            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.S;
            RoundImageView photo = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.p0;
            RelativeLayout badgeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            // The root view also serves as the panel layout
            ConstraintLayout panelLayout = (ConstraintLayout) rootView;

            // R.id.Y0 is looked up as a separate ConstraintLayout child, so actionsLayout is never
            // the root.
            id = R.id.Y0;
            ConstraintLayout actionsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            id = R.id.J2;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.k3;
            // The cast needs the view under R.id.k3 to be a CustomPriceView, and null means it is
            // absent.
            CustomPriceView priceView = (CustomPriceView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.o3;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.D3;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as panelLayout.
            return new ProfileBinding2((ConstraintLayout) rootView, avatar, photo, badgeLayout,
                    panelLayout, actionsLayout, titleText, priceView, subtitleText, footerText);
        }
        // For example, if R.id.y, R.id.S and R.id.p0 resolve but R.id.Y0 does not, the message
        // names R.id.Y0's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
