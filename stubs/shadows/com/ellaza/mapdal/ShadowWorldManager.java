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
        // each city's districts tile its area, its central one first (the city's position lies in its first district)
        int bj = add(0, 110000, "北京市", "beijingshi", 1, true, 11540000, 3944000, 11750000, 4105000);
        add(bj, 110101, "东城区", "dongchengqu", 3, false, 11639000, 3990000, 11644000, 3995500);
        add(bj, 110102, "西城区", "xichengqu", 3, false, 11630000, 3990000, 11639000, 3995500);
        add(bj, 110105, "朝阳区", "chaoyangqu", 3, false, 11644000, 3980000, 11665000, 4005000);
        add(bj, 110106, "丰台区", "fengtaiqu", 3, false, 11612000, 3980000, 11644000, 3990000);
        add(bj, 110107, "石景山区", "shijingshanqu", 3, false, 11612000, 3990000, 11630000, 3995500);
        add(bj, 110108, "海淀区", "haidianqu", 3, false, 11612000, 3995500, 11644000, 4005000);
        add(bj, 110109, "门头沟区", "mentougouqu", 3, false, 11540000, 3980000, 11612000, 4020000);
        add(bj, 110111, "房山区", "fangshanqu", 3, false, 11540000, 3944000, 11620000, 3980000);
        add(bj, 110112, "通州区", "tongzhouqu", 3, false, 11665000, 3944000, 11695000, 4005000);
        add(bj, 110113, "顺义区", "shunyiqu", 3, false, 11650000, 4005000, 11695000, 4030000);
        add(bj, 110114, "昌平区", "changpingqu", 3, false, 11612000, 4005000, 11650000, 4030000);
        add(bj, 110115, "大兴区", "daxingqu", 3, false, 11620000, 3944000, 11665000, 3980000);
        add(bj, 110116, "怀柔区", "huairouqu", 3, false, 11612000, 4030000, 11675000, 4105000);
        add(bj, 110117, "平谷区", "pingguqu", 3, false, 11695000, 3944000, 11750000, 4030000);
        add(bj, 110118, "密云区", "miyunqu", 3, false, 11675000, 4030000, 11750000, 4105000);
        add(bj, 110119, "延庆区", "yanqingqu", 3, false, 11540000, 4020000, 11612000, 4105000);
        int sh = add(0, 310000, "上海市", "shanghaishi", 1, true, 12085000, 3070000, 12200000, 3190000);
        add(sh, 310101, "黄浦区", "huangpuqu", 3, false, 12146800, 3120000, 12154000, 3125000);
        add(sh, 310104, "徐汇区", "xuhuiqu", 3, false, 12143000, 3098000, 12154000, 3120000);
        add(sh, 310105, "长宁区", "changningqu", 3, false, 12130000, 3120000, 12143000, 3124000);
        add(sh, 310106, "静安区", "jinganqu", 3, false, 12143000, 3120000, 12146800, 3133000);
        add(sh, 310107, "普陀区", "putuoqu", 3, false, 12133000, 3124000, 12143000, 3133000);
        add(sh, 310109, "虹口区", "hongkouqu", 3, false, 12146800, 3125000, 12151000, 3133000);
        add(sh, 310110, "杨浦区", "yangpuqu", 3, false, 12151000, 3125000, 12154000, 3133000);
        add(sh, 310112, "闵行区", "minhangqu", 3, false, 12130000, 3093000, 12143000, 3120000);
        add(sh, 310113, "宝山区", "baoshanqu", 3, false, 12133000, 3133000, 12154000, 3145000);
        add(sh, 310114, "嘉定区", "jiadingqu", 3, false, 12085000, 3124000, 12133000, 3145000);
        add(sh, 310115, "浦东新区", "pudongxinqu", 3, false, 12154000, 3098000, 12200000, 3145000);
        add(sh, 310116, "金山区", "jinshanqu", 3, false, 12085000, 3070000, 12143000, 3093000);
        add(sh, 310117, "松江区", "songjiangqu", 3, false, 12085000, 3093000, 12130000, 3105000);
        add(sh, 310118, "青浦区", "qingpuqu", 3, false, 12085000, 3105000, 12130000, 3124000);
        add(sh, 310120, "奉贤区", "fengxianqu", 3, false, 12143000, 3070000, 12200000, 3098000);
        add(sh, 310151, "崇明区", "chongmingqu", 3, false, 12085000, 3145000, 12200000, 3190000);
        int gd = add(0, 440000, "广东省", "guangdongsheng", 1, false, 10960000, 2020000, 11730000, 2550000);
        // Guangzhou's districts leave out the corner of its area that Shenzhen's holds
        int gz = add(gd, 440100, "广州市", "guangzhoushi", 2, false, 11290000, 2250000, 11405000, 2390000);
        add(gz, 440104, "越秀区", "yuexiuqu", 3, false, 11325000, 2311000, 11331000, 2316000);
        add(gz, 440103, "荔湾区", "liwanqu", 3, false, 11290000, 2305000, 11325000, 2316000);
        add(gz, 440105, "海珠区", "haizhuqu", 3, false, 11325000, 2305000, 11340000, 2311000);
        add(gz, 440106, "天河区", "tianhequ", 3, false, 11331000, 2311000, 11340000, 2335000);
        add(gz, 440111, "白云区", "baiyunqu", 3, false, 11290000, 2316000, 11331000, 2335000);
        add(gz, 440112, "黄埔区", "huangpuqu", 3, false, 11340000, 2305000, 11362000, 2350000);
        add(gz, 440113, "番禺区", "panyuqu", 3, false, 11290000, 2287000, 11362000, 2305000);
        add(gz, 440114, "花都区", "huaduqu", 3, false, 11290000, 2335000, 11340000, 2390000);
        add(gz, 440115, "南沙区", "nanshaqu", 3, false, 11290000, 2250000, 11375000, 2287000);
        add(gz, 440117, "从化区", "conghuaqu", 3, false, 11340000, 2350000, 11405000, 2390000);
        add(gz, 440118, "增城区", "zengchengqu", 3, false, 11362000, 2287000, 11405000, 2350000);
        int sz = add(gd, 440300, "深圳市", "shenzhenshi", 2, false, 11375000, 2240000, 11465000, 2287000);
        add(sz, 440304, "福田区", "futianqu", 3, false, 11400000, 2240000, 11410000, 2260000);
        add(sz, 440303, "罗湖区", "luohuqu", 3, false, 11410000, 2240000, 11420000, 2262000);
        add(sz, 440305, "南山区", "nanshanqu", 3, false, 11390000, 2240000, 11400000, 2270000);
        add(sz, 440306, "宝安区", "baoanqu", 3, false, 11375000, 2240000, 11390000, 2287000);
        add(sz, 440307, "龙岗区", "longgangqu", 3, false, 11410000, 2262000, 11433000, 2287000);
        add(sz, 440308, "盐田区", "yantianqu", 3, false, 11420000, 2240000, 11433000, 2262000);
        add(sz, 440309, "龙华区", "longhuaqu", 3, false, 11400000, 2260000, 11410000, 2287000);
        add(sz, 440310, "坪山区", "pingshanqu", 3, false, 11433000, 2240000, 11465000, 2287000);
        add(sz, 440311, "光明区", "guangmingqu", 3, false, 11390000, 2270000, 11400000, 2287000);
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
