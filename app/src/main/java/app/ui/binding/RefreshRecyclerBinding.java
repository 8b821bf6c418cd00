/*
 * Binds layout R.layout.C: a ConstraintLayout root holding a RecyclerView under R.id.l2 and a
 * SmartRefreshLayout under R.id.o2. inflate creates the tree and passes its root to bind. bind
 * looks up the list first and then the refresh layout. It throws a NullPointerException with the
 * name of the first id that is absent.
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

public final class RefreshRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView rView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    /**
     * Stores the views as given. Only bind checks that they were found beneath the root.
     */
    public RefreshRecyclerBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView rView, @NonNull SmartRefreshLayout smartRefreshLayout) {
        rootLayout = root;
        this.rView = rView;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root rather than
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.C, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failed lookup. For example, if R.id.l2 resolves but R.id.o2
        // does not, the error names R.id.o2.
        missingId:
        {
            id = R.id.l2;
            // This searches only the children of rootView. A RecyclerView that was itself the root
            // would not be found here.
            RecyclerView rView = ViewBindings.findChildViewById(rootView, id);
            if (rView == null) {
                break missingId;
            }
            // R.id.o2 is typed SmartRefreshLayout here but VpSwipeRefreshLayout in
            // HomeTabsBinding. A view of the wrong type throws ClassCastException at this
            // assignment.
            id = R.id.o2;
            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new RefreshRecyclerBinding((ConstraintLayout) rootView, rView, smartRefreshLayout);
        }
        // This is reached only through a break, so the message always names a missing child id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
