/*
 * Binds the image_list_item layout, holding an ImageView, a LinearLayout, a RecyclerView and three
 * TextViews together with the root in final fields. Inflation goes inflate → inflateAttached →
 * bind, and bind checks each child in turn before calling the constructor. Some fields are named
 * differently from the constructor parameters and ids that fill them, so the constructor's
 * assignments are the mapping to follow.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * Binding class for layout R.layout.image_list_item
 */
public final class ImageListItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * Set from the constructor parameter bodyLayout, which bind finds under R.id.body.
     */
    @NonNull
    public final LinearLayout layoutOperation;

    /**
     * Set from the parameter listView, which bind finds under R.id.recycler.
     */
    @NonNull
    public final RecyclerView rvList;

    /**
     * Filled from R.id.heading.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Filled from R.id.info; priceView below comes from R.id.extra.
     */
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView priceView;

    public ImageListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull LinearLayout bodyLayout, @NonNull RecyclerView listView,
            @NonNull TextView titleView, @NonNull TextView subtitleView,
            @NonNull TextView priceView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.layoutOperation = bodyLayout;
        this.rvList = listView;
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
     * Inflate and bind a new ImageListItemBinding from inflater
     */
    @NonNull
    public static ImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, the same as inflateAttached(inflater, null,
        // false).
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new ImageListItemBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static ImageListItemBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_list_item, parent, false);
        if (attachToParent) {
            // This line runs only when attachToParent is true, and then parent must be non-null or
            // a NullPointerException is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind ImageListItemBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static ImageListItemBinding bind(@NonNull View rootView) {
        // Always holds the id of the latest lookup, so the final throw names the first view that
        // was missing. Example: if image is found but body is not, the message names body.
        int id;

        id = R.id.image;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.body;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout != null) {
                id = R.id.recycler;
                RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = R.id.heading;
                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = R.id.info;
                        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleView != null) {
                            id = R.id.extra;
                            TextView priceView = ViewBindings.findChildViewById(rootView, id);
                            if (priceView != null) {
                                // Casts the root to LinearLayout only after all six children were
                                // found; a root of another type raises a ClassCastException here.
                                return new ImageListItemBinding((LinearLayout) rootView, imageView,
                                    bodyLayout, listView, titleView, subtitleView, priceView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
