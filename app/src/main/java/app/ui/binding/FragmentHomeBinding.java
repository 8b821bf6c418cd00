/*
 * Gives typed access to the views of R.layout.fragment_home. Both inflate overloads inflate the
 * layout and hand the root to bind. bind looks up five required children in order and throws a
 * NullPointerException naming the first missing id. The constructor is private, so every instance
 * comes through bind with all views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_home: the home feed (easyRView) under a collapsing header that
 * holds the category strip (rView), inside a SmartRefreshLayout.
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView easyRView;

    @NonNull
    public final LinearLayout layoutHeader;

    @NonNull
    public final RecyclerView rView;

    @NonNull
    public final SmartRefreshLayout swipeRefreshLayout;

    /**
     * Private: only bind calls this, after each view has been found.
     */
    private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull RecyclerView easyRView, @NonNull LinearLayout layoutHeader,
            @NonNull RecyclerView rView, @NonNull SmartRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.easyRView = easyRView;
        this.layoutHeader = layoutHeader;
        this.rView = rView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-specific layout params.
        // The view is added next only when asked, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, starting with app_bar_layout, so the first missing id in
        // this order is the one reported.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.easy_r_view;
            RecyclerView easyRView = ViewBindings.findChildViewById(rootView, id);
            if (easyRView == null) {
                break missingId;
            }

            id = R.id.layout_header;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = R.id.r_view;
            RecyclerView rView = ViewBindings.findChildViewById(rootView, id);
            if (rView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a FrameLayout.
            return new FragmentHomeBinding((FrameLayout) rootView, appBarLayout, easyRView,
                    layoutHeader, rView, swipeRefreshLayout);
        }
        // id still holds the lookup that broke out, and its resource name goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
