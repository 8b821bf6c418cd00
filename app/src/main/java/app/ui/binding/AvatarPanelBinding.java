/*
 * Wraps the view tree of layout R.layout.D0 and holds seven of its child views in final fields, so
 * callers reach them without looking them up again. Each inflate overload builds the tree and
 * passes its root to bind. bind looks up each child by id in a fixed order and stops at the first
 * one that is absent. It then throws a NullPointerException that names the missing id. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;

public final class AvatarPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final View badge;

    @NonNull
    public final View indicator;

    /**
     * Stores the views as given without checking them. Only bind guarantees that each view was
     * found under the root.
     */
    public AvatarPanelBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel, @NonNull View topDivider, @NonNull View bottomDivider, @NonNull RoundImageView avatar, @NonNull View badge, @NonNull View indicator) {
        rootLayout = root;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.avatar = avatar;
        this.badge = badge;
        this.indicator = indicator;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AvatarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_width and layout_height attributes are not applied at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvatarPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // parent, and bind needs that root. If attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.D0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarPanelBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id holding the id that was just looked up. For example, if R.id.J0 and
        // R.id.K0 resolve but R.id.Y0 does not, the error names R.id.Y0.
        missingId:
        {
            id = R.id.J0;
            // findChildViewById searches only the children of rootView, not rootView itself. It
            // returns null when rootView is not a ViewGroup.
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }
            id = R.id.K0;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }
            id = R.id.Y0;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }
            id = R.id.M2;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }
            id = R.id.c3;
            // Assigning to RoundImageView casts the generic result. Another view type under
            // R.id.c3 throws ClassCastException rather than the missing-view error.
            RoundImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.g3;
            View badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }
            // Typed as a plain View, so any view type under R.id.D3 is accepted here, though
            // other bindings expect a TextView there.
            id = R.id.D3;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new AvatarPanelBinding((ConstraintLayout) rootView, leftPanel, rightPanel, topDivider, bottomDivider, avatar, badge, indicator);
        }
        // getResourceName gives the package-qualified name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
