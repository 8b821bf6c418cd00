/*
 * Binds the radio_options layout: the root, two header or panel containers, an options container,
 * two radio buttons and a RadioGroup are held in final fields. Inflation goes through
 * inflateAttached into bind, which checks each child in turn and throws, naming the first id it
 * cannot find. The root fills two fields, so rootLayout and footerLayout refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * Binding class for layout R.layout.radio_options
 */
public final class RadioOptionsBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Found under R.id.header.
     */
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Found under R.id.panel.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * bind passes the root here too, so this is the same view as rootLayout.
     */
    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Found under R.id.options.
     */
    @NonNull
    public final LinearLayout optionsLayout;

    /**
     * Found under R.id.option_first; option2Button comes from R.id.option_second.
     */
    @NonNull
    public final RadioButton option1Button;

    @NonNull
    public final RadioButton option2Button;

    /**
     * Found under R.id.radio_group, which is looked up last, after both buttons.
     */
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Stores each argument as given; non-null views are guaranteed only when it is called through
     * bind.
     */
    public RadioOptionsBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout contentLayout, @NonNull RelativeLayout footerLayout,
            @NonNull LinearLayout optionsLayout, @NonNull RadioButton option1Button,
            @NonNull RadioButton option2Button, @NonNull RadioGroup radioGroup) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.optionsLayout = optionsLayout;
        this.option1Button = option1Button;
        this.option2Button = option2Button;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflate and bind a new RadioOptionsBinding from inflater
     */
    @NonNull
    public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflateAttached with no parent and no attaching.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflate and bind a new RadioOptionsBinding from inflater, and attach to parent optionally
     */
    @NonNull
    public static RadioOptionsBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.radio_options, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind RadioOptionsBinding from view. Note: if view does not match the layout, a
     * NullPointerException is thrown
     */
    @NonNull
    public static RadioOptionsBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup. Example: if header and panel exist but options does
        // not, the exception names options.
        int id;

        id = R.id.header;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = R.id.panel;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                // The cast runs after header and panel are found, and before the other lookups; a
                // root that is not a RelativeLayout raises a ClassCastException here.
                RelativeLayout rootLayout = (RelativeLayout) rootView;
                id = R.id.options;
                LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
                if (optionsLayout != null) {
                    id = R.id.option_first;
                    RadioButton option1Button = ViewBindings.findChildViewById(rootView, id);
                    if (option1Button != null) {
                        id = R.id.option_second;
                        RadioButton option2Button = ViewBindings.findChildViewById(rootView, id);
                        if (option2Button != null) {
                            id = R.id.radio_group;
                            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                            if (radioGroup != null) {
                                // rootLayout is passed twice, filling both the root and the
                                // footerLayout positions.
                                return new RadioOptionsBinding(rootLayout, headerLayout, contentLayout,
                                    rootLayout, optionsLayout, option1Button, option2Button, radioGroup);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
