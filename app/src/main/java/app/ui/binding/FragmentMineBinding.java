/*
 * Gives typed access to the views of R.layout.fragment_mine. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up nine required children in a fixed order and
 * builds the binding only when all are found. Otherwise it throws a NullPointerException naming
 * the first missing id. The private constructor means bind is the only way to get an instance, so
 * every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bh.gpcs.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.fragment_mine: the profile header (avatar, name, settings icon) above the
 * favourites / footprints tabs and their pager. CollectionTabPagerHelper reads the tab views.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * Private, so it is exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a plain View, so any view with the id indicator passes bind regardless of its
     * class.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final LinearLayout layoutLogin;

    /**
     * Looked up as a ConstraintLayout, so bind fails with ClassCastException if the view with this
     * id is another class.
     */
    @NonNull
    public final ConstraintLayout layoutUserInfo;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private: instances come only from bind, after every lookup has succeeded.
     */
    private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull View indicator,
            @NonNull ImageView ivArrow, @NonNull ImageView ivHead, @NonNull ImageView ivSetting,
            @NonNull LinearLayout layoutLogin, @NonNull ConstraintLayout layoutUserInfo,
            @NonNull TabLayout tabLayout, @NonNull TextView tvName, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.ivArrow = ivArrow;
        this.ivHead = ivHead;
        this.ivSetting = ivSetting;
        this.layoutLogin = layoutLogin;
        this.layoutUserInfo = layoutUserInfo;
        this.tabLayout = tabLayout;
        this.tvName = tvName;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but does not receive the view here. It is added just
        // below only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        int id;
        // Nine lookups in field order, starting with indicator; the first one that returns null
        // sets the id in the message.
        missingId: {
            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_head;
            ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.layout_login;
            LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
            if (layoutLogin == null) {
                break missingId;
            }

            id = R.id.layout_user_info;
            ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfo == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new FragmentMineBinding((LinearLayout) rootView, indicator, ivArrow, ivHead,
                    ivSetting, layoutLogin, layoutUserInfo, tabLayout, tvName, viewPager);
        }
        // Turns the failed id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
