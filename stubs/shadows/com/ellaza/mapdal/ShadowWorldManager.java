package com.ellaza.mapdal;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's administrative region tree behind WorldManager
 * (the world data of the offline map): a few regions with their admin codes, pinyin and areas
 * (1e-5 degrees), at their administrative levels (country 0, province or municipality 1, city 2,
 * district or county 3). Lookups by position find the deepest region whose area holds the point; a
 * complete region name from a level joins the names of the point's regions at that level and deeper,
 * so it is empty at level 3 outside every district. No region's map data is installed.
 */
@Implements(WorldManager.class)
public class ShadowWorldManager {
    static class Region {
        int id, parent, adminCode, level;
        String name, pinyin;
        Rect area;
        boolean specialAdmin;
    }

    static final List<Region> REGIONS = new ArrayList<>();

    static {
        add(-1, 0, "中国", "zhongguo", 0, false, 7300000, 1800000, 13500000, 5400000);
        int bj = add(0, 110000, "北京市", "beijingshi", 1, true, 11540000, 3944000, 11750000, 4105000);
        add(bj, 110105, "朝阳区", "chaoyangqu", 3, false, 11635000, 3980000, 11665000, 4010000);
        add(bj, 110101, "东城区", "dongchengqu", 3, false, 11637000, 3985000, 11645000, 3997000);
        int sh = add(0, 310000, "上海市", "shanghaishi", 1, true, 12085000, 3070000, 12200000, 3190000);
        add(sh, 310115, "浦东新区", "pudongxinqu", 3, false, 12145000, 3085000, 12195000, 3140000);
        int gd = add(0, 440000, "广东省", "guangdongsheng", 1, false, 10960000, 2020000, 11730000, 2550000);
        add(gd, 440100, "广州市", "guangzhoushi", 2, false, 11290000, 2250000, 11405000, 2390000);
        add(gd, 440300, "深圳市", "shenzhenshi", 2, false, 11375000, 2240000, 11465000, 2287000);
    }

    private static int add(int parent, int adminCode, String name, String pinyin, int level, boolean special,
            int left, int bottom, int right, int top) {
        Region r = new Region();
        r.id = REGIONS.size();
        r.parent = parent;
        r.adminCode = adminCode;
        r.name = name;
        r.pinyin = pinyin;
        r.level = level;
        r.specialAdmin = special;
        r.area = new Rect(left, bottom, right, top);
        REGIONS.add(r);
        return r.id;
    }

    static Region region(int id) {
        return id >= 0 && id < REGIONS.size() ? REGIONS.get(id) : null;
    }

    /** the deepest region whose area holds the point, or null */
    static Region at(int x, int y) {
        Region found = null;
        for (Region r : REGIONS) {
            boolean in = x >= r.area.left && x <= r.area.right && y >= r.area.top && y <= r.area.bottom;
            if (in && (found == null || r.level > found.level)) found = r;
        }
        return found;
    }

    @Implementation
    protected static int nativeGetRoot() {
        return 0;
    }

    @Implementation
    protected static int nativeGetIdByPosition(int x, int y) {
        Region r = at(x, y);
        return r == null || r.level == 0 ? -1 : r.id;
    }

    @Implementation
    protected static int nativeGetIdByAdminCode(int adminCode) {
        for (Region r : REGIONS) if (r.adminCode == adminCode) return r.id;
        return -1;
    }

    @Implementation
    protected static int nativeGetAdminCodeByWmrId(int id) {
        Region r = region(id);
        return r == null ? -1 : r.adminCode;
    }

    @Implementation
    protected static String nativeGetCompleteRegionName(int x, int y, int level) {
        StringBuilder name = new StringBuilder();
        for (Region r = at(x, y); r != null && r.level >= level; r = region(r.parent)) name.insert(0, r.name);
        return name.toString();
    }

    @Implementation
    protected static String nativeGetRegionNameByPosition(int x, int y, int level) {
        for (Region r = at(x, y); r != null; r = region(r.parent)) if (r.level == level) return r.name;
        return "";
    }

    @Implementation
    protected static int[] nativeQueryByKeywordOrPY(int parentId, String keyword, int maxCount, int type) {
        List<Integer> ids = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase();
        for (Region r : REGIONS) {
            if (r.level == 0 || key.isEmpty() || ids.size() >= maxCount) continue;
            boolean under = parentId <= 0 || r.parent == parentId;
            if (under && (r.name.contains(key) || r.pinyin.startsWith(key))) ids.add(r.id);
        }
        int[] out = new int[ids.size()];
        for (int i = 0; i < out.length; i++) out[i] = ids.get(i);
        return out;
    }
}
