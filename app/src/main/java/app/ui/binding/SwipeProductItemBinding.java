/*
 * Binds layout R.layout.U, whose root is a SwipeMenuLayout, to typed fields for two icons, three
 * containers, five text views and a price view. inflate builds the tree and calls bind. bind
 * resolves eleven children by id in a fixed order and throws with the first missing id's resource
 * name. The root is cast once and used for both rootView and swipeLayout, so those two fields
 * reference the same object.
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

import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class SwipeProductItemBinding implements ViewBinding {
    @NonNull
    public final SwipeMenuLayout rootView;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final SwipeMenuLayout swipeLayout;

    @NonNull
    public final ConstraintLayout priceContainer;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final ConstraintLayout infoLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final CustomPriceView priceView;

    @NonNull
    public final TextView oldPriceText;

    @NonNull
    public final TextView stockText;

    /**
     * Stores the arguments unchecked; bind passes the root as both the first and fourth argument.
     */
    public SwipeProductItemBinding(@NonNull SwipeMenuLayout rootView, @NonNull ImageView iconOne,
                                     @NonNull ImageView iconTwo, @NonNull SwipeMenuLayout swipeLayout,
                                     @NonNull ConstraintLayout priceContainerView, @NonNull LinearLayout detailsContainer,
                                     @NonNull ConstraintLayout infoLayout, @NonNull TextView titleText,
                                     @NonNull TextView subtitleText, @NonNull TextView tagText,
                                     @NonNull CustomPriceView priceView, @NonNull TextView oldPriceText,
                                     @NonNull TextView stockText) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.swipeLayout = swipeLayout;
        this.priceContainer = priceContainerView;
        this.detailsContainer = detailsContainer;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.priceView = priceView;
        this.oldPriceText = oldPriceText;
        this.stockText = stockText;
    }

    @NonNull
    @Override
    public SwipeMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwipeProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends only layout params here; addView below attaches the root and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.U, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeProductItemBinding bind(@NonNull View rootView) {
        // id changes before every lookup so a failure reports the exact id; if both icons resolve
        // but R.id.Y0 is absent, the message names R.id.Y0 and the remaining eight lookups never
        // run.
        int id = R.id.S;
        ImageView iconOneExist = ViewBindings.findChildViewById(rootView, id);
        if (iconOneExist != null) {
            id = R.id.Z;
            ImageView iconTwoExist = ViewBindings.findChildViewById(rootView, id);
            if (iconTwoExist != null) {
                // The cast happens after the icons are found but before the other children, so a
                // wrong root type fails here only when both icons exist; otherwise the
                // missing-icon error comes first.
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) rootView;
                id = R.id.Y0;
                ConstraintLayout priceContainerExist = ViewBindings.findChildViewById(rootView, id);
                if (priceContainerExist != null) {
                    id = R.id.p1;
                    LinearLayout detailsContainerExist = ViewBindings.findChildViewById(rootView, id);
                    if (detailsContainerExist != null) {
                        id = R.id.t1;
                        ConstraintLayout infoLayoutExist = ViewBindings.findChildViewById(rootView, id);
                        if (infoLayoutExist != null) {
                            id = R.id.G2;
                            TextView titleTextExist = ViewBindings.findChildViewById(rootView, id);
                            if (titleTextExist != null) {
                                id = R.id.J2;
                                TextView subtitleTextExist = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleTextExist != null) {
                                    id = R.id.j3;
                                    TextView tagTextExist = ViewBindings.findChildViewById(rootView, id);
                                    if (tagTextExist != null) {
                                        id = R.id.k3;
                                        // Assigning to CustomPriceView casts the result, so
                                        // another view class under R.id.k3 throws
                                        // ClassCastException.
                                        CustomPriceView priceViewExist = ViewBindings.findChildViewById(rootView, id);
                                        if (priceViewExist != null) {
                                            id = R.id.o3;
                                            TextView oldPriceTextExist = ViewBindings.findChildViewById(rootView, id);
                                            if (oldPriceTextExist != null) {
                                                id = R.id.D3;
                                                TextView stockTextExist = ViewBindings.findChildViewById(rootView, id);
                                                if (stockTextExist != null) {
                                                    return new SwipeProductItemBinding(swipeLayout, iconOneExist, iconTwoExist, swipeLayout, priceContainerExist, detailsContainerExist, infoLayoutExist, titleTextExist, subtitleTextExist, tagTextExist, priceViewExist, oldPriceTextExist, stockTextExist);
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
        // Only reached when a lookup returned null; the message uses the resource name of the id
        // left from that lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
