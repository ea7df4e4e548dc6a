/*
 * Maps a turn-type code to a drawable resource id using two separate tables. getTurnIcon picks
 * from the fdnavi_turn_icons set, and getNaviTurnIcon picks from the fdnavi_navi_turn_icons set
 * plus start and end markers. Both are stateless switch lookups, and any code without its own case
 * falls to the default branch. The codes span 0 to 53 and a second group from 1002 to 1020, each
 * with gaps.
 */
package com.ellaza.android.util;

import com.ellaza.android.mapbarmap.R;

public class TurnIconResources {
    /**
     * Codes 43 to 48 have no case here, unlike in getNaviTurnIcon, so they get the default icon 0.
     * The same applies to negative codes, codes from 54 to 1001, and 1000-range codes not listed.
     * Example: getTurnIcon(45) returns fdnavi_turn_icons0, while getNaviTurnIcon(45) returns
     * fdnavi_navi_turn_icons45.
     */
    public static int getTurnIcon(int turnType) {
        int resId;
        switch (turnType) {
        // Case 0 shares the default branch, so code 0 and an unknown code cannot be told apart by
        // the returned id.
        case 0:
        default:
            resId = R.drawable.fdnavi_turn_icons0;// 默认图标
            break;
        case 1:
            // From 1 to 42, each code picks the drawable whose name ends in that same number, so
            // adding a code in this range means adding both the case and a drawable of matching
            // name.
            resId = R.drawable.fdnavi_turn_icons1;
            break;
        case 2:
            resId = R.drawable.fdnavi_turn_icons2;
            break;
        case 3:
            resId = R.drawable.fdnavi_turn_icons3;
            break;
        case 4:
            resId = R.drawable.fdnavi_turn_icons4;
            break;
        case 5:
            resId = R.drawable.fdnavi_turn_icons5;
            break;
        case 6:
            resId = R.drawable.fdnavi_turn_icons6;
            break;
        case 7:
            resId = R.drawable.fdnavi_turn_icons7;
            break;
        case 8:
            resId = R.drawable.fdnavi_turn_icons8;
            break;
        case 9:
            resId = R.drawable.fdnavi_turn_icons9;
            break;
        case 10:
            resId = R.drawable.fdnavi_turn_icons10;
            break;
        case 11:
            resId = R.drawable.fdnavi_turn_icons11;
            break;
        case 12:
            resId = R.drawable.fdnavi_turn_icons12;
            break;
        case 13:
            resId = R.drawable.fdnavi_turn_icons13;
            break;
        case 14:
            resId = R.drawable.fdnavi_turn_icons14;
            break;
        case 15:
            resId = R.drawable.fdnavi_turn_icons15;
            break;
        case 16:
            resId = R.drawable.fdnavi_turn_icons16;
            break;
        case 17:
            resId = R.drawable.fdnavi_turn_icons17;
            break;
        case 18:
            resId = R.drawable.fdnavi_turn_icons18;
            break;
        case 19:
            resId = R.drawable.fdnavi_turn_icons19;
            break;
        case 20:
            resId = R.drawable.fdnavi_turn_icons20;
            break;
        case 21:
            resId = R.drawable.fdnavi_turn_icons21;
            break;
        case 22:
            resId = R.drawable.fdnavi_turn_icons22;
            break;
        case 23:
            resId = R.drawable.fdnavi_turn_icons23;
            break;
        case 24:
            resId = R.drawable.fdnavi_turn_icons24;
            break;
        case 25:
            resId = R.drawable.fdnavi_turn_icons25;
            break;
        case 26:
            resId = R.drawable.fdnavi_turn_icons26;
            break;
        case 27:
            resId = R.drawable.fdnavi_turn_icons27;
            break;
        case 28:
            resId = R.drawable.fdnavi_turn_icons28;
            break;

        case 29:
            resId = R.drawable.fdnavi_turn_icons29;
            break;
        case 30:
            resId = R.drawable.fdnavi_turn_icons30;
            break;

        case 31:
            resId = R.drawable.fdnavi_turn_icons31;
            break;
        // The switch dispatches by value, so case order does not matter: 33 is listed before 32,
        // and reordering the cases changes no result.
        case 33:
            resId = R.drawable.fdnavi_turn_icons33;
            break;
        case 32:
            resId = R.drawable.fdnavi_turn_icons32;
            break;
        case 34:
            resId = R.drawable.fdnavi_turn_icons34;
            break;
        case 35:
            resId = R.drawable.fdnavi_turn_icons35;
            break;
        case 36:
            resId = R.drawable.fdnavi_turn_icons36;
            break;
        case 37:
            resId = R.drawable.fdnavi_turn_icons37;
            break;
        case 38:
            resId = R.drawable.fdnavi_turn_icons38;
            break;
        case 39:
            resId = R.drawable.fdnavi_turn_icons39;
            break;
        case 40:
            resId = R.drawable.fdnavi_turn_icons40;
            break;

        case 41:
            resId = R.drawable.fdnavi_turn_icons41;
            break;
        case 42:
            resId = R.drawable.fdnavi_turn_icons42;
            break;
        // The jump from 42 to 49 is a gap: 43 to 48 reach the default branch in this method.
        case 49:
            resId = R.drawable.fdnavi_turn_icons49;
            break;
        case 50:
            resId = R.drawable.fdnavi_turn_icons50;
            break;
        case 51:
            resId = R.drawable.fdnavi_turn_icons51;
            break;
        case 52:
            resId = R.drawable.fdnavi_turn_icons52;
            break;
        case 53:
            // Code 53 returns the drawable used for code 5, so 5 and 53 show the same icon.
            resId = R.drawable.fdnavi_turn_icons5;
            break;
        case 1016:
            // Codes from here on form a separate 1000-range group, listed out of numeric order;
            // only 1002, 1004, 1007 and 1012 to 1020 have cases, and 1003, 1005, 1006 and 1008 to
            // 1011 fall to the default.
            resId = R.drawable.fdnavi_turn_icons1016;
            break;
        case 1015:
            // In this table, code 1015 returns the 1016 drawable; getNaviTurnIcon instead maps
            // 1015 to a drawable of its own.
            resId = R.drawable.fdnavi_turn_icons1016;
            break;
        case 1014:
            resId = R.drawable.fdnavi_turn_icons1014;
            break;
        case 1013:
            resId = R.drawable.fdnavi_turn_icons1013;
            break;
        case 1012:
            resId = R.drawable.fdnavi_turn_icons1012;
            break;
        case 1004:
            resId = R.drawable.fdnavi_turn_icons1004;
            break;
        case 1018:
            resId = R.drawable.fdnavi_turn_icons1018;
            break;
        case 1007:
            resId = R.drawable.fdnavi_turn_icons1007;
            break;
        case 1019:
            resId = R.drawable.fdnavi_turn_icons1019;
            break;
        case 1020:
            resId = R.drawable.fdnavi_turn_icons1020;
            break;
        case 1017:
            resId = R.drawable.fdnavi_turn_icons1017;
            break;

        case 1002:
            resId = R.drawable.fdnavi_turn_icons1002;
            break;
        }
        // The compiler accepts returning resId because every path assigns it: the default branch
        // covers every code that has no case.
        return resId;

    }
    
