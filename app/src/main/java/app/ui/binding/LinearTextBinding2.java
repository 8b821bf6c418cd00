/*
 * Binds a layout whose LinearLayout root contains one text view found under R.id.K3. bind throws a
 * NullPointerException naming that ID if the view is missing, and otherwise wraps the root and the
 * text view. The inflate overloads create the tree, optionally add it to a parent, and call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class LinearTextBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageView;

    public LinearTextBinding2(@NonNull LinearLayout rootView, @NonNull TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearTextBinding2 bind(@NonNull View rootView) {
        int id = R.id.K3;
        // The search covers only descendants of the root, so the text view cannot be the root
        // itself.
        TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a LinearLayout fails here with ClassCastException, but only after the
        // text view was found.
        return new LinearTextBinding2((LinearLayout) rootView, messageView);
    }

    @NonNull
    public static LinearTextBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns this layout's root. The addView below then attaches
        // it only when requested, which requires a non-null parent.
        View view = inflater.inflate(R.layout.h0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
