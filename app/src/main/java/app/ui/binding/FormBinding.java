/*
 * Wraps a form layout with a ConstraintLayout root: four text inputs, a back image, four relative
 * layouts, an inner container and three text views. inflate turns the layout resource into a tree
 * and passes its root to bind, which looks up all thirteen children by id in a fixed sequence. The
 * first absent child stops the search, and its resource name goes into a NullPointerException. On
 * success every view lands in a public final field, so the binding never changes after it is
 * created.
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

public final class FormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final EditText etCode1;

    @NonNull
    public final EditText etCode2;

    @NonNull
    public final EditText etCode3;

    @NonNull
    public final EditText etCode4;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final RelativeLayout layoutTwo;

    @NonNull
    public final RelativeLayout layoutThree;

    @NonNull
    public final RelativeLayout layoutFour;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView tvCountDown;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView textThree;

    /**
     * Parameters map by position: editOne to etCode1 through editFour to etCode4, imageView to
     * ivBack, textOne to tvCountDown and textTwo to tvTip. bind passes them in this same order, so
     * reordering either side silently swaps views of the same type.
     */
    public FormBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText editOne,
            @NonNull EditText editTwo, @NonNull EditText editThree, @NonNull EditText editFour,
            @NonNull ImageView imageView, @NonNull RelativeLayout layoutOne,
            @NonNull RelativeLayout layoutTwo, @NonNull RelativeLayout layoutThree,
            @NonNull RelativeLayout layoutFour, @NonNull ConstraintLayout containerLayout,
            @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree) {
        this.rootLayout = rootLayout;
        this.etCode1 = editOne;
        this.etCode2 = editTwo;
        this.etCode3 = editThree;
        this.etCode4 = editFour;
        this.ivBack = imageView;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.containerLayout = containerLayout;
        this.tvCountDown = textOne;
        this.tvTip = textTwo;
        this.textThree = textThree;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params during inflation; attaching happens afterwards by
        // hand and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The four EditText lookups come first. If, say, the third is missing, id holds its id
            // when the block is left, and none of the later ten views are looked up.
            id = R.id.p;
            EditText editOne = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editOne == null) {
                break missingId;
            }

            id = R.id.q;
            EditText editTwo = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editTwo == null) {
                break missingId;
            }

            id = R.id.r;
            EditText editThree = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editThree == null) {
                break missingId;
            }

            id = R.id.s;
            EditText editFour = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editFour == null) {
                break missingId;
            }

            id = R.id.C;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.B0;
            RelativeLayout layoutOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutOne == null) {
                break missingId;
            }

            id = R.id.C0;
            RelativeLayout layoutTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTwo == null) {
                break missingId;
            }

            id = R.id.D0;
            RelativeLayout layoutThree = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutThree == null) {
                break missingId;
            }

            id = R.id.E0;
            RelativeLayout layoutFour = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFour == null) {
                break missingId;
            }

            // This inner ConstraintLayout is a separate child found by id and is a different view
            // from the root stored as rootLayout.
            id = R.id.P1;
            ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            // The three TextViews are matched by id only, so their order here must match textOne,
            // textTwo and textThree in the constructor call below.
            id = R.id.L2;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.f3;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.D3;
            TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout; another
            // type raises ClassCastException instead of the missing-view error.
            return new FormBinding((ConstraintLayout) rootView, editOne, editTwo, editThree,
                    editFour, imageView, layoutOne, layoutTwo, layoutThree, layoutFour,
                    containerLayout, textOne, textTwo, textThree);
        }
        // Resolves the id left by the failed lookup back to its resource name, so the exception
        // identifies the missing view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
