/*
 * Adds two home-group routes to the atlas: DisagreeActivity with no typed parameters, and
 * MainActivity with two.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.disagree.DisagreeActivity;
import com.bh.gpcs.ui.activities.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/DisagreeActivity", RouteMeta.build(RouteType.ACTIVITY, DisagreeActivity.class, "/home/disagreeactivity", "home", null, -1, Integer.MIN_VALUE));
    // auto_switch and tab_indicator carry different type codes, 0 and 3. These are the same codes
    // that other groups give to need_select_pk and to the permission-introduce key.
    atlas.put("/home/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/home/mainactivity", "home", new HashMap<String, Integer>() {{put("auto_switch", 0); put("tab_indicator", 3); }}, -1, Integer.MIN_VALUE));
  }
}
