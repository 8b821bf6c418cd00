/*
 * Registers the two search screens in the atlas, each under the "search" group with its own
 * parameter map built inline.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bh.gpcs.ui.activities.search.result.SearchResultActivity;
import com.bh.gpcs.ui.activities.search.transition.SearchTransitionActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // SearchResultActivity accepts need_select_pk and search_word. Its map is a separate object
    // from the next route's map, so changing one leaves the other untouched.
    atlas.put("/search/SearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/search/searchresultactivity", "search", new HashMap<String, Integer>() {{put("need_select_pk", 0); put("search_word", 8); }}, -1, Integer.MIN_VALUE));
    // The transition screen types only need_select_pk, using the same code 0 that the result and
    // goods routes give that key.
    atlas.put("/search/SearchTransitionActivity", RouteMeta.build(RouteType.ACTIVITY, SearchTransitionActivity.class, "/search/searchtransitionactivity", "search", new HashMap<String, Integer>() {{put("need_select_pk", 0); }}, -1, Integer.MIN_VALUE));
  }
}
