/*
 * Gives typed access to the views of layout R.layout.u so callers need no lookups of their own.
 * The inflate overloads build the tree and pass its root to bind, and bind can also wrap a tree
 * inflated elsewhere. bind checks each required child by id in a fixed order, stops at the first
 * one missing and throws with that id's resource name. An instance therefore exists only once
 * every view was found. Its final fields point at the live views of that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class OrderItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView countText;

    /**
     * Stores each argument as given without checking it; bind confirms every view exists before it
     * calls this.
     */
    public OrderItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
                              @NonNull RelativeLayout badgeLayout, @NonNull ConstraintLayout cardLayout,
                              @NonNull ConstraintLayout footerLayoutView, @NonNull TextView nameText,
                              @NonNull TextView priceText, @NonNull TextView countText) {
        this.rootView = rootView;
        this.logo = logo;
        this.badgeLayout = badgeLayout;
        this.cardLayout = cardLayout;
        this.footerLayout = footerLayoutView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.countText = countText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params, with
        // attachment left to addView below; attachToParent true with a null parent fails there
        // with NullPointerException.
        View root = inflater.inflate(R.layout.u, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderItemBinding2 bind(@NonNull View rootView) {
        // id is overwritten just before each lookup, so when a lookup returns null it still holds
        // the id that failed; for example a missing badge leaves R.id.A0 for the message below.
        int id = R.id.R;
        ImageView logoExist = ViewBindings.findChildViewById(rootView, id);
        if (logoExist != null) {
            id = R.id.A0;
            RelativeLayout badgeLayoutExist = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayoutExist != null) {
                id = R.id.H0;
                ConstraintLayout footerLayoutExist = ViewBindings.findChildViewById(rootView, id);
                if (footerLayoutExist != null) {
                    // The root is not looked up but cast, then passed twice to the constructor; a
                    // root that is not a ConstraintLayout throws ClassCastException here, and only
                    // if the first three lookups succeeded.
                    ConstraintLayout cardLayout = (ConstraintLayout) rootView;
                    id = R.id.o3;
                    TextView nameTextExist = ViewBindings.findChildViewById(rootView, id);
                    if (nameTextExist != null) {
                        id = R.id.A3;
                        TextView priceTextExist = ViewBindings.findChildViewById(rootView, id);
                        if (priceTextExist != null) {
                            id = R.id.C3;
                            TextView countTextExist = ViewBindings.findChildViewById(rootView, id);
                            if (countTextExist != null) {
                                return new OrderItemBinding2(cardLayout, logoExist, badgeLayoutExist, footerLayoutExist, cardLayout, nameTextExist, priceTextExist, countTextExist);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
