/*
 * Gives typed access to ten descendants of one ConstraintLayout-rooted tree, including an
 * ActionBarView, an AppCompatEditText, a ConstraintLayout Group, three ImageViews and a
 * RecyclerView. inflate produces the tree and forwards it to bind. bind looks up the ten ids in
 * order and builds the binding only if all are present, and otherwise throws with the first
 * missing id. As in the product card binding, constructor parameters reach fields by position, and
 * several of their names differ.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

public final class SearchPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ActionBarView actionBar;

    @NonNull
    public final AppCompatEditText edtSearch;

    /**
     * A Group is a ConstraintLayout helper view. Changing its visibility is passed on to whichever
     * views the layout lists as its members.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final RelativeLayout layoutEmpty;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView emptyText;

    /**
     * The mapping is positional. searchInput fills edtSearch, contentGroup fills group, clearIcon
     * fills ivClear, searchIcon fills ivDelete, filterIcon fills ivSearch, headerLayout fills
     * layoutEmpty and resultList fills rvList.
     */
    public SearchPageBinding(@NonNull ConstraintLayout root, @NonNull ActionBarView actionBar,
            @NonNull AppCompatEditText searchInput, @NonNull Group contentGroup,
            @NonNull ImageView clearIcon, @NonNull ImageView searchIcon,
            @NonNull ImageView filterIcon, @NonNull RelativeLayout headerLayout,
            @NonNull LinearLayout footerLayout, @NonNull RecyclerView resultList,
            @NonNull TextView emptyText) {
        this.root = root;
        this.actionBar = actionBar;
        this.edtSearch = searchInput;
        this.group = contentGroup;
        this.ivClear = clearIcon;
        this.ivDelete = searchIcon;
        this.ivSearch = filterIcon;
        this.layoutEmpty = headerLayout;
        this.footerLayout = footerLayout;
        this.rvList = resultList;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the call return the layout root, which bind needs.
        // addView then attaches it, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.l, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPageBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id ends up in the error message.
        int id;
        missingId: {
            // id is written before each lookup so that a break leaves it on the failing view. If
            // actionBar resolves but searchInput does not, the message names the second id.
            id = R.id.a;
            ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.o;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.x;
            // Group extends View, so the generic lookup can return it. The assignment cast throws
            // ClassCastException if a different class holds this id.
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.E;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.H;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.b0;
            ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }

            id = R.id.t0;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.M0;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.l2;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // The lookup searches only rootView's descendants. This id is also used by the order
            // item binding, but here it resolves to this tree's own view.
            id = R.id.D3;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // All ten lookups have succeeded at this point. The cast of rootView is the last step
            // that can fail, throwing ClassCastException if the root is not a ConstraintLayout.
            return new SearchPageBinding((ConstraintLayout) rootView, actionBar, searchInput,
                    contentGroup, clearIcon, searchIcon, filterIcon, headerLayout, footerLayout,
                    resultList, emptyText);
        }
        // getResourceName gives the full name of the last id tried, so the exception identifies
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
