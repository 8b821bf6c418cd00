/*
 * Binds layout R.layout.B0 to a LinearLayout under R.id.H0 and a plain View under R.id.N3, both
 * beneath a ConstraintLayout root. inflate creates the tree and passes it to bind. bind looks up
 * the two children in that order. It throws a NullPointerException that names the first id it
 * cannot find.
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

import com.bh.gpcs.R;

public final class ConstraintHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final View contentView;

    public ConstraintHeaderBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout headerLayout, @NonNull View contentView) {
        rootLayout = root;
        this.headerLayout = headerLayout;
        this.contentView = contentView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root rather than
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.B0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintHeaderBinding bind(@NonNull View rootView) {
        int id;
        // After a break, id is R.id.H0 if the header is absent. Otherwise it is R.id.N3.
        missingId:
        {
            id = R.id.H0;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.N3;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ConstraintHeaderBinding((ConstraintLayout) rootView, headerLayout, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
