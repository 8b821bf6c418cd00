/*
 * Gathers fixed key strings as public constants in a class whose private constructor leaves
 * INSTANCE as its only object; code that writes under one of these keys must read back with the
 * same constant, as each value is distinct.
 */
package com.bh.gpcs.constants;

import androidx.annotation.NonNull;

public final class MMKVKeys {
    @NonNull
    public static final String API_ROOT_DOMAIN = "api_root_domain";
    @NonNull
    public static final String APP_CONFIG = "app_config";
    @NonNull
    public static final String COLD_NOTIFICATION_DIALOG = "cold_notification_dialog";
    @NonNull
    public static final String KEY_AGREE_PRIVACY_POLICY = "key_agree_privacy_policy";
    @NonNull
    public static final String KEY_SEARCH_RECORD_LIST = "key_search_record_list";
    @NonNull
    public static final String PERSONALIZED_RECOMMENDATION_SWITCH = "personalized_recommendation_switch";
    @NonNull
    public static final MMKVKeys INSTANCE = new MMKVKeys();

    @NonNull
    public static final String USER_INFO = "user_info";

    private MMKVKeys() {
    }
}
