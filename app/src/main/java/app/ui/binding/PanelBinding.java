/*
 * Binds a layout with a ConstraintLayout root and three child views found by id. The root object
 * itself is also exposed as containerLayout. inflate creates the tree from the layout resource and
 * calls bind. bind checks the children in order and throws an exception naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View viewOne;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final View viewTwo;

    @NonNull
    public final View viewThree;

    public PanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull View viewOne,
            @NonNull ConstraintLayout containerLayout, @NonNull View viewTwo,
            @NonNull View viewThree) {
        this.rootLayout = rootLayout;
        this.viewOne = viewOne;
        this.containerLayout = containerLayout;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with the parent for layout params only; when attachToParent is true the parent
        // must be non-null for the manual addView.
        View root = inflater.inflate(R.layout.E0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.S;
            View viewOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOne == null) {
                break missingId;
            }

            // This step is not a lookup: the root itself is reused, so containerLayout and
            // rootLayout point to the same object and this step never takes the missing-view path.
            // A non-ConstraintLayout root fails here with ClassCastException.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            // The remaining two children are typed as plain View, so no cast can fail for them;
            // only their absence stops the bind.
            id = R.id.O1;
            View viewTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewTwo == null) {
                break missingId;
            }

            id = R.id.D3;
            View viewThree = ViewBindings.findChildViewById(rootView, id);
            if (viewThree == null) {
                break missingId;
            }

            return new PanelBinding((ConstraintLayout) rootView, viewOne, containerLayout, viewTwo,
                    viewThree);
        }
        // id still holds whichever of the three lookup ids returned null, and its resource name
        // becomes the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
