/*
 * Groups argument name strings into nested holder classes, one per screen group, each with a
 * single INSTANCE and its own constants; the outer class has a private constructor, so it is never
 * built outside itself.
 */
package com.bh.gpcs.constants;

import androidx.annotation.NonNull;

public final class RouterParams {
    /**
     * Nested holders declare no constructor, so unlike the outer class they can be instantiated
     * from anywhere; INSTANCE is just one shared object.
     */
    public static final class PermissionParams {
        @NonNull
        public static final PermissionParams INSTANCE = new PermissionParams();
        @NonNull
        public static final String TYPE_SYSTEM_PERMISSION_INTRODUCE = "type_system_permission_introduce";
    }
    public static final class SelectPkParams {
        @NonNull
        public static final SelectPkParams INSTANCE = new SelectPkParams();
        /**
         * Same value as the NEED_SELECT_PK constants in SearchParams and ProductSelectParams, so a
         * value stored through any one of them is found through the others.
         */
        @NonNull
        public static final String NEED_SELECT_PK = "need_select_pk";
    }
    public static final class SearchParams {
        @NonNull
        public static final SearchParams INSTANCE = new SearchParams();
        @NonNull
        public static final String NEED_SELECT_PK = "need_select_pk";

        @NonNull
        public static final String SEARCH_WORD = "search_word";
    }
    public static final class TabSwitchParams {
        @NonNull
        public static final TabSwitchParams INSTANCE = new TabSwitchParams();
        @NonNull
        public static final String AUTO_SWITCH = "auto_switch";
        @NonNull
        public static final String TAB_INDICATOR = "tab_indicator";
    }
    public static final class LoginGuideParams {
        @NonNull
        public static final LoginGuideParams INSTANCE = new LoginGuideParams();

        /**
         * These values mix camelCase (callbackId, isNotLoginClosePage) with snake_case
         * (guidance_dialog), so the exact constant must be used on both sides rather than a
         * retyped name.
         */
        @NonNull
        public static final String CALLBACK_ID = "callbackId";
        @NonNull
        public static final String GUIDANCE_DIALOG = "guidance_dialog";
        @NonNull
        public static final String IS_NOT_LOGIN_CLOSE_PAGE = "isNotLoginClosePage";
        @NonNull
        public static final String PHONE = "phone";
        @NonNull
        public static final String SCENE = "scene";
    }
    public static final class ProductSelectParams {
        @NonNull
        public static final ProductSelectParams INSTANCE = new ProductSelectParams();
        @NonNull
        public static final String ID = "id";
        @NonNull
        public static final String GOODS_IMAGE = "goods_image";
        @NonNull
        public static final String TITLE = "title";
        @NonNull
        public static final String NEED_SELECT_PK = "need_select_pk";
        @NonNull
        public static final String SELECT_EXPLAIN_URL = "select_explain_url";
    }

    @NonNull
    public static final RouterParams INSTANCE = new RouterParams();

    private RouterParams() {
    }
}
