/*
 * Binds the action_bar_text layout: it finds an ActionBarView and seven TextViews below the root
 * and holds them with the root in final fields. The entry points form a chain: inflate calls
 * inflateAttached with no parent, inflateAttached inflates and optionally attaches, and both end
 * in bind. bind resolves the views one after another and builds the binding only when all of them
 * exist. Otherwise it reports the first missing id through a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

/**
 * Binding class for layout R.layout.action_bar_text
 */
public final class ActionBarTextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ActionBarView actionBar;

    /**
     * Filled from R.id.caption; the id name does not match the field name.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Filled from R.id.subcaption.
     */
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView unitView;

    @NonNull
    public final TextView footerView;

    /**
     * Assigns the arguments directly without any checks; the non-null guarantee comes from bind,
     * not from this constructor.
     */
    public ActionBarTextBinding(@NonNull LinearLayout rootView, @NonNull ActionBarView actionBar,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView detailView, @NonNull TextView valueView,
            @NonNull TextView labelView, @NonNull TextView unitView,
            @NonNull TextView footerView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.labelView = labelView;
        this.unitView = unitView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind a new ActionBarTextBinding from inflater
     */
    @NonNull
    public static ActionBarTextBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false means the root gets no parent-derived layout
        // params and stays detached.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new ActionBarTextBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static ActionBarTextBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so inflate returns the layout root itself; attaching is done
        // separately below if requested.
        View root = inflater.inflate(R.layout.action_bar_text, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; with a null parent this line throws
            // a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind ActionBarTextBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static ActionBarTextBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. Example: if action_bar and caption are found but
        // subcaption is not, the exception message names subcaption and no later id is tried.
        int id;

        id = R.id.action_bar;
        // Looks among the views below rootView; a missing view ends the chain and leads to the
        // throw.
        ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
        if (actionBar != null) {
            id = R.id.caption;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = R.id.subcaption;
                TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = R.id.detail;
                    TextView detailView = ViewBindings.findChildViewById(rootView, id);
                    if (detailView != null) {
                        id = R.id.value;
                        TextView valueView = ViewBindings.findChildViewById(rootView, id);
                        if (valueView != null) {
                            id = R.id.label;
                            TextView labelView = ViewBindings.findChildViewById(rootView, id);
                            if (labelView != null) {
                                id = R.id.unit;
                                TextView unitView = ViewBindings.findChildViewById(rootView, id);
                                if (unitView != null) {
                                    id = R.id.footer;
                                    TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                    if (footerView != null) {
                                        // The cast requires the inflated root to be a
                                        // LinearLayout; otherwise a ClassCastException is raised
                                        // here instead of the NullPointerException below.
                                        return new ActionBarTextBinding((LinearLayout) rootView,
                                            actionBar, titleView, subtitleView, detailView, valueView,
                                            labelView, unitView, footerView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only when a lookup returned null; id still holds the id of that failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
