/*
 * Wraps layout R.layout.u0, whose root is a ShimmerLayout, and exposes no child views, so bind
 * only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bh.gpcs.R;
import com.ym521.skeleton.widget.ShimmerLayout;

public final class ShimmerBinding implements ViewBinding {
    @NonNull
    public final ShimmerLayout shimmerLayout;

    public ShimmerBinding(@NonNull ShimmerLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @NonNull
    @Override
    public ShimmerLayout getRoot() {
        return shimmerLayout;
    }

    @NonNull
    public static ShimmerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShimmerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.u0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShimmerBinding bind(@NonNull View rootView) {
        // Casting null would succeed and yield a binding with a null root, so a null argument is
        // rejected here by parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other class throws ClassCastException; there is no missing-view path
        // because no child is looked up.
        return new ShimmerBinding((ShimmerLayout) rootView);
    }
}
