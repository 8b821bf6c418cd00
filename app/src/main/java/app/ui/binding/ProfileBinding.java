/*
 * Binds a layout with a ConstraintLayout root holding two linear layouts, a rounded image and four
 * plain views, each located by id under the root. inflate builds the tree from the layout resource
 * and passes the root to bind. bind checks the seven children in order and throws an exception
 * naming the first id that returns null. On success the views are stored in public final fields
 * for callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.base.view.RoundImageView;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View viewOne;

    @NonNull
    public final LinearLayout layoutOne;

    @NonNull
    public final LinearLayout layoutTwo;

    @NonNull
    public final View viewTwo;

    @NonNull
    public final View viewThree;

    @NonNull
    public final RoundImageView avatarImage;

    @NonNull
    public final View viewFour;

    public ProfileBinding(@NonNull ConstraintLayout rootLayout, @NonNull View viewOne,
            @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
            @NonNull View viewTwo, @NonNull View viewThree, @NonNull RoundImageView avatarImage,
            @NonNull View viewFour) {
        this.rootLayout = rootLayout;
        this.viewOne = viewOne;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.avatarImage = avatarImage;
        this.viewFour = viewFour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching happens afterwards and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.F0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.z;
            // Only the two LinearLayouts and the RoundImageView are cast; the other four children
            // are accepted as any View type.
            View viewOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOne == null) {
                break missingId;
            }

            id = R.id.J0;
            LinearLayout layoutOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutOne == null) {
                break missingId;
            }

            id = R.id.K0;
            LinearLayout layoutTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTwo == null) {
                break missingId;
            }

            id = R.id.Y0;
            View viewTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewTwo == null) {
                break missingId;
            }

            id = R.id.M2;
            View viewThree = ViewBindings.findChildViewById(rootView, id);
            if (viewThree == null) {
                break missingId;
            }

            id = R.id.c3;
            // The cast requires whatever carries this id to be a RoundImageView; a different view
            // type raises ClassCastException, not the missing-view exception.
            RoundImageView avatarImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.D3;
            View viewFour = ViewBindings.findChildViewById(rootView, id);
            if (viewFour == null) {
                break missingId;
            }

            // Argument order pairs with the constructor. viewOne through viewFour are all View, so
            // swapping two of them still compiles but binds the wrong views.
            return new ProfileBinding((ConstraintLayout) rootView, viewOne, layoutOne, layoutTwo,
                    viewTwo, viewThree, avatarImage, viewFour);
        }
        // For example, if the second LinearLayout is absent, id holds its id, the last four
        // lookups never run, and that id's resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
