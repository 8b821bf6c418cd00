/*
 * Gives typed access to ten descendants of one ConstraintLayout-rooted tree: two ImageViews, two
 * LinearLayouts, a nested ConstraintLayout, four TextViews and a CustomPriceView. The static
 * inflate methods create the tree and forward it to bind. bind looks the ten ids up in the order
 * the fields are declared and fails fast on the first one absent. Only a complete set reaches the
 * constructor, which copies each argument into the field of the same position.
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

public final class OrderItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final ConstraintLayout detailPanel;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CustomPriceView priceView;

    @NonNull
    public final TextView oldPriceText;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView noteText;

    public OrderItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull LinearLayout infoRow,
            @NonNull ConstraintLayout detailPanel, @NonNull LinearLayout actionRow,
            @NonNull TextView titleText, @NonNull CustomPriceView priceView,
            @NonNull TextView oldPriceText, @NonNull TextView discountText,
            @NonNull TextView noteText) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.infoRow = infoRow;
        this.detailPanel = detailPanel;
        this.actionRow = actionRow;
        this.titleText = titleText;
        this.priceView = priceView;
        this.oldPriceText = oldPriceText;
        this.discountText = discountText;
        this.noteText = noteText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root, which the caller can add to a hierarchy later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view the layout root, so bind can search
        // it. The manual addView then does the attaching, and it throws NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.M, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id ends up in the error message.
        int id;
        missingId: {
            // The search covers only rootView's descendants. An id that also appears in other
            // layouts, as this one does in the banner binding, still resolves to this tree's view.
            id = R.id.S;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.i0;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.F0;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = R.id.Y0;
            ConstraintLayout detailPanel = ViewBindings.findChildViewById(rootView, id);
            if (detailPanel == null) {
                break missingId;
            }

            id = R.id.E1;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.J2;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.k3;
            // Assigning to a CustomPriceView local casts the generic result. A view of another
            // class at this id therefore throws ClassCastException instead of reaching the break.
            CustomPriceView priceView = ViewBindings.findChildViewById(rootView, id);
            if (priceView == null) {
                break missingId;
            }

            id = R.id.y3;
            TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
            if (oldPriceText == null) {
                break missingId;
            }

            id = R.id.B3;
            TextView discountText = ViewBindings.findChildViewById(rootView, id);
            if (discountText == null) {
                break missingId;
            }

            // This is the last lookup. If it fails after nine successes, id still holds this value
            // and the message names it.
            id = R.id.D3;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups. A root that is not a ConstraintLayout
            // passes the searches and then throws ClassCastException.
            return new OrderItemBinding((ConstraintLayout) rootView, leftIcon, rightIcon, infoRow,
                    detailPanel, actionRow, titleText, priceView, oldPriceText, discountText,
                    noteText);
        }
        // getResourceName expands the numeric id into its package-qualified name, so the failure
        // points at a concrete view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
