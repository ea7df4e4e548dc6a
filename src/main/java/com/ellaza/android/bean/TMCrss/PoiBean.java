/*
 * Stores a point of interest as a name, display and navigation coordinates held as decimal-degree
 * strings, and a type name, with Gson exposing those fields. The Poi constructor turns Poi's
 * integer coordinates into five-decimal strings and sets the display and navigation pairs to the
 * same values. toPoi turns only the display pair back into integers and uses them for both Poi
 * pairs. The JSON methods build text by concatenation without escaping. equals and hashCode
 * compare the name and the four coordinate strings.
 */
package com.ellaza.android.bean.TMCrss;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PoiBean implements Serializable {

    @Expose
    public String name;

    @Expose
    public String visiableLat;

    @Expose
    public String visiableLon;

    @Expose
    public String naviLat;

    @Expose
    public String naviLon;

    /**
     * Held as the POIType name so Gson writes a plain string; getTagType maps it back with
     * valueOf.
     */
    @Expose
    private String tagType = POIType.CLICK_POI.getPoiTypeName();

    /**
     * Prints exactly five decimals and no minimum integer digits, so 0.5 prints as ".50000".
     * DecimalFormat(String) takes symbols from the default locale, so the decimal separator
     * follows the device locale.
     */
    private DecimalFormat poiFormat = new DecimalFormat("###.00000");

    public PoiBean() {

    }

    /**
     * Divides Poi's integer coordinates by 100000 through formatNumber. For example, lat 3991378
     * becomes "39.91378", stored in both visiableLat and naviLat.
     */
    public PoiBean(@NonNull Poi poi) {
        this.name = poi.getName();
        poi.getLat();
        this.visiableLat = formatNumber(poi.getLat());
        this.visiableLon = formatNumber(poi.getLon());
        this.naviLat = formatNumber(poi.getLat());
        this.naviLon = formatNumber(poi.getLon());

        if ( Log.isLoggable(LogTag.UI, Log.INFO) ) {
            Log.i(LogTag.UI, " -->> , this = PoiBean, this = " + this);
        }

        if ( Log.isLoggable(LogTag.UI, Log.INFO) ) {
            Log.i(LogTag.UI, " -->> , this = Poi, this = " + poi);
        }

    }

    public PoiBean(String name, String visiableLat, String visiableLon, String naviLat, String naviLon) {
        this.name = name;
        this.visiableLat = visiableLat;
        this.visiableLon = visiableLon;
        this.naviLat = naviLat;
        this.naviLon = naviLon;
    }

    public void setTagType(POIType tagType) {
        this.tagType = tagType.getPoiTypeName();
    }

    public POIType getTagType() {
        if ( Log.isLoggable(LogTag.TMCRSS, Log.INFO)) {
            Log.i(LogTag.TMCRSS, "poi 类型>>>" + tagType);
        }
        // Enum valueOf looks up by constant name. It throws IllegalArgumentException when tagType
        // matches no constant and NullPointerException when tagType is null.
        return POIType.valueOf(tagType);
    }

    public void setTagType(String tagType) {
        // Accepts any string; it is checked only when getTagType calls valueOf.
        this.tagType = tagType;
    }

    public Poi toPoi() {
        Poi poi = new Poi();

        if (Log.isLoggable(LogTag.ROUTE, Log.INFO) ) {
            Log.i(LogTag.ROUTE, "toPoi 方法: visiableLat>" + visiableLat + "; visiableLon>" + visiableLon);
        }

        // The dot-stripped strings are only logged. Parsing scales the decimal degrees by 100000,
        // so "39.91378" and "39.913780" both give 3991378.
        String lonStr = visiableLon.replace(".", "");
        String latStr = visiableLat.replace(".", "");

        if (Log.isLoggable(LogTag.ROUTE, Log.INFO) ) {
            Log.i(LogTag.ROUTE, "toPoi 方法 replace 后: lat>" + latStr + "; lon>" + lonStr);
        }

        // Math.round before the cast absorbs floating error: 116.395694 * 100000 is 11639569.4 and
        // rounds to 11639569. naviLat and naviLon are not read here. A non-numeric string throws
        // NumberFormatException.
        int lon = (int) Math.round(Double.parseDouble(visiableLon) * 100000d);
        int lat = (int) Math.round(Double.parseDouble(visiableLat) * 100000d);

        poi.setName(this.name);
        poi.setNaviLon(lon);
        poi.setNaviLat(lat);
        poi.setLon(lon);
        poi.setLat(lat);

        return poi;
    }

    private String wrapAfterSplite(@NonNull String lonStr) {

        String[] lonArr = lonStr.split(".");
        StringBuilder sb = new StringBuilder();
        for (String s : lonArr) {
            sb.append(s);
        }
        return String.valueOf(sb);
    }

    @Override
    public String toString() {
        return "PoiBean{" + "name='" + name + '\'' + ", visiableLat='" + visiableLat + '\'' + ", visiableLon='" + visiableLon + '\'' + ", naviLat='" + naviLat + '\'' + ", naviLon='" + naviLon + '\'' + ", tagType='" + tagType
                + '\'' + '}';
    }

    /**
     * {"name":"name1", "customData":"{\"tagType\":\"fav\"}", "naviLat":"39.913780", "naviLon":"116.395694","visiableLat":"39.913780","visiableLon":"116.395694"
     * }
     */
    public String convertToJson() {
        // Values go in unescaped, so a quote in name stays raw in the output, and a null field
        // appears as the quoted text "null".
        String nameTag = "\"" + "name" + "\"" + ":" + "\"" + name + "\"";

        // customData is a JSON string whose content is escaped JSON. For tagType fav it gives
        // "customData":"{\"tagType\":\"fav\"}", matching the sample above.
        String customDataTag = "\"" + "customData" + "\"" + ":" + "\"" + "{" + "\\" + "\"" + "tagType" + "\\" + "\"" + ":" + "\\" + "\"" + tagType + "\\" + "\"" + "}" + "\"";

        // Keys come from the string literals, not the local variable names. The output order is
        // name, customData, visiableLat, visiableLon, naviLat, naviLon.
        String visiableLonTag = "\"" + "visiableLat" + "\"" + ":" + "\"" + visiableLat + "\"";
        String visiableLatTag = "\"" + "visiableLon" + "\"" + ":" + "\"" + visiableLon + "\"";

        String naviLonTag = "\"" + "naviLat" + "\"" + ":" + "\"" + naviLat + "\"";
        String naviLatTag = "\"" + "naviLon" + "\"" + ":" + "\"" + naviLon + "\"";

        String json = StringUtil.valueOf(new StringBuilder().append("{")
                                         .append(nameTag)
                                         .append(",")
                                         .append(customDataTag)
                                         .append(",")
                                         .append(visiableLonTag)
                                         .append(",")
                                         .append(visiableLatTag)
                                         .append(",")
                                         .append(naviLonTag)
                                         .append(",")
                                         .append(naviLatTag)
                                         .append("}"));
        return json;
    }

    /**
     * Same pairs as convertToJson without customData, so tagType is not written.
     */
    public String convertToJsonNoBrace() {
        String nameTag = "\"" + "name" + "\"" + ":" + "\"" + name + "\"";

        String visiableLonTag = "\"" + "visiableLat" + "\"" + ":" + "\"" + visiableLat + "\"";
        String visiableLatTag = "\"" + "visiableLon" + "\"" + ":" + "\"" + visiableLon + "\"";

        String naviLatTag = "\"" + "naviLat" + "\"" + ":" + "\"" + naviLat + "\"";
        String naviLonTag = "\"" + "naviLon" + "\"" + ":" + "\"" + naviLon + "\"";

        return "{" +
                nameTag  + "," +
                visiableLonTag  + "," +
                visiableLatTag  + "," +
                naviLatTag + "," +
                naviLonTag +
                "}";
    }

    /**
     * tagType is left out, so two beans that differ only in type are equal.
     */
    @Override
    public boolean equals(Object o) {
        if ( this == o )
            return true;
        if ( o == null || getClass() != o.getClass() )
            return false;

        PoiBean poiBean = (PoiBean) o;

        if ( name != null ? !name.equals(poiBean.name) : poiBean.name != null )
            return false;
        if ( visiableLat != null ? !visiableLat.equals(poiBean.visiableLat) : poiBean.visiableLat != null )
            return false;
        if ( visiableLon != null ? !visiableLon.equals(poiBean.visiableLon) : poiBean.visiableLon != null )
            return false;
        if ( naviLat != null ? !naviLat.equals(poiBean.naviLat) : poiBean.naviLat != null )
            return false;
        return naviLon != null ? naviLon.equals(poiBean.naviLon) : poiBean.naviLon == null;
    }

    /**
     * Uses the same five fields as equals, so equal beans hash alike whatever their tagType.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (visiableLat != null ? visiableLat.hashCode() : 0);
        result = 31 * result + (visiableLon != null ? visiableLon.hashCode() : 0);
        result = 31 * result + (naviLat != null ? naviLat.hashCode() : 0);
        result = 31 * result + (naviLon != null ? naviLon.hashCode() : 0);
        return result;
    }

    private String formatNumber(int num) {
        // 11639569 / 100000d is 116.39569, formatted as "116.39569". Values with more digits are
        // rounded to five decimals, half-even by DecimalFormat's default.
        return poiFormat.format(num / 100000d);
    }
}
