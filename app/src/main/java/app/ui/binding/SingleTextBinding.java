/*
 * Binds a layout whose root is itself a single TextView. bind performs no child lookup: it casts
 * the root and stores it in both fields. The inflate overloads create the view, optionally add it
 * to a parent, and call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bh.gpcs.R;

public final class SingleTextBinding implements ViewBinding {//g0
    @NonNull
    public final TextView rootView;

    /**
     * Always the same object as rootView, because the layout consists of the text view alone.
     */
    @NonNull
    public final TextView titleView;

    public SingleTextBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // A null argument fails with a NullPointerException whose message is the parameter name.
        // No missing-view error is possible, since nothing is looked up.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView view = (TextView) rootView;
        // A root of another type fails at the cast above with ClassCastException.
        return new SingleTextBinding(view, view);
    }
    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so bind gets the TextView itself rather than the parent.
        View view = inflater.inflate(R.layout.g0, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
