/*
 * Binds R.layout.r, whose ConstraintLayout root contains a ViewPager under R.id.T3. inflate builds
 * the tree and calls bind, which either returns a holder for both views or throws a
 * NullPointerException naming R.id.T3 when that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager pager;

    public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so parent only shapes the layout params, and parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.r, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerBinding bind(@NonNull View rootView) {
        int id = R.id.T3;
        // The cast assumes the view under R.id.T3 is a ViewPager, and null means no such child
        // exists.
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
        if (pager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast needs R.layout.r's top view to be a ConstraintLayout.
        return new PagerBinding((ConstraintLayout) rootView, pager);
    }
}
