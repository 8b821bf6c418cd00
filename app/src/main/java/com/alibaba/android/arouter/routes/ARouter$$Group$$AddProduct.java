/*
 * Adds the one AddProduct route to the router's atlas map. The map key keeps the mixed-case path,
 * while the RouteMeta stores a lowercased path and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.add_product.AddProductActivity;

import java.util.Map;

public class ARouter$$Group$$AddProduct implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map means no extras are typed for this screen.
    atlas.put("/AddProduct/AddProductActivity", RouteMeta.build(RouteType.ACTIVITY, AddProductActivity.class, "/addproduct/addproductactivity", "addproduct", null, -1, Integer.MIN_VALUE));
  }
}
