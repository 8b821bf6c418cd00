/*
 * Wraps layout R.layout.J0 with no looked-up children, so the binding holds only its
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bh.gpcs.R;

public final class SimpleRootBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    public SimpleRootBinding(@NonNull ConstraintLayout r) { this.root = r; }
    @Override @NonNull public ConstraintLayout getRoot() { return root; }
    @NonNull public static SimpleRootBinding inflate(@NonNull LayoutInflater inf) { return inflateInto(inf, null, false); }
    @NonNull public static SimpleRootBinding inflateInto(@NonNull LayoutInflater inf, @Nullable ViewGroup parent, boolean attach) {
        // A true attach needs a non-null parent for addView.
        View v = inf.inflate(R.layout.J0, parent, false); if (attach) parent.addView(v); return bind(v);
    }
    @NonNull public static SimpleRootBinding bind(@NonNull View rv) {
        // A null rv fails here, before the cast, with a NullPointerException whose message is
        // "rootView". A non-null root of another type fails at the cast with ClassCastException.
        if (rv == null) throw new NullPointerException("rootView");
        return new SimpleRootBinding((ConstraintLayout) rv);
    }
}
