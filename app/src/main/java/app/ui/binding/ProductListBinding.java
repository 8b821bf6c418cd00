/*
 * Binds layout R.layout.t, a header, a content area, a RecyclerView and two text views, to typed
 * fields. inflate creates the tree and passes it to bind, which checks five children by id in
 * order and returns the binding only if all exist; otherwise it throws naming the first absent id.
 * Nothing here sets the RecyclerView's adapter or layout manager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class ProductListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Stores the views as given; the constructor itself does not check them.
     */
    public ProductListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout header,
                               @NonNull ConstraintLayout content, @NonNull RecyclerView recyclerView,
                               @NonNull TextView titleTextView, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.header = header;
        this.content = content;
        this.recyclerView = recyclerView;
        this.titleText = titleTextView;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only shapes layout params; attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.t, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductListBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id first; if, say, the RecyclerView under R.id.l2 is missing, id
        // is R.id.l2 when control reaches the error path and the two text lookups never run.
        int id = R.id.v0;
        LinearLayout headerExist = ViewBindings.findChildViewById(rootView, id);
        if (headerExist != null) {
            id = R.id.H0;
            ConstraintLayout contentExist = ViewBindings.findChildViewById(rootView, id);
            if (contentExist != null) {
                id = R.id.l2;
                RecyclerView recyclerViewExist = ViewBindings.findChildViewById(rootView, id);
                if (recyclerViewExist != null) {
                    id = R.id.t3;
                    TextView titleTextViewExist = ViewBindings.findChildViewById(rootView, id);
                    if (titleTextViewExist != null) {
                        id = R.id.A3;
                        TextView subtitleTextExist = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleTextExist != null) {
                            // The root is cast only after all five children resolve; a root that
                            // is not a ConstraintLayout throws ClassCastException here.
                            return new ProductListBinding((ConstraintLayout) rootView, headerExist, contentExist, recyclerViewExist, titleTextViewExist, subtitleTextExist);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
