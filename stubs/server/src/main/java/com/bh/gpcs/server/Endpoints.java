// Local stand-in for the app's backend: the app's 30 endpoints, plus item/detail and h5/compare pages.
package com.bh.gpcs.server;

import com.bh.gpcs.server.Catalog.Category;
import com.bh.gpcs.server.Catalog.Sku;
import com.bh.gpcs.server.Catalog.Upcoming;
import com.bh.gpcs.server.LocalServer.Handler;
import com.bh.gpcs.server.LocalServer.Html;
import com.bh.gpcs.server.LocalServer.Req;
import com.bh.gpcs.server.LocalServer.Route;
import com.bh.gpcs.server.Store.Browse;
import com.bh.gpcs.server.Store.Favorite;
import com.bh.gpcs.server.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static com.bh.gpcs.server.LocalServer.map;

/** Handlers: each reads the request, works on the catalog and store, and returns the envelope's data. */
final class Endpoints {

    private final Catalog catalog;
    private final Store store;

    Endpoints(Catalog catalog, Store store) {
        this.catalog = catalog;
        this.store = store;
    }

    /** Routes by path (no leading slash), as the app's ApiService names them. */
    Map<String, Route> routes() {
        Map<String, Route> r = new LinkedHashMap<>();
        // accounts
        add(r, "POST", "user/wechatLogin", false, this::wechatLogin);
        add(r, "POST", "user/mobileLogin", false, this::mobileLogin);
        add(r, "POST", "user/mobileOneClickLogin", false, this::oneClickLogin);
        add(r, "POST", "user/bindMobile", true, this::bindMobile);
        add(r, "POST", "user/bindWechat", true, this::bindWechat);
        add(r, "POST", "user/logout", true, this::deleteAccount);
        add(r, "POST", "user/update", true, this::updateUser);
        add(r, "POST", "util/sms/code", false, this::smsCode);
        // favourites and browse history
        add(r, "POST", "item/myFavorites", true, this::myFavorites);
        add(r, "POST", "item/sku/batchFavoriteStatus", false, this::batchFavoriteStatus);
        add(r, "POST", "item/sku/toggleFavorite", true, this::toggleFavorite);
        add(r, "POST", "item/myBrowseHistory", true, this::browseHistory);
        add(r, "POST", "user/sku/browse/history/distinct/list", true, this::distinctHistory);
        add(r, "POST", "item/sku/favorite/online/list", true, this::onlineFavorites);
        // catalog
        add(r, "POST", "item/search", false, this::search);
        add(r, "POST", "item/recommendList", false,
                req -> byPage(catalog.hottest(), req, 10, s -> feedItem(s, req), s -> s.id));
        add(r, "POST", "category/filterOptions", false, this::filterOptions);
        add(r, "GET", "category/searchCategoryByKeyword", false, this::searchCategories);
        add(r, "GET", "category/iconList", false, this::categoryIcons);
        add(r, "POST", "item/newProduct/list", false, this::newProducts);
        add(r, "GET", "item/upcoming/list", false, this::upcomingList);
        add(r, "GET", "item/detail", false, this::detail);
        // notices, subscriptions, compare, config
        add(r, "GET", "user/notice/switch", true, this::noticeSwitch);
        add(r, "POST", "user/notify/subscribe/creat", true, this::subscribe);
        add(r, "GET", "user/sku/compare/hots", false, this::compareHots);
        add(r, "GET", "user/sku/compare/list", true, req -> listData(compareItems(req), "", true));
        add(r, "POST", "user/sku/compare/add", true, this::compareAdd);
        add(r, "POST", "user/sku/compare/delete", true, this::compareDelete);
        add(r, "GET", "h5/compare", false, this::comparePage);
        add(r, "GET", "config/appConfig", false, this::appConfig);
        add(r, "GET", "user/settings/get", true, req -> map("noticeSwitch", req.user.noticeSwitch));
        add(r, "GET", "util/oss/sts", true, req -> map("encryptionResult", ""));
        return r;
    }

