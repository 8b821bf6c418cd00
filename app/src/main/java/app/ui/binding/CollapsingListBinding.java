/*
 * Holds typed references to a layout whose LinearLayout root contains an app bar, a coordinator, a
 * top container, a bottom container, a list inside a swipe-refresh layout, a collapsing toolbar
 * and a title text view. The inflate overloads create the tree and pass its root to bind. bind
 * looks up the eight children in a fixed order and returns a holder only if every one is present.
 * Otherwise it throws a NullPointerException naming the first missing resource ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.VpSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The field names differ from the constructor's parameter names: contentLayout is stored as
 * layoutTopSearch, recyclerView as rView, refreshLayout as smartRefreshLayout and titleView as
 * tvTitle.
 */
public final class CollapsingListBinding implements ViewBinding { ////H
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ConstraintLayout layoutTopSearch;

    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final RecyclerView rView;
    @NonNull
    public final VpSwipeRefreshLayout smartRefreshLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView tvTitle;

    public CollapsingListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout bottomLayout,
            @NonNull RecyclerView recyclerView,@NonNull VpSwipeRefreshLayout refreshLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.layoutTopSearch = contentLayout;
        this.bottomLayout = bottomLayout;
        this.rView = recyclerView;
        this.smartRefreshLayout = refreshLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.tvTitle = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout given to the constructor. This is the same object bind cast
        // from the inflated root.
        return rootView;
    }

    @NonNull
    public static CollapsingListBinding bind(@NonNull View rootView) {
        // id records the most recent ID tried, so the error message after the nested checks names
        // exactly the lookup that returned null. Lookups search the root's descendants only.
        int id=R.id.c;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id=R.id.g;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout != null) {
                id=R.id.V0;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id=R.id.G1;
                    LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                    if (bottomLayout != null) {
                        id=R.id.Z1;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id=R.id.o2;
                            VpSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                            if (refreshLayout != null) {
                                id=R.id.v2;
                                CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
                                if (collapsingToolbar != null) {
                                    id = R.id.D3;
                                    // The explicit cast is redundant with the generic return type
                                    // but harmless. This last lookup must succeed before anything
                                    // is constructed, so a layout lacking only the title still
                                    // fails with R.id.D3 in the message.
                                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textView != null) {
                                        // The root cast to LinearLayout happens only here, after
                                        // all lookups pass. A root of a different type throws
                                        // ClassCastException instead of the missing-view error.
                                        return new CollapsingListBinding((LinearLayout) rootView, appBarLayout, coordinatorLayout, contentLayout, bottomLayout, recyclerView, refreshLayout, collapsingToolbar, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the refresh layout is absent, the message names R.id.o2 and no later ID
        // is tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CollapsingListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root is returned detached, and the inflater has
        // no parent from which to derive layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollapsingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater. This way inflate returns the layout root
        // that bind expects, while a given parent still shapes the root's layout parameters.
        View view = inflater.inflate(R.layout.H, parent, false);
        // A true value with a null parent fails at addView, so callers must supply a parent
        // whenever they ask for attachment.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
