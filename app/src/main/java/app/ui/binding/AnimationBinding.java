/*
 * Ties layout R.layout.s0 to a typed holder: inflate builds the view tree and passes its root to
 * bind, which finds the LottieAnimationView under R.id.V1. If that view is absent, bind throws a
 * NullPointerException naming the id, so an AnimationBinding always holds both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.airbnb.lottie.LottieAnimationView;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AnimationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    public AnimationBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.animationView = animationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater only takes layout params from parent. Attaching
        // is left to the next step, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.s0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AnimationBinding bind(@NonNull View rootView) {
        int id = R.id.V1;
        // Null means no child of the root has R.id.V1. The cast assumes any match is a
        // LottieAnimationView.
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (animationView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast needs the layout's top view to be a ConstraintLayout, and getRoot returns that
        // same view.
        return new AnimationBinding((ConstraintLayout) rootView, animationView);
    }
}
