/*
 * Keeps web page addresses for the about, licence, account agreement, personal information and
 * privacy pages as public constants on one host, in a class whose private constructor leaves
 * INSTANCE as its sole object.
 */
package com.bh.gpcs.constants;

import androidx.annotation.NonNull;

public final class Urls {
    @NonNull
    public static final String URL_ABOUT_US = "https://m.portal.example/h5-compare/pages/general/about-us/index.html";
    @NonNull
    public static final String URL_ACCOUNT_AGREEMENT = "https://m.portal.example/llw/html/user-agreement.html";
    @NonNull
    public static final String URL_ENTERPRISE_LICENSE = "https://m.portal.example/h5-compare/pages/general/id-info/index.html";
    @NonNull
    public static final String URL_PERSONAL_INFO_COLLECTION = "https://m.portal.example/llw/html/personal-information-collection.html";
    @NonNull
    public static final String URL_PERSONAL_INFO_SHARING = "https://m.portal.example/llw/html/person-information-sharing.html";
    /**
     * URL_PRIVACY, URL_PRIVACY_AGREEMENT and URL_PRIVACY_WELCOME each name a different page, so
     * pick the constant by the page needed rather than by the shared name prefix.
     */
    @NonNull
    public static final String URL_PRIVACY = "https://m.portal.example/llw/html/privacy-policy/index.html";
    @NonNull
    public static final String URL_PRIVACY_AGREEMENT = "https://m.portal.example/llw/html/first-dialog-policy.html";
    @NonNull
    public static final String URL_PRIVACY_WELCOME = "https://m.portal.example/llw/html/privacy-policy.html";
    @NonNull
    public static final Urls INSTANCE = new Urls();

    private Urls() {
    }
}
