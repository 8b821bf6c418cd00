/*
 * Binds layout R.layout.D: a ConstraintLayout root, a RecyclerView under R.id.l2 and a
 * SmartRefreshLayout under R.id.o2. The view under R.id.X1 goes to TextTripleBinding.bind, and the
 * result is kept as a nested binding. bind runs in a fixed order: it finds R.id.X1, binds the
 * nested layout, then looks up R.id.l2 and R.id.o2. It throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.D. The view under R.id.X1 is wrapped in its own TextTripleBinding rather
 * than exposed as a plain view.
 */
public final class RefreshHeaderListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Built from the view under R.id.X1. It is created before the other children are searched.
     */
    @NonNull
    public final TextTripleBinding headerBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * The headerBinding passed in is stored as-is. bind supplies one built from the R.id.X1 view.
     */
    public RefreshHeaderListBinding(@NonNull ConstraintLayout root, @NonNull TextTripleBinding headerBinding, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        rootLayout = root;
        this.headerBinding = headerBinding;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RefreshHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshHeaderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.D, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshHeaderListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.X1;
            View bodyHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (bodyHeaderView == null) {
                break missingId;
            }
            // Nothing here catches an exception thrown by TextTripleBinding.bind, so one ends this
            // bind before R.id.l2 is searched.
            TextTripleBinding headerBinding = TextTripleBinding.bind(bodyHeaderView);
            // id is reassigned after the nested bind, so a later miss reports R.id.l2 or
            // R.id.o2, not R.id.X1.
            id = R.id.l2;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.o2;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new RefreshHeaderListBinding((ConstraintLayout) rootView, headerBinding, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
