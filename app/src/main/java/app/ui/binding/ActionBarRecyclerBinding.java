/*
 * Binds a layout whose LinearLayout root holds an action bar, a RecyclerView and a swipe-refresh
 * container. inflate builds the tree from the layout resource and passes its root to bind. bind
 * resolves the three children by id in order and throws an exception naming the first one absent.
 * The resulting fields give callers typed access without repeated lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;
import com.bh.gpcs.views.VpSwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarRecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final VpSwipeRefreshLayout swipeRefresh;

    public ActionBarRecyclerBinding(@NonNull LinearLayout rootLayout,
            @NonNull ActionBarView actionBar, @NonNull RecyclerView recyclerView,
            @NonNull VpSwipeRefreshLayout swipeRefresh) {
        this.rootLayout = rootLayout;
        this.actionBar = actionBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionBarRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation and attaching are split: the parent supplies layout params, and addView runs
        // only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.f, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarRecyclerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // Shares the action bar id with ActionBarBinding; lookups search only beneath this
            // root, so the same id in another layout does not interfere.
            id = R.id.a;
            ActionBarView actionBar = (ActionBarView) ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.l2;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.p2;
            VpSwipeRefreshLayout swipeRefresh = (VpSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root must be a LinearLayout for
            // this cast to hold.
            return new ActionBarRecyclerBinding((LinearLayout) rootView, actionBar, recyclerView,
                    swipeRefresh);
        }
        // Turns the numeric id of the failed lookup back into its resource name so the exception
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