    private static void add(Map<String, Route> r, String method, String path, boolean needsUser, Handler h) {
        r.put(path, new Route(method, needsUser, h));
    }

    // ---------------------------------------------------------------- accounts

    private Object login(Req r, User u, int channel) {
        return store.userModel(u, store.newToken(u, r.deviceId, channel));
    }

    private static String mobile(Req r) {
        String m = r.str("mobile");
        if (!Store.MOBILE.matcher(m).matches()) throw new ApiError(40002, "请输入正确的手机号");
        return m;
    }

    /** The WeChat identity of an OAuth code: any code is accepted, and the same code is the same person. */
    private static String wechatId(Req r) {
        String code = r.str("code");
        if (code.isEmpty()) throw ApiError.badRequest("code");
        return "wx_" + code;
    }

    private Object mobileLogin(Req r) {
        String mobile = mobile(r);
        store.checkSms(mobile, r.str("smsCode"));
        return login(r, store.byMobile(mobile), 1);
    }

    private Object wechatLogin(Req r) {
        return login(r, store.byWechat(wechatId(r)), 2);
    }

    private Object oneClickLogin(Req r) {
        String token = r.str("accessToken");
        if (token.isEmpty()) throw ApiError.badRequest("accessToken");
        return login(r, store.byMobile(Store.mobileOfOneTapToken(token)), 3);
    }

    private Object bindMobile(Req r) {
        String mobile = mobile(r);
        store.checkSms(mobile, r.str("smsCode"));
        User u = store.bindMobile(r.user, mobile);
        return u == r.user ? store.userModel(u, r.token) : login(r, u, 1);
    }

    private Object bindWechat(Req r) {
        store.bindWechat(r.user, wechatId(r));
        return store.userModel(r.user, r.token);
    }

    /** "注销账号": the account and its tokens are gone. */
    private Object deleteAccount(Req r) {
        store.delete(r.user);
        return map();
    }

    /** "" leaves a field unchanged. */
    private Object updateUser(Req r) {
        String nickname = r.str("nickname"), avatar = r.str("avatar");
        if (nickname.length() > 20) throw new ApiError(40006, "昵称不能超过20个字符");
        if (!nickname.isEmpty()) r.user.nickname = nickname;
        if (!avatar.isEmpty()) r.user.avatar = avatar;
        return store.userModel(r.user, r.token);
    }

    private Object smsCode(Req r) {
        String mobile = mobile(r);
        return map("status", store.sendSms(mobile, r.integer("resend", 0) != 0));
    }

    // ---------------------------------------------------------------- item views

    private Sku sku(String id) {
        Sku s = catalog.sku(id);
        if (s == null) throw new ApiError(40004, "商品不存在");
        return s;
    }

    /** Fields every SKU-based model shares (HotModel). */
    private static Map<String, Object> card(Sku s, Req r) {
        return map("skuId", s.id, "itemPic", r.abs(s.pic), "itemTitle", s.title, "price", s.price, "priceType", s.priceType);
    }

    /** Card plus link, shop count, shelf state and this user's favourite status (0 for guests). */
    private static Map<String, Object> listItem(Sku s, Req r) {
        Map<String, Object> m = card(s, r);
        m.put("outlinkTag", s.shops > 0 ? s.shops + "家比价" : "暂无比价");
        m.put("detailUrl", r.detailUrl(s.id));
        m.put("status", s.status);
        m.put("favoriteStatus", r.user != null && r.user.favorites.containsKey(s.id) ? 1 : 0);
        return m;
    }

    /** Home feed and search results (HomeListModel, GoodsModel). */
    private Map<String, Object> feedItem(Sku s, Req r) {
        Map<String, Object> m = listItem(s, r);
        m.put("countrySupplyText", s.country);
        m.put("thirtyDaysLowestText", s.price <= s.low30 ? "近30天最低价" : "30天最低¥" + yuan(s.low30));
        List<Object> params = new ArrayList<>();
        for (Catalog.Param p : catalog.category(s.categoryId).params) {
            String v = s.params.get(p.id);
            if (v != null) params.add(map("parameterName", p.name, "parameterValue", v));
        }
        m.put("skuCoreParameters", params);
        return m;
    }

