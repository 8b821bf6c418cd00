// Local stand-in for the app's backend: the seed catalog (catalog.json) and the queries over it.
package com.bh.gpcs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Categories, SKUs, new and upcoming items, hot pairs and app config; read-only after loading. */
final class Catalog {

    static final class Param { String id; String name; List<String> values = List.of(); }

    static final class Category { String id; String name; String pic = ""; List<Param> params = List.of(); }

    /** Prices are in fen; listedDays is how many days ago the SKU went on sale; status 1 = on shelf. */
    static final class Sku {
        String id, categoryId, title, pic = "", country = "";
        long price, low30;
        int priceType = 1, shops, hot, listedDays, status = 1;
        Map<String, String> params = Map.of();

        boolean onShelf() { return status == 1; }
    }

    static final class Upcoming { String id, categoryId, title, pic = ""; long price; int priceType = 3, daysAhead; }

    static final class AppConfig {
        List<String> h5DomainList = List.of();
        String comparePageUrl = "";
        boolean androidUpgradeSwitch;
        String androidLatestVersion = "";
    }

    private static final class Seed {
        List<Category> categories = List.of();
        List<Sku> skus = List.of();
        List<String> newReleases = List.of();
        List<Upcoming> upcoming = List.of();
        List<List<String>> hotPairs = List.of();
        AppConfig appConfig = new AppConfig();
    }

    final List<Category> categories;
    final List<Sku> skus;
    final List<Upcoming> upcoming;
    final List<List<String>> hotPairs;
    final AppConfig appConfig;
    private final List<String> newReleases;
    private final Map<String, Category> categoryById = new LinkedHashMap<>();
    private final Map<String, Sku> skuById = new LinkedHashMap<>();
    private final Map<String, Upcoming> upcomingById = new LinkedHashMap<>();

    private Catalog(Seed seed) {
        categories = seed.categories;
        skus = seed.skus;
        upcoming = seed.upcoming;
        hotPairs = seed.hotPairs;
        appConfig = seed.appConfig;
        newReleases = seed.newReleases;
        categories.forEach(c -> categoryById.put(c.id, c));
        skus.forEach(s -> skuById.put(s.id, s));
        upcoming.forEach(u -> upcomingById.put(u.id, u));
        // Fail early on a broken data file rather than answering with half-empty items.
        for (Sku s : skus) {
            Category c = require(categoryById.get(s.categoryId), "category of " + s.id);
            s.params.keySet().forEach(p -> require(param(c, p), "parameter " + p + " of " + s.id));
        }
        newReleases.forEach(id -> require(skuById.get(id), "new release " + id));
        hotPairs.forEach(pair -> pair.forEach(id -> require(skuById.get(id), "hot pair sku " + id)));
    }

    private static <T> T require(T value, String what) {
        if (value == null) throw new IllegalStateException("catalog.json: unknown " + what);
        return value;
    }

    /** Reads catalog.json from the class path. */
    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("/catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json not on the class path");
            return new Catalog(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read catalog.json", e);
        }
    }

    Category category(String id) { return categoryById.get(id); }

    Sku sku(String id) { return skuById.get(id); }

    Upcoming upcomingItem(String id) { return upcomingById.get(id); }

    static Param param(Category c, String paramId) {
        return c.params.stream().filter(p -> p.id.equals(paramId)).findFirst().orElse(null);
    }

    /** Epoch seconds of 10:00 local time, daysFromToday days away (negative = in the past). */
    static long dayAt10(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** New releases, newest first (releaseDate is derived from the SKU's listedDays). */
    List<Sku> newReleases() {
        List<Sku> list = new ArrayList<>(newReleases.stream().map(skuById::get).filter(Sku::onShelf).toList());
        list.sort(Comparator.comparingInt((Sku s) -> s.listedDays).thenComparing(s -> s.id));
        return list;
    }

    /** On-shelf SKUs, hottest first (the home feed). */
    List<Sku> hottest() {
        return search("", "", Map.of(), null, null, false);
    }

    /**
     * On-shelf SKUs matching every given condition. A keyword matches the title or the category name;
     * each filtered parameter must hold one of the chosen values. Sort: newest first, or hottest first.
     */
    List<Sku> search(String categoryId, String keyword, Map<String, Set<String>> filters,
                     Long minPrice, Long maxPrice, boolean newestFirst) {
        String kw = keyword.toLowerCase(Locale.ROOT);
        List<Sku> out = new ArrayList<>();
        for (Sku s : skus) {
            if (!s.onShelf() || (!categoryId.isEmpty() && !categoryId.equals(s.categoryId))) continue;
            if (!kw.isEmpty() && !s.title.toLowerCase(Locale.ROOT).contains(kw)
                    && !categoryById.get(s.categoryId).name.toLowerCase(Locale.ROOT).contains(kw)) continue;
            if ((minPrice != null && s.price < minPrice) || (maxPrice != null && s.price > maxPrice)) continue;
            if (matches(s, filters, null)) out.add(s);
        }
        Comparator<Sku> hot = Comparator.comparingInt((Sku s) -> -s.hot);
        Comparator<Sku> order = newestFirst ? Comparator.comparingInt((Sku s) -> s.listedDays).thenComparing(hot) : hot;
        out.sort(order.thenComparing(s -> s.id));
        return out;
    }

    /** True when the SKU holds one of the chosen values of every filtered parameter except {@code skip}. */
    private static boolean matches(Sku s, Map<String, Set<String>> filters, String skip) {
        for (Map.Entry<String, Set<String>> f : filters.entrySet()) {
            if (f.getKey().equals(skip) || f.getValue().isEmpty()) continue;
            if (!f.getValue().contains(s.params.get(f.getKey()))) return false;
        }
        return true;
    }

    /**
     * Filter options of a category: for each parameter, the values (in declared order) held by on-shelf
     * SKUs that match the values chosen for the other parameters. Parameters left with no value are dropped.
     */
    Map<Param, List<String>> filterOptions(Category c, Map<String, Set<String>> selected, String onlyParamId) {
        Map<Param, List<String>> out = new LinkedHashMap<>();
        for (Param p : c.params) {
            if (!onlyParamId.isEmpty() && !onlyParamId.equals(p.id)) continue;
            List<String> values = p.values.stream().filter(v -> skus.stream().anyMatch(s ->
                    s.onShelf() && s.categoryId.equals(c.id) && v.equals(s.params.get(p.id))
                            && matches(s, selected, p.id))).toList();
            if (!values.isEmpty()) out.put(p, values);
        }
        return out;
    }

    /** Categories whose name, or the title of one of whose on-shelf SKUs, contains the keyword. */
    List<Category> categoriesMatching(String keyword) {
        String kw = keyword.toLowerCase(Locale.ROOT);
        return categories.stream().filter(c -> kw.isEmpty() || c.name.toLowerCase(Locale.ROOT).contains(kw)
                || skus.stream().anyMatch(s -> s.onShelf() && s.categoryId.equals(c.id)
                && s.title.toLowerCase(Locale.ROOT).contains(kw))).toList();
    }
}
