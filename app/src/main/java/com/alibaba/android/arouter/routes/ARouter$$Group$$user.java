/*
 * Puts four login and phone-binding screens into the atlas under the user group. Every one of them
 * types isNotLoginClosePage with code 0 and callbackId with code 8, so callers can pass those two
 * extras to any of the four routes. The two verify-code screens add phone and guidance_dialog, and
 * LoginActivity adds scene.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity;
import com.bh.gpcs.ui.activities.login.bind_phone_code.BindPhoneVerifyCodeActivity;
import com.bh.gpcs.ui.activities.login.phone.LoginActivity;
import com.bh.gpcs.ui.activities.login.verifycode.VerifyCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/BindPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/user/bindphoneactivity", "user", new HashMap<String, Integer>() {{put("isNotLoginClosePage", 0); put("callbackId", 8); }}, -1, Integer.MIN_VALUE));
    // BindPhoneVerifyCodeActivity and VerifyCodeActivity declare the same four keys with the same
    // codes, so an extras bundle built for one also fits the other.
    atlas.put("/user/BindPhoneVerifyCodeActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneVerifyCodeActivity.class, "/user/bindphoneverifycodeactivity", "user", new HashMap<String, Integer>() {{put("isNotLoginClosePage", 0); put("callbackId", 8); put("phone", 8); put("guidance_dialog", 0); }}, -1, Integer.MIN_VALUE));
    // scene uses code 3, the only code in this group other than 0 and 8.
    atlas.put("/user/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/loginactivity", "user", new HashMap<String, Integer>() {{put("isNotLoginClosePage", 0); put("callbackId", 8); put("scene", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/user/VerifyCodeActivity", RouteMeta.build(RouteType.ACTIVITY, VerifyCodeActivity.class, "/user/verifycodeactivity", "user", new HashMap<String, Integer>() {{put("isNotLoginClosePage", 0); put("callbackId", 8); put("phone", 8); put("guidance_dialog", 0); }}, -1, Integer.MIN_VALUE));
  }
}
