/*
 * Binds R.layout.s: a ConstraintLayout root with a LinearLayout, a nested ConstraintLayout, a
 * RelativeLayout and four TextViews. inflate builds the tree and calls bind, which checks the
 * seven child ids one after another. It returns an InfoBinding only when every one is found and
 * throws a NullPointerException naming the first missing id otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The LinearLayout found under R.id.v0.
     */
    @NonNull
    public final LinearLayout headerRow;

    /**
     * The ConstraintLayout found under R.id.H0, nested inside the root rather than being the root.
     */
    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    /**
     * bind passes the views in the same order it looks them up: the three layouts first, then the
     * four texts.
     */
    public InfoBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout headerRow,
            @NonNull ConstraintLayout bodyLayout, @NonNull RelativeLayout footerLayout,
            @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
            @NonNull TextView textFour) {
        this.rootView = rootView;
        this.headerRow = headerRow;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params here. Attaching is a separate step and needs a
        // non-null parent when requested.
        View root = inflater.inflate(R.layout.s, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and lands on the throw, and id keeps the value
        // that failed.
        missingId: {
            // The order of these lookups decides which id is reported when several are missing,
            // since the first null ends the search.
            id = R.id.v0;
            LinearLayout headerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break missingId;
            }

            id = R.id.H0;
            ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.I0;
            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.F2;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.K2;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.A3;
            TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            // R.id.D3 is also looked up by the other bindings in this package. Each lookup
            // searches only the tree passed to bind, so the shared id maps to textFour here.
            id = R.id.D3;
            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed. The root must be a ConstraintLayout
            // for the cast to hold.
            return new InfoBinding((ConstraintLayout) rootView, headerRow, bodyLayout, footerLayout,
                    textOne, textTwo, textThree, textFour);
        }
        // For example, if R.id.v0 through R.id.K2 resolve but R.id.A3 does not, the message names
        // R.id.A3's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
