/*
 * Binds layout R.layout.c: a ConstraintLayout root holding an AppCompatEditText, two ImageViews, a
 * plain View and three TextViews. bind looks up seven ids in a fixed order: R.id.n, E, T, O1, v3,
 * w3 and D3. It stops at the first absent view and throws a NullPointerException naming it. If
 * bind succeeds, each field refers to a child of the same tree, and the fields are fixed for the
 * life of the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Holds the AppCompatEditText found under R.id.n. The constructor receives it as searchInput.
     */
    @NonNull
    public final AppCompatEditText edtPhone;

    /**
     * Holds the ImageView found under R.id.E. The constructor receives it as clearButton.
     */
    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final View divider;

    /**
     * Holds the TextView found under R.id.v3. The constructor receives it as titleText.
     */
    @NonNull
    public final TextView tvSendCode;

    /**
     * Holds the TextView found under R.id.w3. The constructor receives it as subtitleText.
     */
    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView actionText;

    /**
     * The parameter order matches bind's lookup order. The parameter names differ from several
     * fields they fill.
     */
    public SearchBarBinding(@NonNull ConstraintLayout root, @NonNull AppCompatEditText searchInput, @NonNull ImageView clearButton, @NonNull ImageView searchIcon, @NonNull View divider, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView actionText) {
        rootLayout = root;
        this.edtPhone = searchInput;
        this.ivClear = clearButton;
        this.searchIcon = searchIcon;
        this.divider = divider;
        this.tvSendCode = titleText;
        this.tvSkip = subtitleText;
        this.actionText = actionText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is called with attachToRoot false so that it returns the layout root for bind.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the lookup that failed. For example, if the first five views
        // resolve but R.id.w3 does not, the error names R.id.w3 and R.id.D3 is never searched.
        missingId:
        {
            id = R.id.n;
            // The generic lookup casts on assignment. A view under R.id.n that is not an
            // AppCompatEditText throws ClassCastException instead of the missing-view error.
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = R.id.E;
            // Lookups search only the children of rootView, so an id on the root itself would not
            // count as found.
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.T;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            id = R.id.O1;
            // Typed as a plain View, so any view type under R.id.O1 is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = R.id.v3;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.w3;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // R.id.D3 is a TextView here but a plain View in AvatarPanelBinding, since each
            // binding applies its own type.
            id = R.id.D3;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new SearchBarBinding((ConstraintLayout) rootView, searchInput, clearButton, searchIcon, divider, titleText, subtitleText, actionText);
        }
        // getResourceName turns the failed id into its package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
