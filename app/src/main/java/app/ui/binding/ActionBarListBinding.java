/*
 * Wraps an inflated action_bar_list view tree and exposes eight of its descendants as typed, final
 * fields, so callers do not need to call findViewById. inflate delegates to inflateAttached, which
 * inflates the layout and passes the root to bind. bind is the one place that resolves the
 * children, so both inflate paths get its checks. The lookups run in a fixed order and stop at the
 * first view that is missing. getRoot returns only the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

/**
 * Binding class for layout R.layout.action_bar_list
 */
public final class ActionBarListBinding implements ViewBinding {

    /**
     * Root of the layout; bind gets it by casting the view it was handed, not by looking up an id.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Filled from the view with id R.id.info, not from an id that matches the field's name.
     */
    @NonNull
    public final TextView priceView;

    /**
     * Stores the references as given without checking them; bind is the path that guarantees each
     * one is non-null before calling this.
     */
    public ActionBarListBinding(@NonNull LinearLayout rootView, @NonNull ActionBarView actionBar,
            @NonNull ImageView avatarView, @NonNull LinearLayout containerLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView listView,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView priceView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.avatarView = avatarView;
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.priceView = priceView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind a new ActionBarListBinding from inflater
     */
    @NonNull
    public static ActionBarListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is inflated with no parent to generate its layout params,
        // and it is attached to nothing.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new ActionBarListBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static ActionBarListBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attaching, then adds the view by hand,
        // so root is the layout's own root and not parent. A non-null parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.action_bar_list, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null; otherwise this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind ActionBarListBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static ActionBarListBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so a failure names exactly the first view not
        // found. Example: if action_bar and avatar resolve but container does not, id is still
        // R.id.container when the nested ifs are left.
        int id;

        id = R.id.action_bar;
        // Searches the views below rootView. A null result skips every later lookup and falls
        // through to the throw at the end.
        ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
        if (actionBar != null) {
            id = R.id.avatar;
            ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView != null) {
                id = R.id.container;
                LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
                if (containerLayout != null) {
                    id = R.id.content;
                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = R.id.list;
                        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                        if (listView != null) {
                            id = R.id.title;
                            TextView titleView = ViewBindings.findChildViewById(rootView, id);
                            if (titleView != null) {
                                id = R.id.subtitle;
                                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleView != null) {
                                    id = R.id.info;
                                    TextView priceView = ViewBindings.findChildViewById(rootView, id);
                                    if (priceView != null) {
                                        // The cast assumes the layout root is a LinearLayout. Any
                                        // other root type raises a ClassCastException here, and
                                        // only after all eight children were found.
                                        return new ActionBarListBinding((LinearLayout) rootView,
                                            actionBar, avatarView, containerLayout, contentLayout,
                                            listView, titleView, subtitleView, priceView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
