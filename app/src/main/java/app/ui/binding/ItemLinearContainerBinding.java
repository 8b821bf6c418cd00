/*
 * Binds layout R.layout.y0, a ConstraintLayout root with one required LinearLayout child. The
 * inflate overloads inflate that layout and call bind, which finds the child by id R.id.H0 and
 * wraps it with the root. If the child is missing, bind throws a NullPointerException naming the
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/** 
 * 根视图是 {@link ConstraintLayout}, 对应的布局文件是 {@code layout/y0.xml}.
 */
public final class ItemLinearContainerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout container;

    /**
     * Keeps the root and its single container as given; bind is the normal caller and supplies
     * non-null views.
     */
    public ItemLinearContainerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLinearContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLinearContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only supplies layout params here; when attachToParent is true it must not be
        // null.
        View root = inflater.inflate(R.layout.y0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLinearContainerBinding bind(@NonNull View rootView) {
        
        int id;
        // With only one lookup, a break here always means R.id.H0 is missing from the tree.
        missingId: {
            id = R.id.H0;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemLinearContainerBinding((ConstraintLayout) rootView, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
