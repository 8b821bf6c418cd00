/*
 * Binds R.layout.R: a ConstraintLayout root with an ImageView, a nested ConstraintLayout, two
 * plain Views and a TextView. inflate passes the new root to bind, which resolves the five child
 * ids in order. bind either returns a complete ItemBinding2 or throws a NullPointerException
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout card;

    /**
     * Typed as plain View, so any view class under R.id.N1 fits this field.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView label;

    /**
     * Argument order matches bind's lookup order: icon, card, the two divider views, then label.
     */
    public ItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull ConstraintLayout card, @NonNull View topDivider, @NonNull View bottomDivider,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.card = card;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. When attachToParent is true, the addView below
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.R, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding2 bind(@NonNull View rootView) {
        int id;
        // A break out of this block jumps past the return to the throw, and id holds the id whose
        // lookup returned null.
        missingId: {
            id = R.id.S;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.H0;
            ConstraintLayout card = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.N1;
            // No cast is needed because the field is a View, so the only failure here is a missing
            // id.
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.f2;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The same R.id.D3 is bound by other layouts in this package. Only the tree given to
            // bind is searched.
            id = R.id.D3;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Reached only when all five views were found. The root cast needs a ConstraintLayout
            // top view.
            return new ItemBinding2((ConstraintLayout) rootView, icon, card, topDivider,
                    bottomDivider, label);
        }
        // For example, if R.id.S and R.id.H0 resolve but R.id.N1 does not, the message ends with
        // R.id.N1's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
