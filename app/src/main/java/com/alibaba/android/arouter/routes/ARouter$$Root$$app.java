/*
 * Maps each group name to its group class, which the router instantiates in order to call that
 * group's loadInto. There is one key for each of the six group classes registered here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Classes rather than instances are stored, so no group's routes are built until something
    // instantiates its class.
    routes.put("AddProduct", ARouter$$Group$$AddProduct.class);
    routes.put("Setting", ARouter$$Group$$Setting.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