    private static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    // ---------------------------------------------------------------- paging

    /** The app's ListData: {list, lastId, endPage}. */
    private static Map<String, Object> listData(List<?> list, String lastId, boolean endPage) {
        return map("list", list, "lastId", lastId, "endPage", endPage);
    }

    private static int size(Req r, int def) {
        int size = r.integer("size", def);
        return size <= 0 ? def : Math.min(size, 100);
    }

    /** Page-numbered lists: page is 0-based, as the app's pager counts from its start page 0. */
    private static <T> Object byPage(List<T> all, Req r, int defSize, Function<T, Object> view,
                                     Function<T, String> id) {
        int size = size(r, defSize), page = Math.max(0, r.integer("page", 0));
        int from = (int) Math.min(all.size(), (long) page * size), to = Math.min(all.size(), from + size);
        return slice(all, from, to, view, id);
    }

    /**
     * lastId-paged lists: "" is the first page, else the page starts after the item with that id. For
     * the per-user lists (ids are descending sequence numbers) a since-deleted id still finds its place.
     */
    private static <T> Object afterId(List<T> all, Req r, int defSize, Function<T, Object> view,
                                      Function<T, String> id) {
        int size = size(r, defSize), from = 0;
        String lastId = r.str("lastId");
        if (!lastId.isEmpty()) {
            Long last = number(lastId);
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                String k = id.apply(all.get(i));
                Long n = number(k);
                if (k.equals(lastId)) { from = i + 1; break; }
                if (last != null && n != null && n < last) { from = i; break; }
            }
        }
        return slice(all, from, Math.min(all.size(), from + size), view, id);
    }

    private static <T> Object slice(List<T> all, int from, int to, Function<T, Object> view, Function<T, String> id) {
        List<T> part = all.subList(from, to);
        return listData(part.stream().map(view).toList(), part.isEmpty() ? "" : id.apply(part.get(part.size() - 1)),
                to >= all.size());
    }

    private static Long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- favourites and history

    private List<Favorite> favorites(User u, boolean onShelfOnly) {
        List<Favorite> list = new ArrayList<>(u.favorites.values());
        Collections.reverse(list);
        if (onShelfOnly) list.removeIf(f -> !catalog.sku(f.skuId()).onShelf());
        return list;
    }

    /** MyCollectionListModel; priceChange = price now minus price when favourited (fen). */
    private Map<String, Object> favoriteItem(Favorite f, Req r) {
        Sku s = catalog.sku(f.skuId());
        Map<String, Object> m = listItem(s, r);
        m.put("priceChange", s.price - f.price());
        return m;
    }

    private Object myFavorites(Req r) {
        return afterId(favorites(r.user, false), r, 50, f -> favoriteItem(f, r), f -> String.valueOf(f.seq()));
    }

    private Object onlineFavorites(Req r) {
        return byPage(favorites(r.user, true), r, 50, f -> favoriteItem(f, r), f -> String.valueOf(f.seq()));
    }

    /** Guests get 0 for every SKU, unknown SKUs -1. */
    private Object batchFavoriteStatus(Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : Req.strings(r.body, "skuIds")) {
            int status = catalog.sku(id) == null ? -1 : r.user != null && r.user.favorites.containsKey(id) ? 1 : 0;
            out.add(map("skuId", id, "favoriteStatus", status));
        }
        return listData(out, "", true);
    }

    /** expectedStatus 1 = favourite, 0 = unfavourite, anything else flips the current state. */
    private Object toggleFavorite(Req r) {
        Sku s = sku(r.str("skuId"));
        int expected = r.integer("expectedStatus", -1);
        boolean had = r.user.favorites.containsKey(s.id), want = expected == 1 || (expected != 0 && !had);
        if (want && !had) {
            Long price = number(r.str("favoritePrice"));
            r.user.favorites.put(s.id, new Favorite(store.nextSeq(), s.id, price == null ? s.price : price,
                    System.currentTimeMillis()));
        } else if (!want) {
            r.user.favorites.remove(s.id);
        }
        return map("skuId", s.id, "favoriteStatus", want ? 1 : 0);
    }

    /** MyBrowseHistoryModel; browseTime is epoch milliseconds. */
    private Map<String, Object> historyItem(Browse b, Req r) {
        Map<String, Object> m = listItem(catalog.sku(b.skuId()), r);
        m.put("browseTime", b.time());
        return m;
    }

    private List<Browse> history(User u) {
        List<Browse> list = new ArrayList<>(u.history);
        Collections.reverse(list);
        return list;
    }

    private Object browseHistory(Req r) {
        return afterId(history(r.user), r, 50, b -> historyItem(b, r), b -> String.valueOf(b.seq()));
    }

    /** Each SKU once, at its latest visit. */
    private Object distinctHistory(Req r) {
        Set<String> seen = new HashSet<>();
        List<Browse> list = history(r.user).stream().filter(b -> seen.add(b.skuId())).toList();
        return byPage(list, r, 50, b -> historyItem(b, r), b -> String.valueOf(b.seq()));
    }

    // ---------------------------------------------------------------- catalog

    private Category category(String id) {
        if (id.isEmpty()) throw ApiError.badRequest("categoryId");
        Category c = catalog.category(id);
        if (c == null) throw new ApiError(40004, "类目不存在");
        return c;
    }

    /** A body array [{parameterId, <valuesKey>: [...]}] as parameterId -> chosen values. */
    private static Map<String, Set<String>> valueSets(Req r, String key, String valuesKey) {
        Map<String, Set<String>> out = new HashMap<>();
        for (JsonElement e : r.array(key)) {
            JsonObject o = Req.object(e, key);
            out.put(Req.str(o, "parameterId"), new HashSet<>(Req.strings(o, valuesKey)));
        }
        return out;
    }

    /** sortType 3 (or 1) = newest first; anything else (4 = hot, 0 = default) = hottest first. */
    private Object search(Req r) {
        int sort = r.integer("sortType", 0);
        List<Sku> found = catalog.search(r.str("categoryId"), r.str("keyword"),
                valueSets(r, "parameterFilters", "valueNames"), r.optLong("minPrice"), r.optLong("maxPrice"),
                sort == 3 || sort == 1);
        return byPage(found, r, 10, s -> feedItem(s, r), s -> s.id);
    }

    private Object filterOptions(Req r) {
        Category c = category(r.str("categoryId"));
        List<Object> options = new ArrayList<>();
        Map<String, Set<String>> selected = valueSets(r, "selectedParameterValues", "values");
        catalog.filterOptions(c, selected, r.str("queryParameterId")).forEach((p, values) ->
                options.add(map("parameterId", p.id, "parameterName", p.name, "parameterValueNames", values)));
        return map("categoryId", c.id, "categoryName", c.name, "parameterOptions", options);
    }

    private Object searchCategories(Req r) {
        List<Object> list = catalog.categoriesMatching(r.q("keyword")).stream()
                .map(c -> (Object) map("categoryId", c.id, "categoryPic", r.abs(c.pic), "categoryName", c.name)).toList();
        return listData(list, "", true);
    }

    /** Any scene gets every category. */
    private Object categoryIcons(Req r) {
        List<Object> list = catalog.categories.stream().map(c -> (Object) map("categoryId", c.id,
                "categoryName", c.name, "categoryPic", r.abs(c.pic), "selectGuideUrl", "")).toList();
        return listData(list, "", true);
    }

    /** AlreadyModel; releaseDate is epoch seconds. */
    private Object newProducts(Req r) {
        return afterId(catalog.newReleases(), r, 50, s -> map("itemId", s.id, "itemMainPic", r.abs(s.pic),
                "itemTitle", s.title, "price", s.price, "itemDetailUrl", r.detailUrl(s.id), "priceType", s.priceType,
                "releaseDate", Catalog.dayAt10(-s.listedDays)), s -> s.id);
    }

    /** ComingModel, soonest first; yearDate is epoch seconds, releaseDate the display text. */
    private Object upcomingList(Req r) {
        List<Object> list = new ArrayList<>();
        catalog.upcoming.stream().sorted((a, b) -> Integer.compare(a.daysAhead, b.daysAhead)).forEach(u -> {
            LocalDate day = LocalDate.now().plusDays(u.daysAhead);
            list.add(map("itemId", u.id, "itemMainPic", r.abs(u.pic), "itemTitle", u.title, "price", u.price,
                    "priceType", u.priceType, "itemDetailUrl", r.base + "item/detail?itemId=" + u.id,
                    "itemReleaseReservationStatus", r.user != null && r.user.subscriptions.contains(u.id) ? 1 : 0,
                    "releaseDate", day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                    "yearDate", Catalog.dayAt10(u.daysAhead)));
        });
        return listData(list, "", true);
    }

    /**
     * The H5 detail page of a SKU (?skuId=) or an upcoming item (?itemId=). Viewing a SKU records a visit
     * for the user of the token header or, from a WebView, of the uid parameter. HTML for browsers,
     * the envelope otherwise.
     */
    private Object detail(Req r) {
        if (r.user == null) r.user = store.userById(r.q("uid"));
        if (!r.q("itemId").isEmpty()) {
            Upcoming u = catalog.upcomingItem(r.q("itemId"));
            if (u == null) throw new ApiError(40004, "商品不存在");
            Map<String, Object> m = map("itemId", u.id, "itemMainPic", r.abs(u.pic), "itemTitle", u.title, "price", u.price,
                    "priceType", u.priceType, "releaseDate", LocalDate.now().plusDays(u.daysAhead).toString());
            return r.wantsHtml() ? page(u.title, List.of(new String[] {priceText(u.price, u.priceType)},
                    new String[] {"发布日期", (String) m.get("releaseDate")})) : m;
        }
        Sku s = sku(r.q("skuId"));
        if (r.user != null) store.recordBrowse(r.user, s.id);
        Map<String, Object> m = feedItem(s, r);
        m.put("categoryName", catalog.category(s.categoryId).name);
        if (!r.wantsHtml()) return m;
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {priceText(s.price, s.priceType)});
        rows.add(new String[] {(String) m.get("outlinkTag"), (String) m.get("thirtyDaysLowestText")});
        for (Catalog.Param p : catalog.category(s.categoryId).params) {
            rows.add(new String[] {p.name, s.params.getOrDefault(p.id, "-")});
        }
        return page(s.title, rows);
    }

    private static String priceText(long fen, int priceType) {
        return (priceType == 2 ? "参考价" : priceType == 3 ? "预估价" : "最低价") + " ¥" + yuan(fen);
    }

    private static Html page(String title, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title))
                .append("</title></head><body><h3>").append(esc(title)).append("</h3><table border=\"1\">");
        for (String[] row : rows) {
            b.append("<tr>");
            for (String cell : row) b.append("<td>").append(esc(cell)).append("</td>");
            b.append("</tr>");
        }
        return new Html(b.append("</table></body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- notices and subscriptions

    private Object noticeSwitch(Req r) {
        String v = r.q("noticeSwitch");
        if (!v.equals("0") && !v.equals("1")) throw ApiError.badRequest("noticeSwitch");
        r.user.noticeSwitch = Integer.parseInt(v);
        return map("noticeSwitch", r.user.noticeSwitch);
    }

    /** type 1 = remind me, 2 = cancel, anything else flips the current state. */
    private Object subscribe(Req r) {
        String id = r.str("objectId");
        if (catalog.upcomingItem(id) == null) throw new ApiError(40004, "商品不存在");
        int type = r.integer("type", 0);
        boolean want = type == 1 || (type != 2 && !r.user.subscriptions.contains(id));
        if (want) r.user.subscriptions.add(id); else r.user.subscriptions.remove(id);
        return map("objectId", id, "itemReleaseReservationStatus", want ? 1 : 0);
    }

    // ---------------------------------------------------------------- compare

    private Object compareHots(Req r) {
        List<Object> list = new ArrayList<>();
        for (List<String> pair : catalog.hotPairs) {
            Sku a = catalog.sku(pair.get(0)), b = catalog.sku(pair.get(1));
            if (!a.onShelf() || !b.onShelf()) continue;
            list.add(map("id", "hot" + (list.size() + 1), "url", r.base + "h5/compare?skuIds=" + a.id + "," + b.id,
                    "left", card(a, r), "right", card(b, r)));
        }
        return listData(list, "", true);
    }

    /** ContrastModel; tag is the category name. */
    private List<Object> compareItems(Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.user.compare) {
            Sku s = catalog.sku(id);
            Map<String, Object> m = card(s, r);
            m.put("detailUrl", r.detailUrl(id));
            m.put("tag", catalog.category(s.categoryId).name);
            list.add(m);
        }
        return list;
    }

    private Object compareAdd(Req r) {
        Sku s = sku(r.str("skuId"));
        if (!s.onShelf()) throw new ApiError(40007, "商品已下架");
        if (!r.user.compare.contains(s.id) && r.user.compare.size() >= Store.MAX_COMPARE) {
            throw new ApiError(40010, "对比清单最多添加" + Store.MAX_COMPARE + "个商品");
        }
        r.user.compare.add(s.id);
        return map("skuId", s.id, "count", r.user.compare.size());
    }

    private Object compareDelete(Req r) {
        String id = r.str("skuId");
        r.user.compare.remove(id);
        return map("skuId", id, "count", r.user.compare.size());
    }

    /** The compare H5 page: ?skuIds=a,b (hot pairs), else the compare list of the token's or uid's user. */
    private Object comparePage(Req r) {
        if (r.user == null) r.user = store.userById(r.q("uid"));
        Set<String> ids = new LinkedHashSet<>(List.of(r.q("skuIds").split(",")));
        if (r.q("skuIds").isEmpty()) ids = r.user == null ? Set.of() : r.user.compare;
        List<Sku> skus = ids.stream().map(catalog::sku).filter(s -> s != null).toList();
        if (skus.isEmpty()) return page("对比清单为空", List.of());
        List<String[]> rows = new ArrayList<>();
        rows.add(row("", skus, s -> s.title));
        rows.add(row("价格", skus, s -> priceText(s.price, s.priceType)));
        Map<String, Map<String, String>> byName = new LinkedHashMap<>(); // parameter name -> skuId -> value
        for (Sku s : skus) {
            for (Catalog.Param p : catalog.category(s.categoryId).params) {
                byName.computeIfAbsent(p.name, k -> new HashMap<>()).put(s.id, s.params.getOrDefault(p.id, "-"));
            }
        }
        byName.forEach((name, values) -> rows.add(row(name, skus, s -> values.getOrDefault(s.id, "-"))));
        return page("商品对比", rows);
    }

    private static String[] row(String head, List<Sku> skus, Function<Sku, String> cell) {
        List<String> row = new ArrayList<>(List.of(head));
        skus.forEach(s -> row.add(cell.apply(s)));
        return row.toArray(new String[0]);
    }

    // ---------------------------------------------------------------- config

    private Object appConfig(Req r) {
        Catalog.AppConfig c = catalog.appConfig;
        return map("h5DomainList", c.h5DomainList, "comparePageUrl", r.abs(c.comparePageUrl),
                "androidUpgradeSwitch", c.androidUpgradeSwitch, "androidLatestVersion", c.androidLatestVersion);
    }
}
