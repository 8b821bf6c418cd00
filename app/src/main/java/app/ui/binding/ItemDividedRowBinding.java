/*
 * Binds layout R.layout.z0, a ConstraintLayout root holding two plain Views and a RelativeLayout.
 * inflate builds the tree and calls bind, which finds the three children by id in order and stores
 * them through the constructor. A missing child stops bind with a NullPointerException naming its
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/** 
 * 根视图是 {@link ConstraintLayout}, 对应的布局文件是 {@code layout/z0.xml}.
 */
public final class ItemDividedRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed only as View, taken from id R.id.S, so callers get no subclass methods without a cast.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Typed only as View, taken from id R.id.D3.
     */
    @NonNull
    public final View bottomDivider;

    /**
     * The two View parameters share a type, so their order must match the one used in bind.
     */
    public ItemDividedRowBinding(@NonNull ConstraintLayout rootView, @NonNull View topDivider,
            @NonNull RelativeLayout relativeLayout, @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.topDivider = topDivider;
        this.relativeLayout = relativeLayout;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDividedRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDividedRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is used for layout params only; when attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.z0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDividedRowBinding bind(@NonNull View rootView) {
        
        // Keeps the id of the current lookup so that, after a break, the message names the first
        // view not found, such as R.id.H0 when R.id.S exists but R.id.H0 does not.
        int id;
        missingId: {
            id = R.id.S;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.H0;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.D3;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root is not a ConstraintLayout.
            return new ItemDividedRowBinding((ConstraintLayout) rootView, topDivider,
                    relativeLayout, bottomDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
