/*
 * Binds layout R.layout.v0, a LinearLayout root holding one required TextView; inflate builds the
 * tree and bind checks for the text view before casting the root.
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

public final class TitleBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * Stores both views unchecked; bind ensures the text view exists first.
     */
    public TitleBarBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes layout params only; attaching happens via addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.v0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        // With a single lookup there is no chain: a missing view throws at once with the id's
        // resource name, and the root is cast only afterwards, so a wrong root type surfaces as
        // ClassCastException.
        int id = R.id.W3;
        TextView titleTextExist = ViewBindings.findChildViewById(rootView, id);
        if (titleTextExist == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new TitleBarBinding((LinearLayout) rootView, titleTextExist);
    }
}
