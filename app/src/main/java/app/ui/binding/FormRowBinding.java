/*
 * Gives typed access to a layout h view tree: its ConstraintLayout root and fifteen descendants,
 * each held in a final field. Both inflate overloads inflate the layout and pass the new root to
 * bind. bind looks up each descendant by ID and throws a NullPointerException naming the first one
 * it cannot find. When all are found, it calls the constructor with them in a fixed order. getRoot
 * returns the same root object that bind cast and stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * Binding for layout h: a ConstraintLayout root with fifteen required descendants. bind throws
 * unless every one of them exists.
 */
public final class FormRowBinding implements ViewBinding {//h
    /**
     * This is the object passed to bind, cast to ConstraintLayout only after all fifteen lookups
     * have succeeded.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found by ID e, the first lookup in bind, so a root without it fails before any other ID is
     * tried.
     */
    @NonNull
    public final CheckBox checkBox;
    /**
     * Field names differ from the constructor parameter and bind local names (edtPhone is filled
     * from editText), so the link between them is by position only.
     */
    @NonNull
    public final AppCompatEditText edtPhone;
    /**
     * ivBack and ivClear come from the lookups for IDs C and E, in that order. Both are
     * ImageViews, so the compiler would not catch a swap of the two.
     */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClear;
    @NonNull
    public final ImageView topIcon;
    @NonNull
    public final ImageView bottomIcon;
    /**
     * ivWxLogin holds the view found by ID k0, which bind passes as the closeIcon argument.
     */
    @NonNull
    public final ImageView ivWxLogin;
    @NonNull
    public final ConstraintLayout layoutCheckBox;
    /**
     * This is the only RelativeLayout field. A view with ID z0 of another class fails in bind with
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final ConstraintLayout layoutElseLogin;
    @NonNull
    public final View separatorView;
    @NonNull
    public final TextView titleView;
    /**
     * tvSendCode and tvSkip hold the views with IDs v3 and w3, passed as subtitleView and
     * captionView.
     */
    @NonNull
    public final TextView tvSendCode;
    @NonNull
    public final TextView tvSkip;
    /**
     * Filled by the last lookup in bind, by ID D3, so it is checked only after all fourteen other
     * descendants were found.
     */
    @NonNull
    public final TextView footerView;

    /**
     * The constructor stores references only; bind is the place that checks each view exists.
     */
    public FormRowBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox, @NonNull AppCompatEditText editText,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
            @NonNull ImageView closeIcon, @NonNull ConstraintLayout infoLayout, @NonNull RelativeLayout overlayLayout,
            @NonNull ConstraintLayout buttonLayout, @NonNull View separatorView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView captionView, @NonNull TextView footerView) {
        // Each parameter goes to the field in the same position. Reordering the parameters without
        // changing these lines would assign views of equal type to the wrong fields.
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.edtPhone = editText;
        this.ivBack = leftIcon;
        this.ivClear = rightIcon;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.ivWxLogin = closeIcon;
        this.layoutCheckBox = infoLayout;
        this.overlayLayout = overlayLayout;
        this.layoutElseLogin = buttonLayout;
        this.separatorView = separatorView;
        this.titleView = titleView;
        this.tvSendCode = subtitleView;
        this.tvSkip = captionView;
        this.footerView = footerView;

    }

    /**
     * Returns the stored root itself. The covariant return type lets callers use it as a
     * ConstraintLayout without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Any View is accepted. A root that is not a ViewGroup has no children to search, so it fails
     * with the missing-view message for ID e rather than with a cast error.
     */
    @NonNull
    public static FormRowBinding bind(@NonNull View rootView) {
        // Fifteen lookups run in declaration order, each nested inside the previous null check. id
        // is reassigned before every lookup so that after any miss it holds exactly the failing
        // ID.
        int id = R.id.e;
        // Each local's declared type drives the generic lookup. A view with the right ID but
        // another class throws ClassCastException instead of the missing-view message.
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox != null) {
            id = R.id.n;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.C;
                ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
                if (leftIcon != null) {
                    id = R.id.E;
                    ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
                    if (rightIcon != null) {
                        id = R.id.T;
                        ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
                        if (topIcon != null) {
                            id = R.id.f0;
                            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
                            if (bottomIcon != null) {
                                id = R.id.k0;
                                ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
                                if (closeIcon != null) {
                                    id = R.id.q0;
                                    ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (infoLayout != null) {
                                        id = R.id.z0;
                                        RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (overlayLayout != null) {
                                            id = R.id.L0;
                                            ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (buttonLayout != null) {
                                                id = R.id.O1;
                                                // separatorView is typed as plain View, so any view
                                                // class carrying this ID is accepted.
                                                View separatorView=ViewBindings.findChildViewById(rootView, id);
                                                if (separatorView != null) {
                                                    id = R.id.A2;
                                                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                                                    if (titleView != null) {
                                                        id = R.id.v3;
                                                        TextView subtitleView=ViewBindings.findChildViewById(rootView, id);
                                                        if (subtitleView != null) {
                                                            id = R.id.w3;
                                                            TextView captionView =ViewBindings.findChildViewById(rootView, id);
                                                            if (captionView != null) {
                                                                // This is the final ID. Only after this lookup
                                                                // succeeds is the root cast, so a root that is not a
                                                                // ConstraintLayout but has every child throws
                                                                // ClassCastException here.
                                                                id = R.id.D3;
                                                                TextView footerView = ViewBindings.findChildViewById(rootView, id);
                                                                if (footerView != null) {
                                                                    // Arguments are positional and several share a type:
                                                                    // five ImageViews and four TextViews. Swapping two
                                                                    // still compiles, so the order must follow the
                                                                    // parameter list exactly.
                                                                    return new FormRowBinding((ConstraintLayout) rootView, checkBox, editText,
                                                                            leftIcon, rightIcon, topIcon, bottomIcon, closeIcon,
                                                                            infoLayout, overlayLayout, buttonLayout, separatorView, titleView,
                                                                            subtitleView, captionView, footerView);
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
                        }
                    }
                }
            }
        }
        // Worked case: if the first eight views exist and the RelativeLayout does not, the message
        // names R.id.z0 and later IDs are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as NullPointerException, so callers that want to handle a missing
        // view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FormRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the inflated root gets no LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so parent LayoutParams apply; attachToParent true requires a non-null
        // parent.
        View view = inflater.inflate(R.layout.h, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If a required child is missing, bind throws, but
            // the view stays attached to parent.
            parent.addView(view);
        }
        // Both overloads end here, so the same per-view checks apply to freshly inflated views as
        // to views passed to bind directly.
        return bind(view);
    }
}
