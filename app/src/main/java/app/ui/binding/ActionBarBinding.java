/*
 * Holds typed references to a layout whose ConstraintLayout root contains an action bar, a content
 * frame, an image and an overlay view. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up each child by id in a fixed order, then either
 * builds the binding or throws an exception naming the first id it could not find. Callers keep
 * the binding and reach views through its final fields, and getRoot supplies the top of the tree
 * to set as content or add to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView ivSelectExplain;

    @NonNull
    public final View overlayView;

    /**
     * Stores the given views without checking them; only bind guarantees that each one was
     * actually found in the tree.
     */
    public ActionBarBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ActionBarView actionBar, @NonNull FrameLayout contentFrame,
            @NonNull ImageView imageView, @NonNull View overlayView) {
        this.rootLayout = rootLayout;
        this.actionBar = actionBar;
        this.container = contentFrame;
        this.ivSelectExplain = imageView;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so its layout params are applied, and attaching is done by
        // hand afterwards; when attachToParent is true the parent must be non-null, or addView
        // fails.
        View root = inflater.inflate(R.layout.e, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.a;
            ActionBarView actionBar = (ActionBarView) ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.f;
            FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.c0;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.P3;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // fails here with a ClassCastException, not the missing-view exception.
            return new ActionBarBinding((ConstraintLayout) rootView, actionBar, contentFrame,
                    imageView, overlayView);
        }
        // id still holds the id whose lookup returned null. For example, if the FrameLayout lookup
        // fails, the action bar has already passed, the image and overlay are never looked up, and
        // the message names the frame's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
