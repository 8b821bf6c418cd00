/*
 * Binds layout R.layout.I0 to a holder of its ConstraintLayout root and one child found by R.id.S.
 * inflate and inflateInto create the tree and then call bind.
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

public final class OverlayBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final View contentView;
    public OverlayBinding(@NonNull ConstraintLayout r, @NonNull View contentView) { this.root = r; this.contentView = contentView; }
    @Override @NonNull public ConstraintLayout getRoot() { return root; }
    @NonNull public static OverlayBinding inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    @NonNull public static OverlayBinding inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        View v = i.inflate(R.layout.I0, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static OverlayBinding bind(@NonNull View rootView) {
        int id = R.id.S;
        // The child is kept as plain View with no cast, so any widget type with that id is
        // accepted.
        View contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast only after the child check passes, and a root of another type raises
        // ClassCastException.
        return new OverlayBinding((ConstraintLayout) rootView, contentView);
    }
}
