/*
 * Binds a layout whose LinearLayout root holds a plain view and a text view. Both are looked up by
 * id beneath the root and exposed as final fields. inflate creates the tree from the layout
 * resource and delegates to bind, which throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView textView;

    public LinearTextBinding(@NonNull LinearLayout rootLayout, @NonNull View divider,
            @NonNull TextView textView) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done separately and fails on a null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.e0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.O1;
            // Looked up as a plain View with no cast, so a view of any type carrying this id
            // passes the check.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // This id also appears in other bindings here; because the search is confined to this
            // root, each layout resolves it independently.
            id = R.id.D3;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Both lookups succeeded; the root must be a LinearLayout for the cast to hold.
            return new LinearTextBinding((LinearLayout) rootView, divider, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
