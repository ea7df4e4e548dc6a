package com.ellaza.navi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's truck restriction browser behind
 * RegulationRestrictionBrowser: a refresh asks the restriction service at the browser's URL
 * ("cityList") for the cities that hold truck rules and their rule text, then reports the result
 * to the browser on the main thread, as the engine does.
 */
@Implements(RegulationRestrictionBrowser.class)
public class ShadowRegulationRestrictionBrowser {
    private static final AtomicLong HANDLES = new AtomicLong(5000);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static class Browser {
        RegulationRestrictionBrowser self;
        String url;
        final List<CityRegulation> cities = new ArrayList<>();
    }

    private static final Map<Long, Browser> BROWSERS = new HashMap<>();

    @Implementation
    protected static long nativeCreate(RegulationRestrictionBrowser self, String url) {
        Browser b = new Browser();
        b.self = self;
        b.url = url;
        long h = HANDLES.incrementAndGet();
        synchronized (BROWSERS) {
            BROWSERS.put(h, b);
        }
        return h;
    }

    private static Browser of(long handle) {
        synchronized (BROWSERS) {
            return BROWSERS.get(handle);
        }
    }

    @Implementation
    protected static void nativeRefresh(long handle) {
        Browser b = of(handle);
        if (b == null) return;
        boolean ok;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(b.url + "cityList").openConnection();
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                b.cities.clear();
                for (JsonElement e : reply.getAsJsonArray("data")) {
                    CityRegulation r = new CityRegulation();
                    r.adminCode = e.getAsJsonObject().get("adminCode").getAsInt();
                    r.content = e.getAsJsonObject().get("content").getAsString();
                    b.cities.add(r);
                }
            } finally {
                c.disconnect();
            }
            ok = true;
        } catch (Exception e) {
            ok = false;
        }
        final boolean succeeded = ok;
        MAIN.post(() -> {
            try {
                Method result = RegulationRestrictionBrowser.class.getDeclaredMethod("onRefreshResult", boolean.class);
                result.setAccessible(true);
                result.invoke(b.self, succeeded);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Implementation
    protected static RegulationCityItem[] nativeGetCityList(long handle) {
        Browser b = of(handle);
        if (b == null) return null;
        RegulationCityItem[] items = new RegulationCityItem[b.cities.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new RegulationCityItem();
            items[i].mAdminCode = b.cities.get(i).adminCode;
        }
        return items;
    }

    @Implementation
    protected static CityRegulation nativeGetCityRegulationByIndex(long handle, int index) {
        Browser b = of(handle);
        return b == null || index < 0 || index >= b.cities.size() ? null : b.cities.get(index);
    }
}
