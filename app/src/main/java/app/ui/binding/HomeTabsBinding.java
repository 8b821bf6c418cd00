/*
 * Binds layout R.layout.b, a ConstraintLayout root holding an action bar, an app bar with a
 * collapsing toolbar and tabs, a category list, a swipe-refresh layout, a ViewPager2 and several
 * containers and labels. bind runs sixteen id lookups in a fixed order, from R.id.a through
 * R.id.T3. The first lookup that returns null ends the sequence, and bind reports that id's
 * resource name in a NullPointerException. If bind succeeds, every field refers to a view inside
 * the same tree, and the fields are fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bh.gpcs.R;
import com.bh.gpcs.ui.activities.add_product.FloatListView;
import com.bh.gpcs.views.ActionBarView;
import com.bh.gpcs.views.VpSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class HomeTabsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final FloatListView floatList;

    /** The same view, under the name AddProductActivity uses. */
    @NonNull
    public final FloatListView floatListView;

    /**
     * Holds the LinearLayout that bind finds under R.id.y0. The constructor receives it as
     * filterBar.
     */
    @NonNull
    public final LinearLayout layoutCategoryEmpty;

    /**
     * Holds the ConstraintLayout found under R.id.V0. The constructor receives it as
     * contentLayout.
     */
    @NonNull
    public final ConstraintLayout layoutTopSearch;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Holds the RecyclerView found under R.id.h2.
     */
    @NonNull
    public final RecyclerView rvCategory;

    @NonNull
    public final VpSwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Holds the TextView found under R.id.H2. The constructor receives it as titleText.
     */
    @NonNull
    public final TextView tvExpandTips;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The parameter order matches bind's lookup order. Some parameter names differ from the fields
     * they fill: filterBar fills layoutCategoryEmpty, contentLayout fills layoutTopSearch,
     * recyclerView fills rvCategory, and titleText fills tvExpandTips.
     */
    public HomeTabsBinding(@NonNull ConstraintLayout root, @NonNull ActionBarView actionBar, @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator, @NonNull RelativeLayout container, @NonNull FloatListView floatList, @NonNull LinearLayout filterBar, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout bottomBar, @NonNull RecyclerView recyclerView, @NonNull VpSwipeRefreshLayout swipeRefresh, @NonNull TabLayout tabLayout, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView countText, @NonNull ViewPager2 viewPager) {
        rootLayout = root;
        this.actionBar = actionBar;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.container = container;
        this.floatList = floatList;
        // Both fields receive one reference, so floatList == floatListView holds for every
        // instance built here.
        this.floatListView = floatList;
        this.layoutCategoryEmpty = filterBar;
        this.layoutTopSearch = contentLayout;
        this.bottomBar = bottomBar;
        this.rvCategory = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.tvExpandTips = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returning the layout's own root depends on attachToRoot being false here. addView then
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTabsBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the lookup that failed. For example, if every view through
        // R.id.h2 is present but R.id.o2 is absent, the message names R.id.o2 and none of the
        // later ids are searched.
        missingId:
        {
            id = R.id.a;
            // The lookup is generic and casts on assignment. A view of another type under an id
            // here, such as a non-ActionBarView under R.id.a, throws ClassCastException rather
            // than the missing-view error.
            ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            id = R.id.c;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.g;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }
            id = R.id.i;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.v;
            // The single FloatListView found here fills both floatList and floatListView.
            FloatListView floatList = ViewBindings.findChildViewById(rootView, id);
            if (floatList == null) {
                break missingId;
            }
            id = R.id.y0;
            LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
            if (filterBar == null) {
                break missingId;
            }
            id = R.id.V0;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.G1;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.h2;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // R.id.o2 is a SmartRefreshLayout in RefreshRecyclerBinding. Lookups are scoped to
            // this root, so here the view must be a VpSwipeRefreshLayout.
            id = R.id.o2;
            VpSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.s2;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.v2;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.H2;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.Q2;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.C3;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.T3;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new HomeTabsBinding((ConstraintLayout) rootView, actionBar, appBar, coordinator, container, floatList, filterBar, contentLayout, bottomBar, recyclerView, swipeRefresh, tabLayout, collapsingToolbar, titleText, subtitleText, countText, viewPager);
        }
        // This is reached only through a break, so id always names the first view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
