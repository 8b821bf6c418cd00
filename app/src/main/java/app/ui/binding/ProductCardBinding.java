/*
 * Binds a ConstraintLayout-rooted tree and exposes eleven of its descendants as final fields,
 * paired image, layout and name views among them along with two price views. inflate builds the
 * tree and sends it to bind. bind resolves the ids one by one and, when all are present, passes
 * them to the constructor. Field names and constructor parameter names differ, so the wiring
 * between them is fixed by argument position alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;

public final class ProductCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RoundImageView ivGoods1;

    @NonNull
    public final RoundImageView ivGoods2;

    @NonNull
    public final ImageView ivVS;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ConstraintLayout layoutGoods1;

    @NonNull
    public final ConstraintLayout layoutGoods2;

    @NonNull
    public final CustomPriceView priceView;

    @NonNull
    public final CustomPriceView originalPriceView;

    @NonNull
    public final TextView tvProductName1;

    @NonNull
    public final TextView tvProductName2;

    /**
     * Arguments are stored by position, not by name. coverImage goes to ivGoods1, thumbImage to
     * ivGoods2, badgeIcon to ivVS, priceRow to layoutGoods1, infoRow to layoutGoods2, titleText to
     * tvProductName1 and subtitleText to tvProductName2.
     */
    public ProductCardBinding(@NonNull ConstraintLayout root, @NonNull RoundImageView coverImage,
            @NonNull RoundImageView thumbImage, @NonNull ImageView badgeIcon,
            @NonNull ImageView arrowIcon, @NonNull ImageView closeIcon, @NonNull ConstraintLayout priceRow,
            @NonNull ConstraintLayout infoRow, @NonNull CustomPriceView priceView,
            @NonNull CustomPriceView originalPriceView, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.root = root;
        this.ivGoods1 = coverImage;
        this.ivGoods2 = thumbImage;
        this.ivVS = badgeIcon;
        this.arrowIcon = arrowIcon;
        this.closeIcon = closeIcon;
        this.layoutGoods1 = priceRow;
        this.layoutGoods2 = infoRow;
        this.priceView = priceView;
        this.originalPriceView = originalPriceView;
        this.tvProductName1 = titleText;
        this.tvProductName2 = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProductCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so its return value is the new root that bind
        // expects. The explicit addView follows, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.L, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductCardBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id ends up in the error message.
        int id;
        missingId: {
            // Ids are tried in the order the constructor takes its views. id is updated before
            // each search, so a break leaves it on the view that was not found. For example, if
            // both RoundImageViews are found but the next lookup fails, the message names
            // badgeIcon's id.
            id = R.id.M;
            RoundImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.N;
            RoundImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.id.V;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.W;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.h0;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.R0;
            // The local type sets the cast. A view at this id that is not a ConstraintLayout
            // throws ClassCastException here, not at the break.
            ConstraintLayout priceRow = ViewBindings.findChildViewById(rootView, id);
            if (priceRow == null) {
                break missingId;
            }

            id = R.id.S0;
            ConstraintLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = R.id.h3;
            CustomPriceView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.i3;
            CustomPriceView originalPriceView = ViewBindings.findChildViewById(rootView, id);
            if (originalPriceView == null) {
                break missingId;
            }

            id = R.id.m3;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.n3;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The argument order here must match the constructor's parameter order. Both price
            // views share one type, as do most neighbouring pairs, so swapped arguments would
            // still compile and bind the wrong views.
            return new ProductCardBinding((ConstraintLayout) rootView, coverImage, thumbImage,
                    badgeIcon, arrowIcon, closeIcon, priceRow, infoRow, priceView,
                    originalPriceView, titleText, subtitleText);
        }
        // Runs only after a break and turns the last id tried into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
