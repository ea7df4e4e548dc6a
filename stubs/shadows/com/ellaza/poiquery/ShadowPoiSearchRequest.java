package com.ellaza.poiquery;

import android.graphics.Point;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the search engine's native request object behind
 * PoiSearchRequest: a handle whose keyword, city, center, range, page size and nearby flag are
 * kept here for ShadowPoiSearch to send.
 */
@Implements(PoiSearchRequest.class)
public class ShadowPoiSearchRequest {
    static final AtomicLong HANDLES = new AtomicLong(1000);

    static class Request {
        String keyword = "", city = "";
        Point center = new Point();
        int range, pageSize = 10, childLevel, serviceType;
        boolean nearby;
    }

    static final Map<Long, Request> REQUESTS = new HashMap<>();

    static Request of(long handle) {
        synchronized (REQUESTS) {
            return REQUESTS.computeIfAbsent(handle, h -> new Request());
        }
    }

    @Implementation
    protected static long nativeCreate() {
        long h = HANDLES.incrementAndGet();
        of(h);
        return h;
    }

    @Implementation
    protected static void nativeSetCenter(long handle, int x, int y) {
        of(handle).center = new Point(x, y);
    }

    @Implementation
    protected static Object nativeGetCenter(long handle) {
        return new Point(of(handle).center);
    }

    @Implementation
    protected static void nativeSetRange(long handle, int range) {
        of(handle).range = range;
    }

    @Implementation
    protected static int nativeGetRange(long handle) {
        return of(handle).range;
    }

    @Implementation
    protected static void nativeSetKeyword(long handle, String keyword) {
        of(handle).keyword = keyword == null ? "" : keyword;
    }

    @Implementation
    protected static String nativeGetKeyword(long handle) {
        return of(handle).keyword;
    }

    @Implementation
    protected static void nativeSetPageSize(long handle, int pageSize) {
        of(handle).pageSize = pageSize;
    }

    @Implementation
    protected static int nativeGetPageSize(long handle) {
        return of(handle).pageSize;
    }

    @Implementation
    protected static boolean nativeSetCity(long handle, String city) {
        of(handle).city = city == null ? "" : city;
        return city != null && !city.isEmpty();
    }

    @Implementation
    protected static String nativeGetCity(long handle) {
        return of(handle).city;
    }

    @Implementation
    protected static void nativeForceNearBy(long handle, boolean force) {
        of(handle).nearby = force;
    }

    @Implementation
    protected static boolean nativeIsNearBy(long handle) {
        return of(handle).nearby;
    }

    @Implementation
    protected static void nativeSetChildLevel(long handle, int level) {
        of(handle).childLevel = level;
    }

    @Implementation
    protected static int nativeGetChildLevel(long handle) {
        return of(handle).childLevel;
    }

    @Implementation
    protected static void nativeSetPoiServiceType(long handle, int type) {
        of(handle).serviceType = type;
    }

    @Implementation
    protected static int nativeGetPoiServiceType(long handle) {
        return of(handle).serviceType;
    }
}
