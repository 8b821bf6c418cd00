/*
 * Holds typed references to the views of one layout whose root is a LinearLayout: an action bar, a
 * content container, a search field, a list and three text views. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by ID and constructs the
 * holder only when all seven are found; otherwise it throws, naming the first ID that was missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

/**
 * Every field is final and set once in the constructor, so a holder always refers to one fixed set
 * of views.
 */
public final class ActionBarLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitleView;

    @NonNull
    public final AppCompatTextView emptyView;

    public ActionBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ActionBarView actionBar,
            @NonNull ConstraintLayout contentLayout, @NonNull EditText searchInput,@NonNull RecyclerView listView,
            @NonNull AppCompatTextView titleView,@NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView emptyView) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.listView = listView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionBarLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and control falls out
        // of the nesting, id still holds the ID that failed. Lookups run in a fixed order and stop
        // at the first miss. ViewBindings.findChildViewById searches below the root, not the root
        // itself.
        int id=R.id.a;
        ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
        if (actionBar != null) {
            id=R.id.h;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id=R.id.t;
                EditText searchInput = ViewBindings.findChildViewById(rootView, id);
                if (searchInput != null) {
                    id=R.id.l2;
                    RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                    if (listView != null) {
                        id=R.id.S2;
                        AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            id=R.id.z3;
                            AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                id=R.id.D3;
                                AppCompatTextView emptyView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (emptyView != null) {
                                    // The root is cast only after all seven children are found, so
                                    // a root of another type fails here with a ClassCastException
                                    // rather than a missing-view error.
                                    return new ActionBarLayoutBinding((LinearLayout) rootView, actionBar, contentLayout, searchInput, listView, titleView, subtitleView, emptyView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the search field is absent, id
        // is R.id.t and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. bind therefore receives the layout's own root
        // rather than the parent, and a non-null parent still gives the root suitable layout
        // parameters.
        View view = inflater.inflate(R.layout.g, parent, false);
        // Passing true requires a non-null parent. The one-argument overload passes null and
        // false, so the tree comes back detached.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
