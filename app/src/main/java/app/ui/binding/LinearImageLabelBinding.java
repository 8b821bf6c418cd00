/*
 * Binds layout R.layout.d0, whose root is a LinearLayout rather than a ConstraintLayout. It
 * exposes an ImageView under R.id.A, a LinearLayout under R.id.H0 and a TextView under R.id.D3.
 * bind looks up the three children in that order and throws a NullPointerException that names the
 * first missing id. The ids are searched only beneath this root, so other layouts that use R.id.H0
 * or R.id.D3 do not affect the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class LinearImageLabelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView icon;

    /**
     * Unlike content in ImageLabelItemBinding, this is a separate child found under R.id.H0, not
     * the root.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView tvTitle;

    /**
     * The label parameter fills tvTitle.
     */
    public LinearImageLabelBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull LinearLayout content, @NonNull TextView label) {
        rootLayout = root;
        this.icon = icon;
        this.content = content;
        this.tvTitle = label;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearImageLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearImageLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.d0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearImageLabelBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failed lookup. For example, if R.id.A resolves but R.id.H0 does
        // not, the error names R.id.H0.
        missingId:
        {
            id = R.id.A;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.H0;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.D3;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new LinearImageLabelBinding((LinearLayout) rootView, icon, content, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
