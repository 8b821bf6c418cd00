/*
 * Binds layout R.layout.k to a typed holder. bind checks eight required descendants in a fixed
 * order, from container first to footer last, and builds the ListScreenBinding with the root only
 * when every one is present. inflate and inflateInto create the tree first and then take the same
 * bind path, so all three entry points fail the same way on a layout that lacks one of the ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class ListScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final FrameLayout container;
    @NonNull public final ImageView ivBack;
    @NonNull public final ImageView ivIcon;
    @NonNull public final LinearLayout layoutCategory;
    @NonNull public final LinearLayout layoutSingleCategory;
    @NonNull public final RecyclerView rvCategoryList;
    @NonNull public final TextView titleText;
    /**
     * footer is typed as plain View, so it may be any widget class, and no cast is done on it.
     */
    @NonNull public final View footer;

    public ListScreenBinding(@NonNull ConstraintLayout r, @NonNull FrameLayout f,
                             @NonNull ImageView i1, @NonNull ImageView i2,
                             @NonNull LinearLayout s1, @NonNull LinearLayout s2,
                             @NonNull RecyclerView rv, @NonNull TextView t,
                             @NonNull View fo) {
        this.root = r; this.container = f;
        this.ivBack = i1; this.ivIcon = i2;
        this.layoutCategory = s1; this.layoutSingleCategory = s2;
        this.rvCategoryList = rv; this.titleText = t; this.footer = fo;
    }
    @Override @NonNull public ConstraintLayout getRoot() { return root; }

    @NonNull public static ListScreenBinding inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    /**
     * With attach true, p must be non-null. The view is inflated with attachToRoot false and then
     * added by hand, so p only supplies layout params during inflation. bind then receives the
     * inflated view itself rather than the parent.
     */
    @NonNull public static ListScreenBinding inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        View v = i.inflate(R.layout.k, p, false); if (attach) p.addView(v); return bind(v);
    }

    @NonNull public static ListScreenBinding bind(@NonNull View rv) {
        // Each lookup reassigns id before it runs, so at the throw id names the first view that
        // was not found. If f and i1 exist but R.id.R is absent, the message reports R.id.R and
        // the later ids are never checked.
        int id = R.id.f;
        FrameLayout f = (FrameLayout) ViewBindings.findChildViewById(rv, id);
        if (f != null) {
            id = R.id.C;
            ImageView i1 = (ImageView) ViewBindings.findChildViewById(rv, id);
            if (i1 != null) {
                id = R.id.R;
                ImageView i2 = (ImageView) ViewBindings.findChildViewById(rv, id);
                if (i2 != null) {
                    id = R.id.x0;
                    LinearLayout s1 = (LinearLayout) ViewBindings.findChildViewById(rv, id);
                    if (s1 != null) {
                        id = R.id.z1;
                        LinearLayout s2 = (LinearLayout) ViewBindings.findChildViewById(rv, id);
                        if (s2 != null) {
                            id = R.id.i2;
                            RecyclerView rr = (RecyclerView) ViewBindings.findChildViewById(rv, id);
                            if (rr != null) {
                                id = R.id.D3;
                                TextView    t  = (TextView)    ViewBindings.findChildViewById(rv, id);
                                if (t != null) {
                                    id = R.id.P3;
                                    View        fo = ViewBindings.findChildViewById(rv, id);
                                    if (fo != null) {
                                        // rv itself becomes root. A root that is not a
                                        // ConstraintLayout raises ClassCastException here, after
                                        // all the children were found.
                                        return new ListScreenBinding((ConstraintLayout) rv, f, i1, i2, s1, s2, rr, t, fo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rv.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
