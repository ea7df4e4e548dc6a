package com.ellaza.poiquery;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in, under Robolectric, for the search engine's native reverse geocoder behind
 * ReverseGeocoder. Online (any data preference but offline-only) it asks the search service
 * (the server.base setting + "/search/regeo") for the place nearest the point and reports it as
 * the engine does (started, then succeeded with the detail, or failed) on the main thread. No
 * offline data is installed, so an offline-only query fails.
 */
@Implements(ReverseGeocoder.class)
public class ShadowReverseGeocoder {
    static class Geocoder {
        Object handler;
        String host = "";
        String accountKey = "";
        int preference = 1;
    }

    static final Map<Long, Geocoder> GEOCODERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Geocoder of(long handle) {
        synchronized (GEOCODERS) {
            return GEOCODERS.computeIfAbsent(handle, h -> new Geocoder());
        }
    }

    @RealObject
    private ReverseGeocoder realGeocoder;

    /**
     * The engine's allocation (nativeAlloc takes the geocoder's private handler type, which a
     * shadow method cannot name): the geocoder gets a handle and the engine keeps its handler.
     */
    @Implementation
    protected void __constructor__(ReverseGeocoder.EventHandler eventHandler, Object userData) {
        reflector(ReverseGeocoderReflector.class, realGeocoder).__constructor__(eventHandler, userData);
        long h = ShadowPoiSearchRequest.HANDLES.incrementAndGet();
        try {
            Field handle = ReverseGeocoder.class.getDeclaredField("mHandle");
            Field handler = ReverseGeocoder.class.getDeclaredField("mInternalEventHandler");
            handle.setAccessible(true);
            handler.setAccessible(true);
            handle.setLong(realGeocoder, h);
            of(h).handler = handler.get(realGeocoder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void nativeSetDataPreference(long handle, int dataPreference) {
        of(handle).preference = dataPreference;
    }

    @Implementation
    protected static int nativeGetDataPreference(long handle) {
        return of(handle).preference;
    }

    @Implementation
    protected static void nativeSetHostUrl(long handle, String url) {
        of(handle).host = url;
    }

    @Implementation
    protected static String nativeGetHostUrl(long handle) {
        return of(handle).host;
    }

    @Implementation
    protected static void nativeSetAccountKey(long handle, String key) {
        of(handle).accountKey = key;
    }

    @Implementation
    protected static String nativeGetAccountKey(long handle) {
        return of(handle).accountKey;
    }

    @Implementation
    protected static void nativeStart(long handle, int x, int y) {
        Geocoder g = of(handle);
        report(g, ReverseGeocoder.Event.started, null);
        if (g.preference == 0) {
            report(g, ReverseGeocoder.Event.failed, null);
            return;
        }
        new Thread(() -> {
            JsonObject reply;
            try {
                String url = System.getProperty("server.base", "") + "/search/regeo?center=" + x + "," + y;
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                report(g, ReverseGeocoder.Event.failed, null);
                return;
            }
            if (reply.get("code").getAsInt() != 0) {
                report(g, ReverseGeocoder.Event.failed, null);
                return;
            }
            JsonObject o = reply.getAsJsonObject("data");
            ReverseGeocoderDetail d = new ReverseGeocoderDetail();
            d.pos = new Point(o.get("x").getAsInt(), o.get("y").getAsInt());
            d.naviPos = new Point(d.pos);
            d.province = "";
            d.city = o.get("city").getAsString();
            d.area = "";
            d.poiName = o.get("name").getAsString();
            d.poiAddress = o.get("address").getAsString();
            d.poiDirection = "";
            d.distance = o.get("distance").getAsInt();
            d.roadName = "";
            d.roadDistance = Integer.MAX_VALUE;
            report(g, ReverseGeocoder.Event.succeeded, d);
        }).start();
    }

    @Implementation
    protected static void nativeCancel(long handle) {
    }

    @ForType(ReverseGeocoder.class)
    interface ReverseGeocoderReflector {
        @Direct
        void __constructor__(ReverseGeocoder.EventHandler eventHandler, Object userData);
    }

    private static void report(Geocoder g, int event, Object detail) {
        MAIN.post(() -> {
            try {
                Method m = g.handler.getClass().getMethod("onReverseGeoRequest", int.class, Object.class);
                m.setAccessible(true);
                m.invoke(g.handler, event, detail);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
