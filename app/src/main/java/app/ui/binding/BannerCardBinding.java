/*
 * Binds a ConstraintLayout-rooted tree to typed references for two RoundImageView children, a
 * RelativeLayout and a nested ConstraintLayout. inflate creates the tree and passes it to bind,
 * which resolves the four ids in field order. It either builds the binding or throws with the
 * first absent id in the message. The references are final and point into that one tree, so each
 * inflated copy needs its own binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;

public final class BannerCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final RoundImageView coverImage;

    @NonNull
    public final RelativeLayout bannerLayout;

    @NonNull
    public final ConstraintLayout footerPanel;

    public BannerCardBinding(@NonNull ConstraintLayout root, @NonNull RoundImageView avatarImage,
            @NonNull RoundImageView coverImage, @NonNull RelativeLayout bannerLayout,
            @NonNull ConstraintLayout footerPanel) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.bannerLayout = bannerLayout;
        this.footerPanel = footerPanel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards means bind always receives the
        // inflated root, not the parent. The root's layout attributes are still read against a
        // non-null parent. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.m0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerCardBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id ends up in the error message.
        int id;
        missingId: {
            id = R.id.S;
            // Each local is typed, so the generic lookup result is cast on assignment. A view of a
            // different class under this id throws ClassCastException rather than breaking out.
            RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.U;
            RoundImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.A0;
            RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.Q0;
            ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
            if (footerPanel == null) {
                break missingId;
            }

            return new BannerCardBinding((ConstraintLayout) rootView, avatarImage, coverImage,
                    bannerLayout, footerPanel);
        }
        // This is reached only through a break. getResourceName turns the last id tried into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
