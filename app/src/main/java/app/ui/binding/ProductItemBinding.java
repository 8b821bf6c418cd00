/*
 * Binds layout R.layout.t0, where five rows are included sub-layouts that each get their own
 * RelativeItemBinding, alongside image, container, footer and divider views. bind finds each child
 * by id in order and, for each included row, passes the found view to RelativeItemBinding.bind at
 * once, so the nested bindings are built before later lookups run. Any missing view stops the walk
 * and is reported by resource name. The finished object gives callers both the top-level views and
 * the nested bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class ProductItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout container;

    /**
     * Holds a nested binding rather than a view, built by RelativeItemBinding.bind from the view
     * found under R.id.W0; the other three item fields follow the same pattern with their own ids.
     */
    @NonNull
    public final RelativeItemBinding itemOne;

    @NonNull
    public final RelativeItemBinding itemTwo;

    @NonNull
    public final ConstraintLayout footer;

    @NonNull
    public final RelativeItemBinding itemThree;

    @NonNull
    public final RelativeItemBinding itemFour;

    @NonNull
    public final RelativeItemBinding itemFive;

    /**
     * Typed as plain View, so bind accepts any view class under R.id.t2 without a cast failure.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView thumbnail;

    /**
     * Stores views and nested bindings unchanged; bind supplies them only after every lookup has
     * succeeded.
     */
    public ProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
                               @NonNull LinearLayout container, @NonNull RelativeItemBinding itemOne,
                               @NonNull RelativeItemBinding itemTwoView, @NonNull ConstraintLayout footer,
                               @NonNull RelativeItemBinding itemThree, @NonNull RelativeItemBinding itemFour,
                               @NonNull RelativeItemBinding itemFive, @NonNull View divider,
                               @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.itemOne = itemOne;
        this.itemTwo = itemTwoView;
        this.footer = footer;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.divider = divider;
        this.thumbnail = thumbnail;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation; addView below does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.t0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup so the error path can name whichever one returned null.
        int id = R.id.d;
        ImageView imageExist = ViewBindings.findChildViewById(rootView, id);
        if (imageExist != null) {
            id = R.id.r0;
            LinearLayout containerExist = ViewBindings.findChildViewById(rootView, id);
            if (containerExist != null) {
                id = R.id.W0;
                View itemOneViewExist = ViewBindings.findChildViewById(rootView, id);
                if (itemOneViewExist != null) {
                    // The nested bind runs as soon as its row is found, before the footer and
                    // later rows are checked; an exception it throws passes out of this method
                    // unchanged. Example: if rows one and two bind but R.id.b1 is absent, two
                    // nested bindings are built and then dropped when the missing-view exception
                    // is thrown.
                    RelativeItemBinding itemOne = RelativeItemBinding.bind(itemOneViewExist);
                    id = R.id.a1;
                    View itemTwoViewExist = ViewBindings.findChildViewById(rootView, id);
                    if (itemTwoViewExist != null) {
                        RelativeItemBinding itemTwo = RelativeItemBinding.bind(itemTwoViewExist);
                        id = R.id.b1;
                        ConstraintLayout footerExist = ViewBindings.findChildViewById(rootView, id);
                        if (footerExist != null) {
                            id = R.id.d1;
                            View itemThreeViewExist = ViewBindings.findChildViewById(rootView, id);
                            if (itemThreeViewExist != null) {
                                RelativeItemBinding itemThree = RelativeItemBinding.bind(itemThreeViewExist);
                                id = R.id.n1;
                                View itemFourViewExist = ViewBindings.findChildViewById(rootView, id);
                                if (itemFourViewExist != null) {
                                    RelativeItemBinding itemFour = RelativeItemBinding.bind(itemFourViewExist);
                                    id = R.id.v1;
                                    View itemFiveViewExist = ViewBindings.findChildViewById(rootView, id);
                                    if (itemFiveViewExist != null) {
                                        RelativeItemBinding itemFive = RelativeItemBinding.bind(itemFiveViewExist);
                                        id = R.id.t2;
                                        View dividerExist = ViewBindings.findChildViewById(rootView, id);
                                        if (dividerExist != null) {
                                            id = R.id.O3;
                                            ImageView thumbnailExist = ViewBindings.findChildViewById(rootView, id);
                                            if (thumbnailExist != null) {
                                                // The root is cast only here, after all ten lookups
                                                // succeed; a root of another class throws
                                                // ClassCastException.
                                                return new ProductItemBinding((ConstraintLayout) rootView, imageExist, containerExist, itemOne, itemTwo, footerExist, itemThree, itemFour, itemFive, dividerExist, thumbnailExist);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the full name of the id left by the failed lookup, which goes
        // into the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
