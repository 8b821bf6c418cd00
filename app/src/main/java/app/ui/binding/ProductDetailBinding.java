/*
 * Binds the product_detail layout: it locates fifteen typed descendants and keeps them, with the
 * root, as final fields. inflate and inflateAttached inflate the layout and then call bind. bind
 * checks the views in a fixed order and throws, naming the first id it could not find. Many field
 * names differ from the constructor parameters that fill them, and two fields end up holding the
 * same root view. The constructor's assignments are therefore the reference for which view each
 * field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;
import com.bh.gpcs.views.NonInterceptRecyclerView;

/**
 * Binding class for layout R.layout.product_detail
 */
public final class ProductDetailBinding implements ViewBinding {

    /**
     * The layout root; bind obtains it by casting, not by looking up an id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView coverImage;

    /**
     * Set from the parameter thumbImage, found under R.id.thumb.
     */
    @NonNull
    public final ImageView ivCollection;

    /**
     * Found under R.id.portrait.
     */
    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final RoundImageView badgeImage;

    /**
     * Set from the parameter headerLayout, found under R.id.top_bar.
     */
    @NonNull
    public final RelativeLayout layoutAdd;

    /**
     * Found under R.id.container.
     */
    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final ConstraintLayout priceLayout;

    /**
     * Set from the parameter actionLayout, found under R.id.actions.
     */
    @NonNull
    public final LinearLayout layoutPrompt;

    /**
     * bind passes the root here as well, so this field refers to the same view as rootLayout, and
     * changes made through either field affect both.
     */
    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Set from the parameter itemList, found under R.id.items.
     */
    @NonNull
    public final NonInterceptRecyclerView rvPropertyList;

    /**
     * Set from the parameter nameText, found under R.id.name.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Set from the parameter descriptionText, found under R.id.description.
     */
    @NonNull
    public final TextView tvNationalSupplementLabel;

    /**
     * Found under R.id.price.
     */
    @NonNull
    public final CustomPriceView priceView;

    /**
     * Set from the parameter originalPriceText, found under R.id.info.
     */
    @NonNull
    public final TextView tvPrompt;

    /**
     * Set from the parameter discountText, found under R.id.extra.
     */
    @NonNull
    public final TextView tvComparisonQuantity;

    /**
     * Parameters are matched to fields by position, not by name; for example, the third argument
     * becomes ivCollection. No argument is checked here, so any caller other than bind must supply
     * non-null views itself.
     */
    public ProductDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView coverImage,
            @NonNull ImageView thumbImage, @NonNull RoundImageView avatarImage,
            @NonNull RoundImageView badgeImage, @NonNull RelativeLayout headerLayout,
            @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout priceLayout,
            @NonNull LinearLayout actionLayout, @NonNull ConstraintLayout footerLayout,
            @NonNull NonInterceptRecyclerView itemList, @NonNull TextView nameText,
            @NonNull TextView descriptionText, @NonNull CustomPriceView priceView,
            @NonNull TextView originalPriceText, @NonNull TextView discountText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.ivCollection = thumbImage;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.layoutAdd = headerLayout;
        this.infoLayout = infoLayout;
        this.priceLayout = priceLayout;
        this.layoutPrompt = actionLayout;
        this.footerLayout = footerLayout;
        this.rvPropertyList = itemList;
        this.tvTitle = nameText;
        this.tvNationalSupplementLabel = descriptionText;
        this.priceView = priceView;
        this.tvPrompt = originalPriceText;
        this.tvComparisonQuantity = discountText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflate and bind a new ProductDetailBinding from inflater
     */
    @NonNull
    public static ProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a parent and nothing is
        // attached.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new ProductDetailBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static ProductDetailBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that root is the layout root; a non-null parent still
        // shapes the root's layout params.
        View root = inflater.inflate(R.layout.product_detail, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind ProductDetailBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static ProductDetailBinding bind(@NonNull View rootView) {
        // Records each id just before its lookup, so the final throw names the first view not
        // found. Example: if cover, thumb and portrait resolve but badge does not, the message
        // names badge.
        int id;

        id = R.id.cover;
        // Searches below rootView; each null result falls straight through to the throw at the
        // end.
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage != null) {
            id = R.id.thumb;
            ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage != null) {
                id = R.id.portrait;
                RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                if (avatarImage != null) {
                    id = R.id.badge;
                    RoundImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                    if (badgeImage != null) {
                        id = R.id.top_bar;
                        RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                        if (headerLayout != null) {
                            id = R.id.container;
                            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                            if (infoLayout != null) {
                                id = R.id.price_box;
                                ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
                                if (priceLayout != null) {
                                    id = R.id.actions;
                                    LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (actionLayout != null) {
                                        // The cast runs only after the first eight lookups
                                        // succeed. A root that is not a ConstraintLayout raises a
                                        // ClassCastException here, before the remaining views are
                                        // looked up.
                                        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                        id = R.id.items;
                                        NonInterceptRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                                        if (itemList != null) {
                                            id = R.id.name;
                                            TextView nameText = ViewBindings.findChildViewById(rootView, id);
                                            if (nameText != null) {
                                                id = R.id.description;
                                                TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                                                if (descriptionText != null) {
                                                    id = R.id.price;
                                                    CustomPriceView priceView = ViewBindings.findChildViewById(rootView, id);
                                                    if (priceView != null) {
                                                        id = R.id.info;
                                                        TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
                                                        if (originalPriceText != null) {
                                                            id = R.id.extra;
                                                            TextView discountText = ViewBindings.findChildViewById(rootView, id);
                                                            if (discountText != null) {
                                                                // rootLayout is passed twice, once as the root and
                                                                // once in the footerLayout position.
                                                                return new ProductDetailBinding(rootLayout, coverImage,
                                                                    thumbImage, avatarImage, badgeImage, headerLayout,
                                                                    infoLayout, priceLayout, actionLayout, rootLayout,
                                                                    itemList, nameText, descriptionText, priceView,
                                                                    originalPriceText, discountText);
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
            }
        }
        // id holds the failed lookup's id here, because every assignment to id comes just before
        // its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
