/*
 * Lists route strings that identify screens, each a two-part path of the form /group/Name, grouped
 * into nested holder classes that each expose one INSTANCE; the outer class's private constructor
 * keeps its INSTANCE the only object built.
 */
package com.bh.gpcs.constants;

import androidx.annotation.NonNull;

public final class RouterPath {
    public static final class AddProductPath {
        @NonNull
        public static final AddProductPath INSTANCE = new AddProductPath();

        /**
         * The group segment here starts with a capital letter, as in SettingPath, while
         * CategoryProductPath, HomePath, SearchPath and UserPath use lowercase, so use the
         * constant rather than retyping the path.
         */
        @NonNull
        public static final String ADD_PRODUCT_ACTIVITY = "/AddProduct/AddProductActivity";
    }
    public static final class CategoryProductPath {
        @NonNull
        public static final CategoryProductPath INSTANCE = new CategoryProductPath();
        /**
         * The group segment is /goods, not one named after the holder class, so renaming the class
         * leaves this route unchanged.
         */
        @NonNull
        public static final String CATEGORY_PRODUCT_LIST_ACTIVITY = "/goods/CategoryProductListActivity";
    }
    public static final class HomePath {
        @NonNull
        public static final HomePath INSTANCE = new HomePath();
        @NonNull
        public static final String DISAGREE_ACTIVITY = "/home/DisagreeActivity";
        @NonNull
        public static final String MAIN_ACTIVITY = "/home/MainActivity";
    }
    public static final class SearchPath {
        @NonNull
        public static final SearchPath INSTANCE = new SearchPath();
        @NonNull
        public static final String SEARCH_RESULT_ACTIVITY = "/search/SearchResultActivity";
        @NonNull
        public static final String SEARCH_TRANSITION_ACTIVITY = "/search/SearchTransitionActivity";
    }

    public static final class SettingPath {
        @NonNull
        public static final SettingPath INSTANCE = new SettingPath();
        /**
         * The seven constants in SettingPath all share the /Setting group, so a change to that
         * segment must be made in each of them.
         */
        @NonNull
        public static final String ACCOUNT_SAFE_ACTIVITY = "/Setting/AccountSafeActivity";
        @NonNull
        public static final String SETTING_ACTIVITY = "/Setting/SettingActivity";
        @NonNull
        public static final String NICK_NAME_ACTIVITY = "/Setting/NickNameActivity";
        @NonNull
        public static final String FEEDBACK_ACTIVITY = "/Setting/FeedbackActivity";
        @NonNull
        public static final String SWITCH_ENVIRONMENT_ACTIVITY = "/Setting/SwitchEnvironmentActivity";
        @NonNull
        public static final String SYSTEM_PERMISSION_ACTIVITY = "/Setting/SystemPermissionActivity";
        @NonNull
        public static final String SYSTEM_PERMISSION_INTRODUCE_ACTIVITY = "/Setting/SystemPermissionIntroduceActivity";
    }

    public static final class UserPath {
        @NonNull
        public static final UserPath INSTANCE = new UserPath();
        /**
         * Each of the four UserPath routes sits under /user, which differs in case from the
         * /Setting and /AddProduct groups.
         */
        @NonNull
        public static final String LOGIN_ACTIVITY = "/user/LoginActivity";
        @NonNull
        public static final String BIND_PHONE_ACTIVITY = "/user/BindPhoneActivity";
        @NonNull
        public static final String BIND_PHONE_VERIFY_CODE_ACTIVITY = "/user/BindPhoneVerifyCodeActivity";
        @NonNull
        public static final String VERIFY_CODE_ACTIVITY = "/user/VerifyCodeActivity";
    }

    @NonNull
    public static final RouterPath INSTANCE = new RouterPath();

    private RouterPath() {
    }
}
