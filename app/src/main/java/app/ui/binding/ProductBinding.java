/*
 * Binds R.layout.S into eleven child view fields plus the root. The children are three ImageViews,
 * two LinearLayouts, a nested ConstraintLayout, a CustomPriceView and four TextViews. inflate
 * creates the tree and passes its root to bind. bind looks up each id in a fixed order and stops
 * at the first one that returns null, throwing a NullPointerException with that id's resource
 * name. A ProductBinding is therefore built only when every child exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProductBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The ImageView found under R.id.G.
     */
    @NonNull
    public final ImageView leftImage;

    /**
     * The ImageView found under R.id.S; other layouts in this package also use R.id.S, each for
     * its own view.
     */
    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final LinearLayout infoRow;

    /**
     * The ConstraintLayout found under R.id.Y0, a child of the root.
     */
    @NonNull
    public final ConstraintLayout priceCard;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final TextView nameText;

    /**
     * The CustomPriceView found under R.id.k3. bind's cast needs the view under that id to be a
     * CustomPriceView or a subclass.
     */
    @NonNull
    public final CustomPriceView priceView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView statusText;

    /**
     * Parameters follow bind's lookup order: the three images, the two rows with the card between
     * them, then name, price and the three remaining texts.
     */
    public ProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftImage,
            @NonNull ImageView centerImage, @NonNull ImageView rightImage,
            @NonNull LinearLayout infoRow, @NonNull ConstraintLayout priceCard,
            @NonNull LinearLayout actionRow, @NonNull TextView nameText,
            @NonNull CustomPriceView priceView, @NonNull TextView labelText,
            @NonNull TextView detailText, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.centerImage = centerImage;
        this.rightImage = rightImage;
        this.infoRow = infoRow;
        this.priceCard = priceCard;
        this.actionRow = actionRow;
        this.nameText = nameText;
        this.priceView = priceView;
        this.labelText = labelText;
        this.detailText = detailText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only, and addView below needs it non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.S, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the shared throw, with id still set to
        // the id being resolved.
        missingId: {
            id = R.id.G;
            ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.S;
            ImageView centerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (centerImage == null) {
                break missingId;
            }

            // R.id.i0 is resolved third, so a missing R.id.G or R.id.S is reported before it.
            id = R.id.i0;
            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.F0;
            LinearLayout infoRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = R.id.Y0;
            ConstraintLayout priceCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (priceCard == null) {
                break missingId;
            }

            id = R.id.E1;
            LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.J2;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.k3;
            // A view under R.id.k3 of another class would fail this cast with a ClassCastException
            // instead of the missing-view exception.
            CustomPriceView priceView = (CustomPriceView) ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.y3;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.B3;
            TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // R.id.D3 is resolved last, so it is reported only when all ten earlier ids were
            // found.
            id = R.id.D3;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed. The root must be a ConstraintLayout.
            return new ProductBinding((ConstraintLayout) rootView, leftImage, centerImage,
                    rightImage, infoRow, priceCard, actionRow, nameText, priceView, labelText,
                    detailText, statusText);
        }
        // For example, if the three image ids resolve but R.id.F0 does not, id is R.id.F0 here and
        // the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
