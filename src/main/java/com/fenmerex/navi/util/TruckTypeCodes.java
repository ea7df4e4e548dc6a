/*
 * Turns a truck name into its short code by scanning a two-column table; unknown names give the
 * empty string, as does "truck".
 */
package com.fenmerex.navi.util;

public class TruckTypeCodes {
    public static final String[][] CODE_TABLE = {
        {"kaxingzhe", "kxz"},
        {"qingqi", "qq"},
        {"anjiwuliu", "ajwl"},
        {"xg", "xg"},
        {"dongfeng", "df"},
        {"truck", ""}};

    public static String abbreviationOf(String truckName) {
        for(int i = 0; i < CODE_TABLE.length; i++) {
            // Exact, case-sensitive match and the first matching row wins; a null truckName throws
            // NullPointerException here.
            if(truckName.equals(CODE_TABLE[i][0])) {
                return CODE_TABLE[i][1];
            }
        }

        return "";
    }
}
