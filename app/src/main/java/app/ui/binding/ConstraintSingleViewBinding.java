/*
 * Binds a layout whose ConstraintLayout root must contain one child with ID R.id.S, exposed as
 * dividerView. bind throws a NullPointerException naming that ID if the child is absent. The
 * inflate overloads build the tree, optionally add it to a parent, and pass the root to bind.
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

public final class ConstraintSingleViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View dividerView;

    public ConstraintSingleViewBinding(@NonNull ConstraintLayout rootView, @NonNull View view) {
        this.rootView = rootView;
        this.dividerView = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintSingleViewBinding bind(@NonNull View view) {
        // With a single required child, bind uses one early check instead of nested ones. The
        // message can only ever name R.id.S.
        int id=R.id.S;
        View dividerView=ViewBindings.findChildViewById(view, id);
        if (dividerView == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes after the lookup, so a non-ConstraintLayout root with the child present
        // fails here with ClassCastException.
        return new ConstraintSingleViewBinding((ConstraintLayout) view, dividerView);
    }

    @NonNull
    public static ConstraintSingleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintSingleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. Adding to it is done separately, so
        // bind always gets this layout's root.
        View view = inflater.inflate(R.layout.H0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
