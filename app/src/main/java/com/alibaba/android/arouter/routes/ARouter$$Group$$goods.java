/*
 * Registers the single goods route, CategoryProductListActivity, along with the parameter keys it
 * accepts and a type code for each key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Four keys share code 8, while need_select_pk alone uses 0. All five keys are distinct, so
    // none overwrites another in this map.
    atlas.put("/goods/CategoryProductListActivity", RouteMeta.build(RouteType.ACTIVITY, CategoryProductListActivity.class, "/goods/categoryproductlistactivity", "goods", new HashMap<String, Integer>() {{put("goods_image", 8); put("need_select_pk", 0); put("select_explain_url", 8); put("id", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
  }
}
