/*
 * Binds a layout whose ConstraintLayout root holds two images, a divider view and a text label.
 * The root also doubles as the content container. bind checks the four children in order and
 * builds the holder only if all are found; otherwise it throws a NullPointerException naming the
 * first missing resource ID. The inflate overloads build the tree and hand its root to bind.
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

public final class ImageTextRowBinding implements ViewBinding {//I
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The constructor parameter iconView is stored here under the name ivImage.
     */
    @NonNull
    public final ImageView ivImage;

    /**
     * Always the same object as rootView, because bind passes the root for both parameters.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView labelView;

    public ImageTextRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
                @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
                @NonNull ImageView actionIcon, @NonNull TextView labelView) {
        this.rootView = rootView;
        this.ivImage = iconView;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.actionIcon = actionIcon;
        this.labelView = labelView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView) {
        int id=R.id.S;
        // The view under R.id.S is returned typed as an ImageView. If the layout holds a different
        // view type under that ID, the assignment fails with ClassCastException instead of the
        // missing-view message.
        ImageView iconView=ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            // The root is cast once and reused both as the root and as the content container.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id=R.id.O1;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView != null) {
                id=R.id.C2;
                ImageView actionIcon=ViewBindings.findChildViewById(rootView, id);
                if (actionIcon != null) {
                    id=R.id.D3;
                    TextView labelView =ViewBindings.findChildViewById(rootView, id);
                    if (labelView != null) {
                        return new ImageTextRowBinding(contentLayout, iconView, contentLayout, dividerView, actionIcon, labelView);
                    }
                }
            }
        }
        // For example, with the image and divider present but the action icon absent, id is
        // R.id.C2 here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives this layout's root. A supplied parent only
        // influences the root's layout parameters until addView runs.
        View view=inflater.inflate(R.layout.I, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
