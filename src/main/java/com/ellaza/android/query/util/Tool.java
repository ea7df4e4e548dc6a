/*
 * Static helpers for numbers and coordinates. getEncryptNum writes an int as letters through
 * decryptionKey and getLocationNum reads such letters back through locationKey, the two tables
 * being inverses of each other; the other methods turn coordinates held as integers in 1/100000
 * degree into text or a Point, and parse numeric strings.
 */
package com.ellaza.android.query.util;

import android.graphics.Point;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;

import java.util.Hashtable;

public class Tool {
    private static Hashtable<String, String> locationKey = null;
    private static Hashtable<String, String> decryptionKey = null;

    static {
        locationKey = new Hashtable<String, String>();
        locationKey.put("a", "0");
        locationKey.put("b", "1");
        locationKey.put("e", "2");
        locationKey.put("f", "3");
        locationKey.put("n", "4");
        locationKey.put("m", "5");
        locationKey.put("k", "6");
        locationKey.put("l", "7");
        locationKey.put("g", "8");
        locationKey.put("h", "9");
        locationKey.put("-", "-");

        decryptionKey = new Hashtable<String, String>();
        decryptionKey.put("0", "a");
        decryptionKey.put("1", "b");
        decryptionKey.put("2", "e");
        decryptionKey.put("3", "f");
        decryptionKey.put("4", "n");
        decryptionKey.put("5", "m");
        decryptionKey.put("6", "k");
        decryptionKey.put("7", "l");
        decryptionKey.put("8", "g");
        decryptionKey.put("9", "h");
        decryptionKey.put("-", "-");
    }

    public static int getLocationNum(String stringKey) {
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < stringKey.length(); i++) {
                // A character missing from locationKey gives null, which StringBuffer appends as
                // the text null, so parseInt then fails and -1 is returned.
                sb.append(locationKey.get(String.valueOf(stringKey.charAt(i))));
            }
            if (!StringUtil.isEmpty(sb.toString())) {
                return Integer.parseInt(sb.toString());
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    public static String getEncryptNum(int localLat) {
        StringBuffer sb = new StringBuffer();
        String lat = String.valueOf(localLat);
        // Values under eight characters are padded on the left with a, which locationKey maps to
        // 0, so a three-digit value gives five pad letters plus three mapped ones and reads back
        // unchanged.
        if (lat.length() < 8) {
            for (int i = 0; i < 8 - lat.length(); i++) {
                sb.append("a");
            }
        }

        for (int j = 0; j < lat.length(); j++) {
            sb.append(decryptionKey.get(String.valueOf(lat.charAt(j))));
        }
        return sb.toString();
    }

    /**
     * 将以1/100000度为单位的经纬度转换为"lat,lon"格式的字符串
     */
    public static String getLatLonLocationStr(int lat, int lon) {
        // For example lat 4025000 and lon 11650000 give 40.25,116.5.
        return (double) lat / (double) 100000 + "," + (double) lon
                / (double) 100000;
    }

    public static Point getPointLocation(final String point) {
        Point retPoint = new Point();
        if (!point.contains(",")) {
            throw new RuntimeException("要解析的点格式错误");
        }
        // The first field is taken as longitude; a missing second field throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
        String[] lonLat = point.split(",");
        double lon = Double.parseDouble(lonLat[0]);
        double lat = Double.parseDouble(lonLat[1]);
        // The cast truncates toward zero, so 116.5,40.25 gives x 11650000 and y 4025000.
        int x = (int) (lon * 100000);
        int y = (int) (lat * 100000);
        retPoint.x = x;
        retPoint.y = y;
        return retPoint;
    }

    /**
     * 功能：将字符串转换为Integer
     *
     * @param number
     *            字符串
     * @return int 转换后的整数
     */
    public static Integer str2Int(String number) {
        if (Log.isLoggable(LogTag.QUERY, Log.DEBUG)) {
            Log.d(LogTag.QUERY, " -->> , number = " + number);
        }
        try {
            if (StringUtil.isNumeric(number)) {
                // Going through float drops any fraction and can round large values; anything
                // isNumeric rejects returns null.
                return (int) Float.parseFloat(number);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (Log.isLoggable(LogTag.FRAMEWORK, Log.ERROR)) {
                Log.e(LogTag.FRAMEWORK, e.toString());
            }
        }
        return null;
    }

}
