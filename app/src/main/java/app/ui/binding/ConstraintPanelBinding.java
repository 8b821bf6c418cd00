/*
 * Binds a layout whose ConstraintLayout root holds a divider, a footer container and three plain
 * views. The root itself serves as the content container. bind checks five children in order and
 * builds the holder only when all exist, throwing with the first missing ID otherwise. The inflate
 * overloads create the tree, optionally add it to a parent, and then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * rootView and contentLayout always refer to the same ConstraintLayout, because bind passes the
 * root for both.
 */
public final class ConstraintPanelBinding implements ViewBinding { //G0
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final View headerView;

    @NonNull
    public final View indicatorView;

    @NonNull
    public final View shadowView;

    public ConstraintPanelBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
            @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
            @NonNull View headerView, @NonNull View indicatorView, @NonNull View shadowView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.headerView = headerView;
        this.indicatorView = indicatorView;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintPanelBinding bind(@NonNull View rootView) {
        int id=R.id.S;
        // This lookup and the footer lookup pass the ID constants directly rather than id. The
        // values are the same, so the error message stays correct.
        View dividerView = ViewBindings.findChildViewById(rootView, R.id.S);
        if (dividerView != null) {
            // The root is reused as the content container instead of being looked up, since a
            // child search would not match the root itself. The cast runs only after the divider
            // is found, so if the divider is missing it is reported before any ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id=R.id.Y0;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.Y0);
            if (footerLayout != null) {
                id=R.id.k3;
                View headerView = ViewBindings.findChildViewById(rootView, id);
                if (headerView != null) {
                    id=R.id.o3;
                    View indicatorView = ViewBindings.findChildViewById(rootView, id);
                    if (indicatorView != null) {
                        id=R.id.D3;
                        View shadowView = ViewBindings.findChildViewById(rootView, id);
                        if (shadowView != null) {
                            return new ConstraintPanelBinding(contentLayout, dividerView, contentLayout, footerLayout,
                                    headerView, indicatorView, shadowView);
                        }
                    }
                }
            }
        }
        // For example, if the footer is missing, id has just been set to R.id.Y0, and that name
        // appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return this layout's root, which
        // bind requires. Attachment to the parent, if requested, follows through addView.
        View root = inflater.inflate(R.layout.G0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
