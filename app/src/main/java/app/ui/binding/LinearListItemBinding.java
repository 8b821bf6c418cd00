/*
 * Binds layout R.layout.C0: a ConstraintLayout root with one LinearLayout child under R.id.H0.
 * inflate creates the tree and passes its root to bind, which finds the child or throws a
 * NullPointerException naming R.id.H0.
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

public final class LinearListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout listContainer;

    public LinearListItemBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout listContainer) {
        rootLayout = root;
        this.listContainer = listContainer;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root for bind.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.C0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearListItemBinding bind(@NonNull View rootView) {
        // R.id.H0 is searched only beneath this root, so the same id in other layouts does not
        // interfere.
        int id = R.id.H0;
        LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
        // There is only one lookup, so the error is raised right here rather than through a
        // labeled block.
        if (listContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a ConstraintLayout.
        return new LinearListItemBinding((ConstraintLayout) rootView, listContainer);
    }
}
