/*
 * Holds typed references to the views of R.layout.activity_account_safe so callers skip repeated
 * id lookups. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * thirteen required children in a fixed order and builds the binding only when all of them are
 * found. If any child is missing, it throws a NullPointerException naming the first id it failed
 * to find. The root and every field are final, so a binding keeps pointing at the views it was
 * built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/**
 * Binds R.layout.activity_account_safe (账号与安全): phone and WeChat rows, agreement rows, the
 * version text and the delete-account button under a LinearLayout root.
 */
public final class ActivityAccountSafeBinding implements ViewBinding {
    /**
     * Public here as well as returned by getRoot, so callers can read it directly.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvWechat;

    @NonNull
    public final TextView tvVersion;

    /**
     * Bound to the id tv_log_out; a listener attached here acts on that view.
     */
    @NonNull
    public final TextView tvLogOut;

    @NonNull
    public final ImageView ivPhoneArrow;

    @NonNull
    public final ImageView ivWechatArrow;

    @NonNull
    public final LinearLayout layoutAccount;

    @NonNull
    public final LinearLayout layoutPhone;

    @NonNull
    public final LinearLayout layoutWechat;

    @NonNull
    public final LinearLayout layoutUserAgreement;

    @NonNull
    public final LinearLayout layoutPrivacyAgreement;

    @NonNull
    public final LinearLayout layoutPersonalInformation;

    @NonNull
    public final LinearLayout layoutPersonalInformationShare;

    /**
     * Stores each view exactly as given and checks nothing; bind is the path that first proves all
     * fourteen views exist.
     */
    public ActivityAccountSafeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvPhone,
            @NonNull TextView tvWechat,
            @NonNull TextView tvVersion,
            @NonNull TextView tvLogOut,
            @NonNull ImageView ivPhoneArrow,
            @NonNull ImageView ivWechatArrow,
            @NonNull LinearLayout layoutAccount,
            @NonNull LinearLayout layoutPhone,
            @NonNull LinearLayout layoutWechat,
            @NonNull LinearLayout layoutUserAgreement,
            @NonNull LinearLayout layoutPrivacyAgreement,
            @NonNull LinearLayout layoutPersonalInformation,
            @NonNull LinearLayout layoutPersonalInformationShare) {
        this.rootView = rootView;
        this.tvPhone = tvPhone;
        this.tvWechat = tvWechat;
        this.tvVersion = tvVersion;
        this.tvLogOut = tvLogOut;
        this.ivPhoneArrow = ivPhoneArrow;
        this.ivWechatArrow = ivWechatArrow;
        this.layoutAccount = layoutAccount;
        this.layoutPhone = layoutPhone;
        this.layoutWechat = layoutWechat;
        this.layoutUserAgreement = layoutUserAgreement;
        this.layoutPrivacyAgreement = layoutPrivacyAgreement;
        this.layoutPersonalInformation = layoutPersonalInformation;
        this.layoutPersonalInformationShare = layoutPersonalInformationShare;
    }

    /**
     * Returns the same LinearLayout that bind cast from the inflated root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no parent layout params and stays unattached until the caller
     * adds it.
     */
    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent to inflate while attach stays false gives the root layout params from that
     * parent without adding it. The view is added only afterwards and only when asked, then bound.
     * A true attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_account_safe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only once the root is already in
        // the parent.
        return bind(root);
    }

    /**
     * Works on any root that holds these ids, not only one made by inflate, for example a view
     * already in the hierarchy.
     */
    @NonNull
    public static ActivityAccountSafeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The labelled block lets every failed lookup jump to the single error path below, which
        // reads id for the message.
        missingId: {
            // The lookup order sets which id is reported when several views are missing: tv_phone
            // is checked first.
            id = R.id.tv_phone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tv_wechat;
            TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
            if (tvWechat == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.tv_log_out;
            TextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
            if (tvLogOut == null) {
                break missingId;
            }

            id = R.id.iv_phone_arrow;
            ImageView ivPhoneArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivPhoneArrow == null) {
                break missingId;
            }

            id = R.id.iv_wechat_arrow;
            ImageView ivWechatArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivWechatArrow == null) {
                break missingId;
            }

            id = R.id.layout_account;
            LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
            if (layoutAccount == null) {
                break missingId;
            }

            id = R.id.layout_phone;
            LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhone == null) {
                break missingId;
            }

            id = R.id.layout_wechat;
            LinearLayout layoutWechat = ViewBindings.findChildViewById(rootView, id);
            if (layoutWechat == null) {
                break missingId;
            }

            id = R.id.layout_user_agreement;
            LinearLayout layoutUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserAgreement == null) {
                break missingId;
            }

            id = R.id.layout_privacy_agreement;
            LinearLayout layoutPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
            if (layoutPrivacyAgreement == null) {
                break missingId;
            }

            id = R.id.layout_personal_information;
            LinearLayout layoutPersonalInformation = ViewBindings.findChildViewById(rootView, id);
            if (layoutPersonalInformation == null) {
                break missingId;
            }

            id = R.id.layout_personal_information_share;
            LinearLayout layoutPersonalInformationShare = ViewBindings.findChildViewById(rootView, id);
            if (layoutPersonalInformationShare == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ActivityAccountSafeBinding((LinearLayout) rootView, tvPhone, tvWechat, tvVersion, tvLogOut, ivPhoneArrow, ivWechatArrow, layoutAccount, layoutPhone, layoutWechat, layoutUserAgreement, layoutPrivacyAgreement, layoutPersonalInformation, layoutPersonalInformationShare);
        }
        // Converts the numeric id held at the break into its resource name, so the message names
        // the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
