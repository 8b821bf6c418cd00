/*
 * Fills the atlas map passed to loadInto with seven Setting screens. Each path string maps to a
 * RouteMeta that names the activity class, its lowercased path and the group "setting". Only
 * SystemPermissionIntroduceActivity declares a typed parameter; the other six pass null. Each put
 * replaces any entry with the same key, so a repeated path would keep only its last registration.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.settings.env.SwitchEnvironmentActivity;
import com.bh.gpcs.ui.activities.settings.feedback.FeedbackActivity;
import com.bh.gpcs.ui.activities.settings.nickname.NickNameActivity;
import com.bh.gpcs.ui.activities.settings.safe.AccountSafeActivity;
import com.bh.gpcs.ui.activities.settings.setting.SettingActivity;
import com.bh.gpcs.ui.activities.settings.system_permission.SystemPermissionActivity;
import com.bh.gpcs.ui.activities.settings.system_permission.SystemPermissionIntroduceActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$Setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last two arguments, -1 and Integer.MIN_VALUE, fill RouteMeta.build's priority and extra
    // slots and are the same for every route here.
    atlas.put("/Setting/AccountSafeActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSafeActivity.class, "/setting/accountsafeactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/Setting/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/setting/feedbackactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/Setting/NickNameActivity", RouteMeta.build(RouteType.ACTIVITY, NickNameActivity.class, "/setting/nicknameactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/Setting/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/setting/settingactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/Setting/SwitchEnvironmentActivity", RouteMeta.build(RouteType.ACTIVITY, SwitchEnvironmentActivity.class, "/setting/switchenvironmentactivity", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/Setting/SystemPermissionActivity", RouteMeta.build(RouteType.ACTIVITY, SystemPermissionActivity.class, "/setting/systempermissionactivity", "setting", null, -1, Integer.MIN_VALUE));
    // The double-brace HashMap is an anonymous subclass filled in its initializer and is built
    // anew on each loadInto call. It maps the single extra key to code 3, which gives the type of
    // that key's value.
    atlas.put("/Setting/SystemPermissionIntroduceActivity", RouteMeta.build(RouteType.ACTIVITY, SystemPermissionIntroduceActivity.class, "/setting/systempermissionintroduceactivity", "setting", new HashMap<String, Integer>() {{put("type_system_permission_introduce", 3); }}, -1, Integer.MIN_VALUE));
  }
}
