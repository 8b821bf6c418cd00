/*
 * Resolves the views of R.layout.q into final fields. These are four EditText inputs, an
 * ImageView, four RelativeLayout rows, a nested ConstraintLayout and three TextViews under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up the thirteen child ids
 * in a fixed order and builds the object only when all are found. The first missing id stops the
 * lookup with a NullPointerException carrying that id's resource name, so a FormBinding2 never
 * exists with only some views set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bh.gpcs.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the EditText found under R.id.p, which the constructor receives as firstInput.
     */
    @NonNull
    public final EditText etCode1;

    @NonNull
    public final EditText secondInput;

    /**
     * Holds the ImageView found under R.id.C, passed in as image.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final RelativeLayout rowThree;

    @NonNull
    public final RelativeLayout rowFour;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the TextView found under R.id.L2, passed in as titleText.
     */
    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final EditText thirdInput;

    @NonNull
    public final EditText fourthInput;

    /**
     * Arguments come in lookup order, not field order: the four inputs, then image, the four rows,
     * container and the three texts. bind relies on this order, so a change on one side must be
     * mirrored on the other.
     */
    public FormBinding2(@NonNull ConstraintLayout rootView, @NonNull EditText firstInput,
            @NonNull EditText secondInput, @NonNull EditText thirdInput,
            @NonNull EditText fourthInput, @NonNull ImageView image,
            @NonNull RelativeLayout rowOne, @NonNull RelativeLayout rowTwo,
            @NonNull RelativeLayout rowThree, @NonNull RelativeLayout rowFour,
            @NonNull ConstraintLayout container, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.etCode1 = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.ivBack = image;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.container = container;
        this.tvCountDown = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching happens below. When
        // attachToParent is true, parent must be non-null because it is dereferenced.
        View root = inflater.inflate(R.layout.q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding2 bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every lookup one shared failure path. A break skips the return
        // and falls through to the throw, and id still holds the id whose lookup returned null.
        missingId: {
            // Lookups run top to bottom and stop at the first null, so only the earliest missing
            // view is reported.
            id = R.id.p;
            EditText firstInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = R.id.q;
            EditText secondInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = R.id.r;
            EditText thirdInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }

            id = R.id.s;
            EditText fourthInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (fourthInput == null) {
                break missingId;
            }

            // From here the ids name the image, the rows, the container and the texts, in the same
            // order as the constructor parameters that follow.
            id = R.id.C;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.B0;
            RelativeLayout rowOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = R.id.C0;
            RelativeLayout rowTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = R.id.D0;
            RelativeLayout rowThree = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = R.id.E0;
            RelativeLayout rowFour = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = R.id.P1;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.L2;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.f3;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.D3;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // This line is reached only when all thirteen lookups succeeded. The root cast needs
            // R.layout.q's top view to be a ConstraintLayout.
            return new FormBinding2((ConstraintLayout) rootView, firstInput, secondInput,
                    thirdInput, fourthInput, image, rowOne, rowTwo, rowThree, rowFour, container,
                    titleText, subtitleText, footerText);
        }
        // For example, if R.id.p and R.id.q resolve but R.id.r does not, id is R.id.r here and the
        // message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
