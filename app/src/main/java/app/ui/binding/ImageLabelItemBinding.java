/*
 * Binds layout R.layout.c0: an ImageView under R.id.d0 and a TextView under R.id.D3 inside a
 * ConstraintLayout root. The root also serves as the content field. bind looks up the icon first
 * and then the label. If either is absent, it throws a NullPointerException with that id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class ImageLabelItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivSelectIcon;

    /**
     * Refers to the root ConstraintLayout itself, so content and rootLayout are the same object.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView tvTitle;

    /**
     * The parameter names differ from the fields: icon fills ivSelectIcon and label fills tvTitle.
     */
    public ImageLabelItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon, @NonNull ConstraintLayout content, @NonNull TextView label) {
        rootLayout = root;
        this.ivSelectIcon = icon;
        this.content = content;
        this.tvTitle = label;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ImageLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.c0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLabelItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.d0;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            // content needs no lookup because it is the root. This cast throws ClassCastException
            // before R.id.D3 is searched if the root is not a ConstraintLayout.
            ConstraintLayout content = (ConstraintLayout) rootView;
            id = R.id.D3;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            // rootView is passed twice, once as the root and once as content.
            return new ImageLabelItemBinding((ConstraintLayout) rootView, icon, content, label);
        }
        // id names whichever of R.id.d0 or R.id.D3 was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
