/*
 * Binds a layout whose ConstraintLayout root holds an image, an inner container and a text label.
 * bind looks them up in that order and returns a holder only when all three are present; otherwise
 * it throws, naming the first missing ID. The inflate overloads create the tree, optionally add it
 * to a parent, and call bind on its root.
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

import com.bh.gpcs.R;

public final class ImageTextCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    /**
     * Unlike the row and panel bindings, this container is a separate child found by ID, not the
     * root itself.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView labelView;

    public ImageTextCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
                @NonNull ConstraintLayout contentLayout, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextCardBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If the image is present but the container is not, id
        // is R.id.o0 when the nested checks fall through, and that name goes into the exception.
        int id=R.id.C;
        ImageView iconView=ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id=R.id.o0;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id=R.id.D3;
                TextView labelView =ViewBindings.findChildViewById(rootView, id);
                if (labelView != null) {
                    // The root is cast to ConstraintLayout only once all three children exist.
                    return new ImageTextCardBinding((ConstraintLayout) rootView, iconView, contentLayout, labelView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the returned view is this layout's root. When
        // attachToParent is true, parent must be non-null for addView.
        View view = inflater.inflate(R.layout.i0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
