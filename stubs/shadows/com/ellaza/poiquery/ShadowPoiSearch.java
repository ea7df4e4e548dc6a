package com.ellaza.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.ellaza.mapdal.PoiItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the search engine's native keyword search behind PoiSearch.
 * Online (any data preference but offline-only) it asks the search service at the URL host
 * (default: the server.base setting + "/search/") for the request's keyword, city, center, range
 * and page, page by page, and reports the engine's events (finished, page loaded; failed with
 * 1008 when nothing matched, 1006 when the service cannot be reached) on the main thread. No
 * offline data is installed, so an offline-only search fails with 1007.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {
    static class Search {
        PoiSearch owner;
        PoiSearch.Listener listener;
        String host;
        int preference = 3;
        ShadowPoiSearchRequest.Request request = new ShadowPoiSearchRequest.Request();
        final List<PoiItem> items = new ArrayList<>();
        int total, page;
    }

    static final Map<Long, Search> SEARCHES = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Search of(long handle) {
        synchronized (SEARCHES) {
            return SEARCHES.computeIfAbsent(handle, h -> new Search());
        }
    }

    @Implementation
    protected static long nativeCreate() {
        long h = ShadowPoiSearchRequest.HANDLES.incrementAndGet();
        of(h);
        return h;
    }

    @Implementation
    protected static void nativeSetCallback(long handle, PoiSearch search, PoiSearch.Listener listener) {
        of(handle).owner = search;
        of(handle).listener = listener;
    }

    @Implementation
    protected static void nativeSetUrlHost(long handle, String host, int port) {
        of(handle).host = host;
    }

    @Implementation
    protected static String nativeGetUrlHost(long handle) {
        return of(handle).host;
    }

    @Implementation
    protected static void nativeSetDataPreference(long handle, int preference) {
        of(handle).preference = preference;
    }

    @Implementation
    protected static int nativeGetDataPreference(long handle) {
        return of(handle).preference;
    }

    @Implementation
    protected static void nativeSearch(long handle, long requestHandle) {
        Search s = of(handle);
        s.request = ShadowPoiSearchRequest.of(requestHandle);
        s.items.clear();
        s.total = 0;
        s.page = 0;
        if (s.preference == 0) {
            fail(s, 1007);
            return;
        }
        load(s, handle, true);
    }

    @Implementation
    protected static boolean nativeHasNextPage(long handle) {
        Search s = of(handle);
        return s.items.size() < s.total;
    }

    @Implementation
    protected static void nativeLoadNextPage(long handle) {
        Search s = of(handle);
        if (s.items.size() < s.total) load(s, handle, false);
    }

    @Implementation
    protected static int nativeGetPageSize(long handle) {
        return Math.max(1, of(handle).request.pageSize);
    }

    @Implementation
    protected static Object nativeGetCenter(long handle) {
        return new Point(of(handle).request.center);
    }

    @Implementation
    protected static int nativeGetRange(long handle) {
        return of(handle).request.range;
    }

    @Implementation
    protected static String nativeGetKeyword(long handle) {
        return of(handle).request.keyword;
    }

    @Implementation
    protected static boolean nativeIsNearBy(long handle) {
        return of(handle).request.nearby;
    }

    @Implementation
    protected static void nativeClearResult(long handle) {
        Search s = of(handle);
        s.items.clear();
        s.total = 0;
    }

    /** fetches the next page; the first one also hands the engine's result to the PoiSearch */
    private static void load(Search s, long handle, boolean first) {
        ShadowPoiSearchRequest.Request q = s.request;
        JsonObject data;
        try {
            String base = s.host != null && !s.host.isEmpty() ? s.host : System.getProperty("server.base", "") + "/search/";
            String url = base + (base.contains("?") ? "&" : "?") + "keywords=" + URLEncoder.encode(q.keyword, "UTF-8")
                    + "&city=" + URLEncoder.encode(q.city, "UTF-8") + "&center=" + q.center.x + "," + q.center.y
                    + "&nearby=" + (q.nearby ? 1 : 0) + "&range=" + q.range
                    + "&page=" + (s.page + 1) + "&pageSize=" + Math.max(1, q.pageSize);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            fail(s, 1006);
            return;
        }
        s.total = data.get("total").getAsInt();
        if (s.total == 0) {
            fail(s, 1008);
            return;
        }
        s.page++;
        JsonArray items = data.getAsJsonArray("items");
        for (JsonElement e : items) s.items.add(item(e.getAsJsonObject()));
        MAIN.post(() -> {
            if (first) {
                try {
                    Method update = PoiSearch.class.getDeclaredMethod("updateResult", long.class);
                    update.setAccessible(true);
                    update.invoke(s.owner, handle);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                s.listener.onPoiSearch(PoiSearch.Event.queryFinished, null);
            }
            s.listener.onPoiSearch(PoiSearch.Event.pageLoaded, null);
        });
    }

    private static PoiItem item(JsonObject o) {
        Point at = new Point(o.get("x").getAsInt(), o.get("y").getAsInt());
        PoiItem item = new PoiItem(o.get("name").getAsString(), at, at);
        item.type = 1;
        item.address = o.get("address").getAsString();
        item.phoneNum = o.get("phone").getAsString();
        item.typeName = o.get("type").getAsString();
        item.distance = o.get("distance").getAsInt();
        return item;
    }

    private static void fail(Search s, int code) {
        PoiSearchErrorInfo info = new PoiSearchErrorInfo();
        info.code = code;
        MAIN.post(() -> s.listener.onPoiSearch(PoiSearch.Event.queryFailed, info));
    }
}
