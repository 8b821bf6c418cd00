/*
 * Gives typed access to the views of layout R.layout.j. inflateInto inflates the layout, then bind
 * looks up five required children by id and wraps them, with the root, in one object whose fields
 * never change. A caller uses inflate or inflateInto to build a new tree, or calls bind alone on a
 * tree that already exists. getRoot hands back the top view so it can be shown or added to a
 * parent.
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
import com.bh.gpcs.views.ActionBarView;

public final class ActionBarBinding2 implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ActionBarView actionBar;
    @NonNull public final AppCompatEditText edtPhone;
    @NonNull public final ImageView ivClear;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;

    public ActionBarBinding2(@NonNull ConstraintLayout r,
                             @NonNull ActionBarView ab, @NonNull AppCompatEditText search,
                             @NonNull ImageView icon, @NonNull TextView title,
                             @NonNull TextView subtitle) {
        this.root = r; this.actionBar = ab; this.edtPhone = search;
        this.ivClear = icon; this.titleText = title; this.subtitleText = subtitle;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return root; }
    @NonNull public static ActionBarBinding2 inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    /**
     * When attach is true, p must not be null, because addView is called on it. Passing p to
     * inflate with false still lets p supply fitting layout params, and the view is not added
     * twice.
     */
    @NonNull public static ActionBarBinding2 inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        View v = i.inflate(R.layout.j, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static ActionBarBinding2 bind(@NonNull View rv) {
        // id always holds the last id looked up, so when a lookup fails the exception below names
        // that missing view. For example, if R.id.a is found but R.id.n is not, the message
        // carries the resource name of R.id.n.
        int id = R.id.a;
        ActionBarView ab = (ActionBarView) ViewBindings.findChildViewById(rv, id);
        if (ab != null) {
            id = R.id.n;
            AppCompatEditText search = (AppCompatEditText) ViewBindings.findChildViewById(rv, id);
            if (search != null) {
                id = R.id.E;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(rv, id);
                if (icon != null) {
                    id = R.id.o3;
                    TextView title = (TextView) ViewBindings.findChildViewById(rv, id);
                    if (title != null) {
                        id = R.id.A3;
                        TextView sub = (TextView) ViewBindings.findChildViewById(rv, id);
                        if (sub != null) {
                            // The cast throws ClassCastException if rv is not a ConstraintLayout.
                            return new ActionBarBinding2((ConstraintLayout) rv, ab, search, icon, title, sub);
                        }
                    }
                }
            }
        }
        String resourceName = rv.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
