/*
 * Binds the text_triple layout: a LinearLayout container and three TextViews below a
 * RelativeLayout root are held in final fields. The inflate methods hand the inflated root to
 * bind, which checks the views in order. bind throws with the first missing id, or builds the
 * binding with the root filling both rootLayout and contentLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * Binding class for layout R.layout.text_triple
 */
public final class TextTripleBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Found under R.id.container.
     */
    @NonNull
    public final LinearLayout sideLayout;

    /**
     * bind passes the root here as well, so this is the same view as rootLayout.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Found under R.id.headline; subtitleText comes from R.id.subheadline.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Found under R.id.extra.
     */
    @NonNull
    public final TextView valueText;

    public TextTripleBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout sideLayout,
            @NonNull RelativeLayout contentLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.sideLayout = sideLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflate and bind a new TextTripleBinding from inflater
     */
    @NonNull
    public static TextTripleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and the root gets no parent
        // layout params.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new TextTripleBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static TextTripleBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_triple, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind TextTripleBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static TextTripleBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup. Example: if container and headline are found but
        // subheadline is not, the message names subheadline.
        int id;

        id = R.id.container;
        LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
        if (sideLayout != null) {
            // Cast right after the first lookup succeeds; a root that is not a RelativeLayout
            // raises a ClassCastException before the text views are searched.
            RelativeLayout rootLayout = (RelativeLayout) rootView;
            id = R.id.headline;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.subheadline;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = R.id.extra;
                    TextView valueText = ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        // rootLayout fills both the first and the third constructor argument.
                        return new TextTripleBinding(rootLayout, sideLayout, rootLayout, titleText,
                            subtitleText, valueText);
                    }
                }
            }
        }
        // id still holds the id of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
