/*
 * Gives typed access to the views of layout R.layout.z, whose root must be a ConstraintLayout. The
 * inflate overloads inflate that layout and delegate to bind. bind collects eight required
 * children by id, among them two RecyclerViews and a SmartRefreshLayout, and hands them to the
 * constructor in a fixed order. bind also works on a root inflated by other code. The first child
 * that cannot be found ends binding with a NullPointerException naming its id, and no binding is
 * returned.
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
import com.bh.gpcs.ui.activities.add_product.FloatListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** 
 * 根视图是 {@link ConstraintLayout}, 对应的布局文件是 {@code layout/z.xml}.
 */
public final class FragmentRefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FloatListView floatListView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Set from the child with id R.id.x1, passed to the constructor as leftLayout.
     */
    @NonNull
    public final LinearLayout layoutSearchKeyword;

    /**
     * Set from the child with id R.id.y1, passed to the constructor as rightLayout.
     */
    @NonNull
    public final LinearLayout layoutSearchTag;

    /**
     * Set from the child with id R.id.j2, passed to the constructor as listView.
     */
    @NonNull
    public final RecyclerView rvGoodsList;

    /**
     * Set from the child with id R.id.n2, passed to the constructor as secondListView.
     */
    @NonNull
    public final RecyclerView rvSpecificationList;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Assigns each argument to a field, with no checks. The pairs of LinearLayouts and
     * RecyclerViews share types, so only the argument order in bind keeps each field on the view
     * with the right id.
     */
    public FragmentRefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull FloatListView floatListView,
            @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout, @NonNull RecyclerView listView,
            @NonNull RecyclerView secondListView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.floatListView = floatListView;
        this.contentLayout = contentLayout;
        this.layoutSearchKeyword = leftLayout;
        this.layoutSearchTag = rightLayout;
        this.rvGoodsList = listView;
        this.rvSpecificationList = secondListView;
        this.smartRefreshLayout = refreshLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets the root receive that parent's layout
        // params. The root is added manually only when requested, and then parent must not be
        // null.
        View root = inflater.inflate(R.layout.z, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRefreshListBinding bind(@NonNull View rootView) {
        
        // Records the id of each lookup before it runs. If a lookup returns null, the break skips
        // the return, and the code after the block reports this id. For example, a layout lacking
        // R.id.o2 but holding the earlier five reports R.id.o2.
        int id;
        missingId: {
            id = R.id.v;
            FloatListView floatListView = ViewBindings.findChildViewById(rootView, id);
            if (floatListView == null) {
                break missingId;
            }

            id = R.id.w1;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.x1;
            LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.y1;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.j2;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.n2;
            RecyclerView secondListView = ViewBindings.findChildViewById(rootView, id);
            if (secondListView == null) {
                break missingId;
            }

            id = R.id.o2;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.u3;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException here.
            return new FragmentRefreshListBinding((ConstraintLayout) rootView, floatListView,
                    contentLayout, leftLayout, rightLayout, listView, secondListView, refreshLayout,
                    titleText);
        }
        // Looks up the resource name of the missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
