/*
 * Binds layout R.layout.i. bind finds a FrameLayout and a MainBottomNavView under the root and
 * returns them, with the root, in a MainBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.ui.activities.main.MainBottomNavView;

public final class MainBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final FrameLayout frame;
    @NonNull public final ConstraintLayout content;
    @NonNull public final MainBottomNavView bottomNav;

    public MainBinding(@NonNull ConstraintLayout r, @NonNull FrameLayout frame, @NonNull ConstraintLayout content, @NonNull MainBottomNavView bottomNav) {
        this.root = r; this.frame = frame; this.content = content; this.bottomNav = bottomNav;
    }
    @Override @NonNull public ConstraintLayout getRoot() { return root; }
    @NonNull public static MainBinding inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    @NonNull public static MainBinding inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        // A true attach needs a non-null p for addView.
        View v = i.inflate(R.layout.i, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static MainBinding bind(@NonNull View rootView) {
        // If R.id.w is missing, the cast and the R.id.W1 lookup are skipped and the exception
        // names R.id.w. If only R.id.W1 is missing, the exception names R.id.W1.
        int id = R.id.w;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frame != null) {
            // The root is cast only after the frame is found. The same ConstraintLayout fills both
            // root and content, so those two fields always point at one view.
            ConstraintLayout content = (ConstraintLayout) rootView;
            id = R.id.W1;
            MainBottomNavView bottomNav = (MainBottomNavView) ViewBindings.findChildViewById(rootView, id);
            if (bottomNav != null) {
                return new MainBinding(content, frame, content, bottomNav);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
