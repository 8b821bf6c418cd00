/*
 * Gives typed access to the views of layout R.layout.y, whose root must be a LinearLayout. Either
 * inflate overload inflates that layout and hands the root to bind. bind can also be called on a
 * tree inflated elsewhere. It looks up eight required children by id in a fixed order and passes
 * them to the constructor. Every field is final and set once, so a binding stays tied to the one
 * view tree it was built from. If any child is absent, bind throws a NullPointerException that
 * names the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.VpSwipeRefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

/** 
 * 根视图是 {@link LinearLayout}, 对应的布局文件是 {@code layout/y.xml}.
 */
public final class ActivityTagListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FlexboxLayout flexboxLayout;

    /**
     * Set from the child with id R.id.p0, which bind passes to the constructor as contentLayout.
     */
    @NonNull
    public final LinearLayout layoutAdd;

    /**
     * Set from the child with id R.id.X0, passed to the constructor as footerLayout.
     */
    @NonNull
    public final LinearLayout layoutHot;

    @NonNull
    public final VpSwipeRefreshLayout refreshLayout;

    @NonNull
    public final RelativeLayout emptyLayout;

    /**
     * Set from the child with id R.id.k2, passed to the constructor as recyclerView.
     */
    @NonNull
    public final RecyclerView rvHotCompare;

    @NonNull
    public final TextView tvTitle;

    /**
     * Set from the child with id R.id.D3, passed to the constructor as emptyText.
     */
    @NonNull
    public final TextView tvCompare;

    /**
     * Stores the views as given, with no checks. The arguments must come in the order bind passes
     * them: the two LinearLayouts and the two TextViews share a type, so a swap would still
     * compile.
     */
    public ActivityTagListBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flexboxLayout,
            @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout,
            @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull RelativeLayout emptyLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.flexboxLayout = flexboxLayout;
        this.layoutAdd = contentLayout;
        this.layoutHot = footerLayout;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.rvHotCompare = recyclerView;
        this.tvTitle = titleText;
        this.tvCompare = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container until
        // something adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is done separately below. When attachToParent is true, parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.y, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTagListBinding bind(@NonNull View rootView) {
        
        // Holds the id being looked up. A failed lookup breaks out of the block with id still set,
        // so the error names the first missing view. For example, if the first two views are found
        // and the third is not, the message names R.id.X0.
        int id;
        missingId: {
            id = R.id.u;
            FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
            if (flexboxLayout == null) {
                break missingId;
            }

            id = R.id.p0;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.X0;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.d2;
            VpSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.g2;
            RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.k2;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.I2;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.D3;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a LinearLayout.
            return new ActivityTagListBinding((LinearLayout) rootView, flexboxLayout, contentLayout,
                    footerLayout, refreshLayout, emptyLayout, recyclerView, titleText, emptyText);
        }
        // Converts the numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
