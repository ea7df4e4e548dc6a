/*
 * Converts between integer map coordinates scaled by 100000 and their float or text forms, expands
 * rectangles, and parses a rectangle from a four-point string. toRect and toPoint multiply and
 * truncate toward zero, while toCoordinateString divides. copyPois copies list references only.
 */
package com.ellaza.android.util.geo;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ellaza.android.query.bean.Poi;

import java.util.LinkedList;
import java.util.List;

/**
 * 关于经纬度、坐标的一些操作
 */
public class GeoUtils {
	/**
	 * 将经纬度数据转换为字符串数据
	 * 
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @return 例如 39.12345,116.12345
	 */
	public static String toCoordinateString(int lon, int lat) {
		// Latitude comes first even though the parameters are (lon, lat): lon 11612345 and lat
		// 3912345 give "39.12345,116.12345". Whole values print with a trailing ".0", so lat
		// 3900000 gives "39.0".
		return lat / 100000. + "," + lon / 100000.;
	}

	/**
	 * 将{@code RectF}转换为对应的{@code Rect}。
	 * <p>
	 * 为避免尺寸丢失将放大100,000倍。实际应用中需要进行缩小处理。
	 * 
	 * @param rectF
	 *            要转换的{@code RectF}
	 * @return 返回转换后的{@code Rect}
	 */
	public static Rect toRect(RectF rectF) {
		return new Rect((int) (rectF.left * 100000.0), (int) (rectF.top * 100000.0),
				(int) (rectF.right * 100000.0), (int) (rectF.bottom * 100000.0));
	}

	public static Rect expandRect(Rect rect, float s) {
		int tw = rect.right - rect.left;
		int th = rect.bottom - rect.top;
		float os = s - 1;
		// Each side moves out by half of size*(s-1), truncated to int before halving. For example,
		// (0,0,100,50) with s=1.5 gives (-25,-12,125,62). s=1 leaves the rectangle unchanged, and
		// s<1 shrinks it.
		int left = rect.left - (int) (tw * os) / 2;
		int top = rect.top - (int) (th * os) / 2;
		int right = rect.right + (int) (tw * os) / 2;
		int bottom = rect.bottom + (int) (th * os) / 2;
		return new Rect(left, top, right, bottom);
	}

	/**
	 * 将{@code PointF}转换为对应的{@code Point}。
	 * <p>
	 * 为避免尺寸丢失将放大100,000倍。实际应用中需要进行缩小处理。
	 * 
	 * @param pointF
	 *            要转换的{@code PointF}
	 * @return 返回转换后的{@code Point}
	 */
	public static Point toPoint(PointF pointF) {
		return new Point((int) (pointF.x * 100000.0), (int) (pointF.y * 100000.0));
	}

	/**
	 * 拷贝poi列表
	 */
	public static List<Poi> copyPois(List<Poi> pois) {
		// This is a shallow copy: the new LinkedList holds the same Poi objects, so changing a Poi
		// affects both lists.
		List<Poi> result = new LinkedList<Poi>();
		if (pois == null || pois.size() == 0) {
			return result;
		}
		for (int i = 0, size = pois.size(); i < size; i++) {
			Poi poi = pois.get(i);
			result.add(poi);
		}
		return result;

	}

	/**
	 * 空实现。
	 */
	public static void clearPoi(Poi poi) {
	}

	/**
	 * 始终返回 false。
	 */
	public static boolean checkValue(String value) {
		return false;
	}

	/**
	 * 生成坐标点
	 * 
	 * @param y
	 *            纬度
	 * @param x
	 *            经度
	 * @return 坐标点
	 */
	public static Point createPoint(int y, int x) {
		// Arguments arrive as (y, x) but Point takes (x, y), so createPoint(lat, lon) yields
		// Point(lon, lat).
		return new Point(x, y);
	}

	/**
	 * 将字符串中的矩形信息从字符串解析出来
	 * 
	 * @param rect
	 *            矩形字符串
	 * @return 矩形信息
	 */
	public static RectF parseRectF(String rect) {
		if (rect != null && rect.contains(";")) {
			// Expects four "x,y" points in the order bottom-left;top-right;top-left;bottom-right.
			// Fewer parts throw ArrayIndexOutOfBoundsException, and a bad number throws
			// NumberFormatException. Null input or input without ';' returns null.
			String[] pointArr = rect.split(";");
			String bl = pointArr[0];
			String tr = pointArr[1];
			String tl = pointArr[2];
			String br = pointArr[3];
			String[] blArr = bl.split(",");
			String[] trArr = tr.split(",");
			String[] tlArr = tl.split(",");
			String[] brArr = br.split(",");
			float left = Float.valueOf(blArr[0]);
			float top = Float.valueOf(trArr[1]);
			float right = Float.valueOf(tlArr[0]);
			float bottom = Float.valueOf(brArr[1]);
			// The values go to RectF as (right, bottom, left, top): "1,2;3,4;5,6;7,8" reads left
			// 1, top 4, right 5 and bottom 8, and yields RectF(5, 8, 1, 4).
			return new RectF(right, bottom, left, top);
		}
		return null;
	}
}