    /**
     * Uses the same code space as getTurnIcon but draws from the second drawable set. Three codes
     * map to route markers instead of turn arrows: 0 and unknown codes to the start image, 1 to
     * the end image, and 31 to the route-start image. Only this method has cases for 43 to 48.
     */
    public static int getNaviTurnIcon(int turnType) {
        int resId;
        switch (turnType) {
        case 0:
        default:
            resId = R.drawable.fdnavi_navi_start;// 起始点
            break;
        case 1:
            resId = R.drawable.fdnavi_ic_route_end_portrait;// 终点
            break;
        case 2:
            // From 2 upward, codes other than 31 and 53 pick the fdnavi_navi_turn_icons drawable
            // whose number matches the code.
            resId = R.drawable.fdnavi_navi_turn_icons2;
            break;
        case 3:
            resId = R.drawable.fdnavi_navi_turn_icons3;
            break;
        case 4:
            resId = R.drawable.fdnavi_navi_turn_icons4;
            break;
        case 5:
            resId = R.drawable.fdnavi_navi_turn_icons5;
            break;
        case 6:
            resId = R.drawable.fdnavi_navi_turn_icons6;
            break;
        case 7:
            resId = R.drawable.fdnavi_navi_turn_icons7;
            break;
        case 8:
            resId = R.drawable.fdnavi_navi_turn_icons8;
            break;
        case 9:
            resId = R.drawable.fdnavi_navi_turn_icons9;
            break;
        case 10:
            resId = R.drawable.fdnavi_navi_turn_icons10;
            break;
        case 11:
            resId = R.drawable.fdnavi_navi_turn_icons11;
            break;
        case 12:
            resId = R.drawable.fdnavi_navi_turn_icons12;
            break;
        case 13:
            resId = R.drawable.fdnavi_navi_turn_icons13;
            break;
        case 14:
            resId = R.drawable.fdnavi_navi_turn_icons14;
            break;
        case 15:
            resId = R.drawable.fdnavi_navi_turn_icons15;
            break;
        case 16:
            resId = R.drawable.fdnavi_navi_turn_icons16;
            break;
        case 17:
            resId = R.drawable.fdnavi_navi_turn_icons17;
            break;
        case 18:
            resId = R.drawable.fdnavi_navi_turn_icons18;
            break;
        case 19:
            resId = R.drawable.fdnavi_navi_turn_icons19;
            break;
        case 20:
            resId = R.drawable.fdnavi_navi_turn_icons20;
            break;
        case 21:
            resId = R.drawable.fdnavi_navi_turn_icons21;
            break;
        case 22:
            resId = R.drawable.fdnavi_navi_turn_icons22;
            break;
        case 23:
            resId = R.drawable.fdnavi_navi_turn_icons23;
            break;
        case 24:
            resId = R.drawable.fdnavi_navi_turn_icons24;
            break;
        case 25:
            resId = R.drawable.fdnavi_navi_turn_icons25;
            break;
        case 26:
            resId = R.drawable.fdnavi_navi_turn_icons26;
            break;
        case 27:
            resId = R.drawable.fdnavi_navi_turn_icons27;
            break;
        case 28:
            resId = R.drawable.fdnavi_navi_turn_icons28;
            break;

        case 29:
            resId = R.drawable.fdnavi_navi_turn_icons29;
            break;
        case 30:
            resId = R.drawable.fdnavi_navi_turn_icons30;
            break;

        case 31:
            // Code 31 uses a route-start image here but fdnavi_turn_icons31 in getTurnIcon, so the
            // two tables give different kinds of icon for codes 0, 1 and 31.
            resId = R.drawable.fdnavi_ic_route_start_portrait;// 起点
            break;
        case 33:
            resId = R.drawable.fdnavi_navi_turn_icons33;
            break;
        case 32:
            resId = R.drawable.fdnavi_navi_turn_icons32;
            break;
        case 34:
            resId = R.drawable.fdnavi_navi_turn_icons34;
            break;
        case 35:
            resId = R.drawable.fdnavi_navi_turn_icons35;
            break;
        case 36:
            resId = R.drawable.fdnavi_navi_turn_icons36;
            break;
        case 37:
            resId = R.drawable.fdnavi_navi_turn_icons37;
            break;
        case 38:
            resId = R.drawable.fdnavi_navi_turn_icons38;
            break;
        case 39:
            resId = R.drawable.fdnavi_navi_turn_icons39;
            break;
        case 40:
            resId = R.drawable.fdnavi_navi_turn_icons40;
            break;

        case 41:
            resId = R.drawable.fdnavi_navi_turn_icons41;
            break;
        case 42:
            resId = R.drawable.fdnavi_navi_turn_icons42;
            break;
        // Codes 43 to 48 have cases only in this method; getTurnIcon sends them to its default
        // branch.
        case 43:
            resId = R.drawable.fdnavi_navi_turn_icons43;
            break;
        case 44:
            resId = R.drawable.fdnavi_navi_turn_icons44;
            break;
        case 45:
            resId = R.drawable.fdnavi_navi_turn_icons45;
            break;
        case 46:
            resId = R.drawable.fdnavi_navi_turn_icons46;
            break;
        case 47:
            resId = R.drawable.fdnavi_navi_turn_icons47;
            break;
        case 48:
            resId = R.drawable.fdnavi_navi_turn_icons48;
            break;
        case 49:
            resId = R.drawable.fdnavi_navi_turn_icons49;
            break;
        case 50:
            resId = R.drawable.fdnavi_navi_turn_icons50;
            break;
        case 51:
            resId = R.drawable.fdnavi_navi_turn_icons51;
            break;
        case 52:
            resId = R.drawable.fdnavi_navi_turn_icons52;
            break;
        case 53:
            // As in getTurnIcon, code 53 reuses this set's code-5 drawable.
            resId = R.drawable.fdnavi_navi_turn_icons5;
            break;
        case 1016:
            resId = R.drawable.fdnavi_navi_turn_icons1016;
            break;
        case 1015:
            // Code 1015 has its own drawable here, rather than the 1016 one that getTurnIcon
            // returns.
            resId = R.drawable.fdnavi_navi_turn_icons1015;
            break;
        case 1014:
            resId = R.drawable.fdnavi_navi_turn_icons1014;
            break;
        case 1013:
            resId = R.drawable.fdnavi_navi_turn_icons1013;
            break;
        case 1012:
            resId = R.drawable.fdnavi_navi_turn_icons1012;
            break;
        case 1004:
            resId = R.drawable.fdnavi_navi_turn_icons1004;
            break;
        case 1018:
            resId = R.drawable.fdnavi_navi_turn_icons1018;
            break;
        case 1007:
            resId = R.drawable.fdnavi_navi_turn_icons1007;
            break;
        case 1019:
            resId = R.drawable.fdnavi_navi_turn_icons1019;
            break;
        case 1020:
            resId = R.drawable.fdnavi_navi_turn_icons1020;
            break;
        case 1017:
            resId = R.drawable.fdnavi_navi_turn_icons1017;
            break;

        case 1002:
            resId = R.drawable.fdnavi_navi_turn_icons1002;
            break;
        }
        return resId;

    }

}
