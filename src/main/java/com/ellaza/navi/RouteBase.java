/*
 * Wraps a native route handle and forwards every query to a static native method, passing the
 * handle as the first argument. The constructor adds one native reference for each non-zero handle
 * and records the wrapper in a shared static list. release() drops that reference once and sets
 * the handle to zero. releaseAll() calls release() on every recorded wrapper and then empties the
 * list. Once the handle is zero, every query skips the native call and returns a fixed fallback:
 * 0, false, null, -1, or a specific default such as 1 for getType and getTmcStyle and 8 for
 * getSegmentPriority.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;

import java.util.ArrayList;

/**
 * 此类的实例是只读的，不能改变其属性。只能通过一次出行规划生成一个此类的实例。根据此类的实例，可以获取描述路线的各种数据。
 */
public class RouteBase {
	private static final String TAG = "[RouteBase]";
	/**
	 * Native route handle that every method checks before calling native code; 0 means the wrapper
	 * was built without a route or has been released, and it turns every query into its fallback
	 * value.
	 */
	private long mRouteBase = 0;
	/**
	 * Guards the registry list and the add-ref that goes with each entry. release() on a single
	 * instance also takes this lock.
	 */
	private static Object mSynObject = new Object();
	/**
	 * Holds every wrapper constructed with a non-zero handle, including several wrappers over the
	 * same handle, since each construction adds its own reference. Entries are removed only by
	 * releaseAll, so this list keeps each registered wrapper strongly reachable until then.
	 */
	private static ArrayList<RouteBase> mNeedReleasedRouteBases = new ArrayList<RouteBase>();
	public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE;
	

	/**
	 * Values accepted by setTmcStyle and returned by getTmcStyle; getTmcStyle falls back to normal
	 * (1) when the handle is zero.
	 */
	public class TmcStyle {
		public final static int normal = 1;
		public final static int weaker = 2;
	}
	
	/**
	 * Values compared against getType; a released wrapper reports 1, which is the offline value.
	 */
	public class Type {
		/**
		 * 离线算路
		 */
		public static final int offline = 1;
		/**
		 * 在线算路
		 */
		public static final int online = 2;
	}
	
	/**
	 * The two constants occupy distinct bits, so a value from getRouteCustomFlag can carry both
	 * and each is tested with a bitwise AND, e.g. 0x03 & strict gives 0x02.
	 */
	public class RouteCustomFlag {
		/**
		 * 极光限速路线
		 */
		public static final int exp_route = 0x01;
		/**
		 * 极光严限路线
		 */
		public static final int strict = 0x02;
	}
	

	/**
	 * A zero handle takes no native reference and is not registered, so the wrapper stays inert
	 * and every query returns its fallback. A non-zero handle gets one add-ref per construction,
	 * so two wrappers over one handle need two releases.
	 */
	public RouteBase(long handle) {
		mRouteBase = handle;

		if (mRouteBase != 0) {
			synchronized (mSynObject) {// 引用+1，持有RouteBase的地方都需要引用+1
				// The add-ref and the registration happen under the same lock, so releaseAll never
				// sees a wrapper whose reference has been added but which is not yet in the list.
				RouteBase.nativeAddRef(handle);
				mNeedReleasedRouteBases.add(this);
			}
		}
	}

	/**
	 * 获取RouteBase的指针
	 *
	 * @return 指针
	 */
	public long getRouteBase() {
		// Returns 0 after release() or releaseAll(), so callers storing the raw handle must read
		// it before releasing.
		return mRouteBase;
	}

	/*
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit handle into an int by XOR-ing its high and low halves. For example,
		// handle 0x100000002 gives 0x100000003, which casts to 3, so the result is 31 * 1 + 3 =
		// 34. Because release() zeroes the handle, the hash changes after release, and a released
		// wrapper can no longer be found in a hash-based collection under its old hash.
		result = prime * result + (int) (mRouteBase ^ (mRouteBase >>> 32));
		return result;
	}

	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RouteBase other = (RouteBase) obj;
		// Equality depends only on the handle, so two wrappers over the same native route are
		// equal, and any two released wrappers are also equal because both handles are 0.
		if (mRouteBase != other.mRouteBase) {
			return false;
		}
		return true;
	}
	
	/**
	 * 根据路段索引号获取双向路段id
	 *
	 * @param index 路段索引号
	 *            <li>range:0~路段个数-1
	 * @return 路段id
	 */
	public long getDSegmentIdByIndex(int index) {
		if (this.mRouteBase != 0) {
			return nativeGetDSegmentIdByIndex(mRouteBase, index);
		}
		// Uses -1 as the fallback here, unlike most other queries, which fall back to 0.
		return -1;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (0 != mRouteBase) {
				nativeRelease(mRouteBase);
				mRouteBase = 0;
			}
		} finally {
			// Placed in finally so the superclass finalizer still runs even if the native release
			// throws.
			super.finalize();
		}
	}

	/**
	 * 获取路线的类型。
	 *
	 * @return 路线类型
	 */
	public int getType() {
		int result = 0;
		if (this.mRouteBase != 0) {
			result = nativeGetType(this.mRouteBase);
		}else {
			// A released or empty wrapper reports 1, the Type.offline value, rather than 0.
			result = 1;
		}
		return result;
	}

	/**
	 * 获取路线长度（单位：米）
	 */
	public int getLength() {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The fallback 0 cannot be told apart from a real zero-length route, so callers that
			// care must check getRouteBase() first.
			result = nativeGetLength(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取路线预计时间（秒）
	 */
	public int getEstimatedTime() {
		int result = 0;
		if (this.mRouteBase != 0) {
			// Result is in seconds per the method doc; 0 when the handle is zero.
			result = nativeGetEstimatedTime(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取路线的收费（单位：分）<br>
	 */
	public int getToolCharge() {
        int result = 0;
        if (this.mRouteBase != 0) {
            // Calls its own native entry, separate from the one used by getTollCharge, although
            // both fall back to 0.
            result = nativeGetToolCharge(this.mRouteBase);
        }
        return result;
    }

    /**
	 * 获取产生该路线的出行规划
	 *
	 * @return RoutePlan
	 */
	public RoutePlan getPlan() {
		RoutePlan result = null;
		if (this.mRouteBase != 0) {
			// Whatever plan object the native side returns is passed through unchanged; null is
			// returned when the wrapper holds no handle.
			result = nativeGetPlan(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取汽车初始方向
	 *
	 * @return 当前方向。 <li>以正北为基准，顺时针旋转角度。 <li>范围：0~359
	 */
	public int getStartDirection() {
		int result = 0;

		if (this.mRouteBase != 0) {
			result = nativeGetStartDirection(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取路线的包围盒
	 *
	 * <li>可能返回null
	 * @return 包围盒
	 */
	public Rect getBoundingBox() {
		Rect result = null;
		if (this.mRouteBase != 0) {
			result = nativeGetBoundingBox(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取该路线的起始点坐标
	 *
	 * <li>可能返回null
	 * @return 坐标
	 */
	public Point getFirstShapePoint() {
		Point result = null;
		if (this.mRouteBase != 0) {
			result = nativeGetFirstShapePoint(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取该路线的目的地坐标
	 *
	 * @return 坐标信息。
	 */
	public Point getLastShapePoint() {
		Point result = null;
		if (this.mRouteBase != 0) {
			result = nativeGetLastShapePoint(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取用于导航的路线的描述文件中的当前指令位置。
	 *
	 * @param segmentNum
	 *            当前路段索引
	 * @return 指令位置。
	 */
	public int getCurrentIndexInDescriptions(int segmentNum) {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The fallback 0 is also a valid description index, so a released wrapper silently
			// points callers at the first instruction.
			result = nativeGetCurrentIndexInDescriptions(this.mRouteBase,
					segmentNum);
		}
		return result;
	}

	/**
	 * 获取路况描述项的路况的TmcSections
	 *
	 * @param itemIndex
	 *            描述项索引
	 * @return TMCSections
	 *         <li>可能返回null
	 */
	public TmcSections getDescriptionItemTmcSection(int itemIndex) {
		TmcSections result = null;
		// Negative item indexes are rejected here before reaching native code. Most other
		// index-taking methods pass any index straight through.
		if (this.mRouteBase != 0 && itemIndex >= 0) {
			result = nativeGetDescriptionItemTmcSection(this.mRouteBase,
					itemIndex);
		}
		return result;
	}
	
    /**
     * 获取路线的路况更新时间
     *
     * @return 路况更新时间
     */
    public DateTime getTmcTime() {
        DateTime result = null;
        if (this.mRouteBase != 0) {
            result = nativeGetTmcTime(this.mRouteBase);
        }
        return result;
    }

	/**
	 * 获取路线的路段总个数
	 *
	 * @return 路线的路段总个数
	 */
	public int getSegmentNumber() {
		int result = 0;

		if (this.mRouteBase != 0) {
			// This count bounds the index taken by the per-segment methods in this class: valid
			// indexes run from 0 to count - 1, and a released wrapper reports 0.
			result = nativeGetSegmentNumber(this.mRouteBase);
		}

		return result;
	}

	/**
	 * 获取路线某路段的精细化点
	 *
	 * @param segmentNum
	 *            路段索引。
	 * @return 获取路线某路段的精细化点
	 */
	public Point[] getSegmentFinePoints(int segmentNum) {
		Point[] result = null;
		if (this.mRouteBase != 0) {
			// The segment index is forwarded without a range check; the returned array is null
			// when the handle is zero.
			result = nativeGetSegmentFinePoints(this.mRouteBase, segmentNum);
		}

		return result;
	}

	/**
	 * 获取某个限行信息，包含所有的限行id和限行点。
	 *
	 * @param index
	 *            限行信息的索引
	 * @return 某个限行信息，包含所有的限行路段id和限行点。
	 */
	public RestrictionInfo getRestrictionInfo(int index) {
		RestrictionInfo result = null;
		if (this.mRouteBase != 0) {
			// The index is forwarded unchecked; null is returned for a released wrapper.
			result = nativeGetRestrictionInfo(this.mRouteBase, index);
		}
		return result;
	}

	/**
	 * 获取路线某路段的长度
	 *
	 * @param segmentNum
	 *            路段索引
	 * @return 路段的长度，单位：米
	 */
	public int getSegmentLength(int segmentNum) {
		int result = 0;
		if (this.mRouteBase != 0) {
			result = nativeGetSegmentLength(this.mRouteBase, segmentNum);
		}
		return result;
	}

	/**
	 * 判断是否是轮渡路线。
	 *
	 * @return true 轮渡路线;false 非轮渡路线
	 */
	public boolean hasSailingRoute() {
		boolean result = false;
		if (this.mRouteBase != 0) {
			result = nativeHasSailingRoute(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 该路线是否有收费路段
	 *
	 * @return true表示该路线有收费路段
	 */
	public boolean hasToll() {
		boolean result = false;
		if (this.mRouteBase != 0) {
			result = nativeHasToll(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 该路线是否有高速路段
	 *
	 * @return true表示该路线有高速路段
	 */
	public boolean hasHighWay() {
		boolean result = false;
		if (this.mRouteBase != 0) {
			result = nativeHasHighway(this.mRouteBase);
		}
		return result;
	}
	
	public String getDescription() {
        String result = null;
        if (this.mRouteBase != 0) {
            result = nativeGetDescription(this.mRouteBase);
            // Normalizes an empty native string to null, so callers test only for null, whether
            // the route is released or simply has no description.
            result = TextUtils.isEmpty(result) ? null : result;
        }
        return result;
    }

	/**
	 * 设置是否根据路况来设置路线段的颜色
	 *
	 * @param enable
	 *            <li>true，开启标志
	 *            <li>false，不开启标志
	 */
	public void enableTmcColors(boolean enable) {
		// When the handle is zero the setting is silently dropped; nothing is stored on the Java
		// side to apply later.
		if (this.mRouteBase != 0) {
			nativeEnableTmcColors(this.mRouteBase, enable);
		}
	}

	/**
	 * 获取路线上的路段是否根据标志来设置路线段的颜色。
	 *
	 * @return true，开启标志 <li>false，不开启标志
	 */
	public boolean isTmcColorsEnabled() {
		boolean result = false;
		if (this.mRouteBase != 0) {
			// Reads the flag back from native state; a released wrapper reports false whatever was
			// set before.
			result = nativeIsTmcColorsEnabled(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 设置路况显示样式
	 *
	 * @param style
	 *            路况显示样式定义 <li>range: 1 路况随缩放等级变化样式 ；2:较弱且路况不随缩放等级变化样式
	 */
	public void setTmcStyle(int style) {
		if (this.mRouteBase != 0) {
			// The style value is passed through unchecked; the method doc lists 1 and 2, matching
			// the TmcStyle constants.
			nativeSetTmcStyle(this.mRouteBase, style);
		}
	}

	/**
	 * 获取路况显示样式
	 *
	 * @return 路况显示样式
	 */
	public int getTmcStyle() {
		// Starts at 1, the TmcStyle.normal value, so a released wrapper reports the normal style.
		int result = 1;
		if (this.mRouteBase != 0) {
			result = nativeGetTmcStyle(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取路线某离线路段的索引
	 *
	 * @param distance
	 *            当前距离
	 * @return 整型，路段的索引
	 * @hide 暂时隐藏
	 */
	public int _getSegmentIndexByDistance(int distance) {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The distance is forwarded unchanged; 0 is returned both for the first segment and
			// for a released wrapper.
			result = nativeGetSegmentIndexByDistance(this.mRouteBase, distance);
		}
		return result;
	}
	
	/**
	 * 判断点是否在线路上
	 *
	 * @param pt
	 *            一个点
	 * @param tolerance
	 *            阈值
	 * 
	 * @return true表示近似在路线上
	 * @hide 暂时隐藏
	 */
	public boolean testPoint(Point pt, int tolerance) {
		boolean result = false;
		if (this.mRouteBase != 0) {
			// pt is dereferenced only when the handle is non-zero, so a null point throws only on
			// a live route. x and y go to native parameters named longitude and latitude, and
			// tolerance goes to the one named distance.
			result = nativeTestPoint(this.mRouteBase, pt.x, pt.y, tolerance);
		}
		
		return result;
	}
	
	/**
	 * @return 获取路况状态流
	 * @hide 暂时隐藏
	 */
	public byte[] getTmcStates(){
		byte[] result = null;
		if (this.mRouteBase != 0) {
			// Returns the native byte stream as is; null when the handle is zero.
			result = nativeGetTmcStates(this.mRouteBase);
		}
		return result;
	}

	public byte[] toJson() {
		byte[] result = null;
		if (this.mRouteBase != 0) {
			// Returns the native output as raw bytes rather than a String; null when released.
			result = nativeToJson(this.mRouteBase);
		}

		return result;
	}

	/**
	 * 获取路线的导航点索引对应的导航点ID
	 *
	 * @param index
	 *            索引
	 * @return id
	 * @hide 导航用，外部无需使用
	 */
	public long getNavInfoId(int index) {
		long result = 0L;
		if (this.mRouteBase != 0) {
			// A released wrapper yields 0L for any index.
			result = nativeGetNavInfoId(this.mRouteBase, index);
		}

		return result;
	}
	/**
	 * 获取路线的所有导航点ID
	 *
	 * @return ids
	 * @hide 导航用，外部无需使用
	 */
	public long[] getNaviInfoIds() {
        long[] result = null;
        if (this.mRouteBase != 0) {
            // Returns null, not an empty array, when the handle is zero.
            result = nativeGetNavInfoIds(this.mRouteBase);
        }
        return result;
    }

	/**
	 * 获取路线的红绿灯总个数
	 *
	 * @return 路线的红绿灯总个数
	 */
	public int getTrafficLightNumber() {
		int result = 0;
		if (this.mRouteBase != 0) {
			// Total count for the whole route; for a distance window use
			// calculateTrafficLightCountInDistanceRange.
			result = nativeGetTrafficLightNumber(this.mRouteBase);
		}

		return result;
	}

	/**
	 * 获取指定路况的长度
	 *
	 * @param state
	 *            路况状态
	 * @return 该路况的长度
	 * @hide 暂时隐藏
	 */
	public int getLengthByTmcState(int state) {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The state code is forwarded unchanged to native code.
			result = nativeGetLengthByTmcState(this.mRouteBase, state);
		}
		return result;
	}

	/**
	 * 根据路线指令避开一个或多个路段
	 *
	 * @param descriptionIndex
	 *            路段索引
	 * @return 成功返回true;失败返回false
	 */
	public boolean avoidSegmentsByDescription(int descriptionIndex) {
		boolean result = false;
		if (this.mRouteBase != 0) {
			// A false result means either that the native call failed or that the wrapper is
			// released; the two cases cannot be told apart here.
			result = nativeAvoidSegmentsByDescription(this.mRouteBase,
					descriptionIndex);
		}

		return result;
	}

	/**
	 * 获取路线避车失败的路名。
	 *
	 * @return 路名列表
	 */
	public String[] getAvoidFailedRoadNames() {
		String[] result = null;
		if (this.mRouteBase != 0) {
			// Returns null, not an empty array, when the handle is zero.
			result = nativeGetAvoidFailedRoadNames(this.mRouteBase);
		}

		return result;
	}
	
	/**
	 * 获取某段路的tmc信息
	 * @param segmentIndex 路段索引
	 * @return int 整型，该段路的路况
	 */
	public int getSegmentTmc(int segmentIndex){
		int tmc = 0;
		if (this.mRouteBase != 0) {
			// The fallback 0 cannot be told apart from a real state value 0.
			tmc = nativeGetSegmentTmc(this.mRouteBase, segmentIndex);
		}
		return tmc;
	}

	/**
	 * 获取限行路线的某限行信息，表示一个限行点内的经过点的坐标点集。
	 *
	 * @param restrictionSegmentIndex
	 *            限行所在的路段索引
	 * @return 限行信息，表示一个限行点内的经过点的坐标点集。（点数组）
	 * @hide 路线避车相关，外部无需使用
	 */
	public Point[] getRestrictionSegmentPoint(int restrictionSegmentIndex) {
		Point[] result = null;
		if (this.mRouteBase != 0) {
			// The index is forwarded unchecked; null is returned for a released wrapper.
			result = nativeGetRestrictionSegmentPoint(this.mRouteBase,
					restrictionSegmentIndex);
		}

		return result;
	}

	/**
	 * 获取指定限行信息的路段索引
	 *
	 * @param restrictionPointIndex
	 *            限行信息索引
	 * @return 路段索引
	 * @hide 路线避车相关，外部无需使用
	 */
	public int[] getRestrictionSegmentIndex(int restrictionPointIndex) {
		int[] result = null;
		if (this.mRouteBase != 0) {
			// Returns an array because one restriction entry can map to several segment indexes;
			// null when released.
			result = nativeGetRestrictionSegmentIndex(this.mRouteBase,
					restrictionPointIndex);
		}
		return result;
	}

	/**
	 * 获取指定路段的第一个点
	 *
	 * @param segmentNum
	 *            路段索引
	 * @return 路段的第一个点
	 */
	public Point getSegmentFirstPoint(int segmentNum) {
		Point result = null;
		if (this.mRouteBase != 0) {
			// Returns null when released; the index is not range-checked here.
			result = nativeGetSegmentFirstPoint(this.mRouteBase, segmentNum);
		}
		return result;
	}

	/**
	 * 获取指定路段的最后一个点
	 *
	 * @param segmentNum
	 *            路段索引
	 * @return 路段的最后一个点
	 */
	public Point getSegmentLastPoint(int segmentNum) {
		Point result = null;
		if (this.mRouteBase != 0) {
			result = nativeGetSegmentLastPoint(this.mRouteBase, segmentNum);
		}
		return result;
	}

	/**
	 * 获取指定路段的起始距离
	 *
	 * @param segmentNum
	 *            路段索引
	 * @return 路段的起始距离
	 */
	public int getSegmentStartDistance(int segmentNum) {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The index is forwarded unchecked; 0 is returned when the handle is zero.
			result = nativeGetSegmentStartDistance(this.mRouteBase, segmentNum);
		}
		return result;
	}

	/**
	 * 获取指定路段的结束距离
	 *
	 * @param segmentNum
	 *            路段索引
	 * @return 路段的结束距离
	 */
	public int getSegmentEndDistance(int segmentNum) {
		int result = 0;
		if (this.mRouteBase != 0) {
			// The index is forwarded unchecked; 0 is returned when the handle is zero.
			result = nativeGetSegmentEndDistance(this.mRouteBase, segmentNum);
		}
		return result;
	}

	/**
	 * 是否有无效的限行信息
	 *
	 * @return true表示有无效限行信息
	 */
	public boolean hasBrokenRestrictions() {
		boolean result = false;
		if (this.mRouteBase != 0) {
			result = nativeHasBrokenRestrictions(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 根据路段索引，获取其属性。
	 * @param segmentNum 路段索引
	 * @return SegmentAttributes
	 */
	public SegmentAttributes getSegmentAttributes(int segmentNum) {
        SegmentAttributes result = null;
        if (this.mRouteBase != 0) {
            // Whatever attribute object the native side produces is passed through; null is
            // returned for a released wrapper.
            result = nativeGetSegmentAttributes(this.mRouteBase, segmentNum);
        }
        return result;
	}

	/**
	 * 获取收费站信息列表
	 * <li>可能返回null
	 * @return TollStation列表
	 */
	public TollStation[] getTollStations() {
		TollStation[] result = null;
		if (this.mRouteBase != 0) {
			// May return null both when the handle is zero and when the native side has nothing to
			// report.
			result = nativeGetTollStations(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取在线预测的Eta
	 * @return Eta时间
	 */
	public int getOnlineEta() {
		int result = 0;
		if (this.mRouteBase != 0) {
			// 0 is returned when the handle is zero.
			result = nativeGetOnlineEta(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 减少引用计数
	 */
	public void release() {
		// Holding the shared lock keeps this from interleaving with releaseAll or a constructor.
		// Zeroing the handle inside the lock makes a second call a no-op, so a wrapper drops its
		// reference at most once. The wrapper stays in the registry, and releaseAll's later call
		// on it does nothing.
		synchronized (mSynObject) {
			if (this.mRouteBase != 0) {
				nativeRelease(this.mRouteBase);
				this.mRouteBase = 0;
			}
		}
	}

	/**
	 * 释放所有对象的引用（减少对应RouteBase的引用计数,总体需要与addRef对应起来）
	 */
	public static void releaseAll() {
		// release() takes the same monitor again inside this loop, which works because Java
		// monitors are reentrant. New wrappers built on other threads wait here until the list is
		// cleared.
		synchronized (mSynObject) {
			for (RouteBase routeBase : mNeedReleasedRouteBases) {
				if (routeBase != null) {
					routeBase.release();// 减少引用计数
				}
			}
			// Clearing drops the registry's strong references, so wrappers that no caller still
			// holds can be collected.
			mNeedReleasedRouteBases.clear();
		}
	}

	/**
	 * 获取路线特征信息条数
	 * @return 路线特征信息条数
	 * @hide
	 */
	public int getTraitNumber() {
		int result = 0;
		if (this.mRouteBase != 0) {
			// 0 is returned for a released wrapper.
			result = nativeGetTraitNumber(this.mRouteBase);
		}
		return result;
	}

	/**
	 * 获取指定序号的路线特征信息
	 * @param segmentNum
	 *            所要获取的特征信息的序号
	 * @return 路线特征信息
	 * @hide
	 */
	public String getRouteTrait(int segmentNum) {
		String result = null;
		if (this.mRouteBase != 0) {
			// The index is forwarded unchecked; the method doc ties it to the count from
			// getTraitNumber.
			result = nativeGetRouteTrait(this.mRouteBase, segmentNum);
		}
		return result;
	}

    /**
     * 获取道路的收费
     */
    public int getTollCharge() {
        int result = 0;
        if (this.mRouteBase != 0) {
            // Calls a native entry distinct from nativeGetToolCharge; both return 0 when the
            // handle is zero.
            result = nativeGetTollCharge(this.mRouteBase);
        }
        return result;
    }

    /**
     * 获取一个路段的包围盒
     *
     * @param segmentNum
     *            路段索引
     * @return BoundingBox
     */
    public Rect getSegmentBox(int segmentNum) {
        Rect result = null;
        if (this.mRouteBase != 0) {
            // The index is forwarded unchecked; null is returned when the handle is zero.
            result = nativeGetSegmentBox(this.mRouteBase, segmentNum);
        }
        return result;
    }

    /**
     * 获取路况分段信息
     *
     * @param percent
     *            位置参数
     * @return TMC_Sections 路况信息
     */
    public TmcSections getTmcSections(int percent) {
        TmcSections result = null;
        if (this.mRouteBase != 0) {
            // percent is forwarded unchanged with no range check.
            result = nativeGetTmcSections(this.mRouteBase, percent);
        }
        return result;
    }

    /**
     * 根据途经点索引返回途经点坐标
     *
     * @param index
     *            途经点索引
     * @return 坐标信息
     */
    public Point getWayPointPositionWithIndex(int index) {
        Point result = null;
        if (this.mRouteBase != 0) {
            // The waypoint index is forwarded unchecked; null is returned for a released wrapper.
            result = nativeGetWayPointPositionWithIndex(this.mRouteBase, index);
        }
        return result;
    }

    /**
     * 获取起点(start)至终点(end)范围内路线的路况信息
     *
     * @param start
     *            <li>起点
     * @param end
     *            <li>终点
     * @param tmcType
     *            <li>1:Tmc颜色是随缩放等级变化 ； 2:Tmc颜色较弱且不随缩放等级变化
     * @return 起点至终点的路线的路况信息
     * @hide 仅用作获取路线路况信息展示所需
     */
    public TmcSections getTmcBarForLinksInRange(int start, int end, int tmcType) {
        TmcSections tmcSections = null;
        if (this.mRouteBase != 0) {
            // tmcType uses the same 1 and 2 codes as the TmcStyle constants; start and end are
            // passed unchanged, with no ordering check here.
            tmcSections = nativeGetTmcBarForLinksInRange(this.mRouteBase, start,
                    end, tmcType);
        }
        return tmcSections;
    }
	/**
	 * 获取RouteBase native池中的引用计数
	 * 
	 * @param routeBase
	 *            routeBase native指针
	 * @return RouteBase Native池中的引用计数
	 */
	public static int getReferenceCount(long routeBase) {
		// Static and keyed by a raw handle, so it can inspect the native count without a wrapper.
		// For example, constructing two wrappers over one handle adds two references, and
		// releasing one of them removes one.
		int nativesPoolRefcount = 0;
		if (routeBase != 0) {
			nativesPoolRefcount = nativeGetReferenceCount(routeBase);
		}
		return nativesPoolRefcount;
	}

    /**
     * 是否使用预计ETA
     *
     * @return true使用预计ETA
     */
    public boolean usePredictedTi() {
        boolean result = false;
        if (this.mRouteBase != 0) {
            result = nativeUsePredictedTi(this.mRouteBase);
        }
        return result;
    }

    /**
     * 是否在节假日出发
     *
     * @return true节假日
     */
    public boolean departOnHolidays() {
        boolean result = false;
        if (this.mRouteBase != 0) {
            result = nativeDepartOnHolidays(this.mRouteBase);
        }
        return result;
    }

    /**
     * 获取指定路段对应的优先级
     *
     * @param segmentNum
     *            路段索引
     * @return 优先级
     */
    public int getSegmentPriority(int segmentNum) {
        // 8 is the priority reported when the wrapper holds no handle.
        int result = 8;// 默认路段优先级
        if (this.mRouteBase != 0) {
            result = nativeGetSegmentPriority(this.mRouteBase, segmentNum);
        }
        return result;
    }

    /**
     * 计算指定路线段的红绿灯数目
     *
     * @param startDistance
     *            起始路段的已行驶距离
     * @param endDistance
     *            结束路段的已行驶距离
     * @return 范围内的红绿灯数目
     * @hide 暂时隐藏
     */
    public int calculateTrafficLightCountInDistanceRange(int startDistance, int endDistance) {
        int result = 0;
        if (this.mRouteBase != 0) {
            // Both distances are passed unchanged; this method does not check that start is at
            // most end.
            result = nativeCalculateTrafficLightCountInDistanceRange(this.mRouteBase, startDistance,
                    endDistance);
        }
        return result;
    }

    /**
     * 计算指定路线段的预计通行时间
     *
     * @param startDistance
     *            起始路段的已行驶距离
     * @param endDistance
     *            结束路段的已行驶距离
     * @return 范围内的预计的通行时间
     * @hide 暂时隐藏
     */
    public int calculateEstimatedTimeInDistanceRange(int startDistance, int endDistance) {
        int result = 0;
        if (this.mRouteBase != 0) {
            // Distances are forwarded as is, and a released wrapper reports 0 seconds.
            result = nativeCalculateEstimatedTimeInDistanceRange(this.mRouteBase, startDistance,
                    endDistance);
        }
        return result;
    }

    /**
     * 获取路线的自定义标志
     *
     * @return 自定义标志
     * @hide 暂时隐藏
     */
    public int getRouteCustomFlag() {
        int result = 0;
        if (this.mRouteBase != 0) {
            // The result can combine the RouteCustomFlag bits; 0, meaning no flags set, is
            // returned when released.
            result = nativeGetRouteCustomFlag(this.mRouteBase);
        }
        return result;
    }

	// =======================================native方法==============================================================================
	private static native void nativeAddRef(long routeBase);

	private static native void nativeSetDirectionsFlag(long routeBase, int flag);

	private static native int nativeGetType(long routeBase);

	private static native int nativeGetLength(long routeBase);

	private static native int nativeGetEstimatedTime(long routeBase);

	private static native int nativeGetToolCharge(long routeBase);

	private static native RoutePlan nativeGetPlan(long routeBase);

	private static native int nativeGetStartDirection(long routeBase);

	private static native Rect nativeGetBoundingBox(long routeBase);

	private static native Point nativeGetFirstShapePoint(long routeBase);

	private static native Point nativeGetLastShapePoint(long routeBase);

	private static native int nativeGetCurrentIndexInDescriptions(
			long routeBase, int segmentNum);

	private static native TmcSections nativeGetDescriptionItemTmcSection(
			long routeBase, int itemIndex);

	private static native int nativeGetSegmentNumber(long routeBase);

	private static native Point[] nativeGetSegmentFinePoints(long routeBase,
			int segmentNum);

	private static native RestrictionInfo nativeGetRestrictionInfo(
			long routeBase, int index);

	private static native int nativeGetSegmentLength(long routeBase,
			int segmentNum);

	private static native boolean nativeHasSailingRoute(long routeBase);

	private static native boolean nativeHasToll(long routeBase);

	private static native boolean nativeHasHighway(long routeBase);

	private static native void nativeEnableTmcColors(long routeBase,
			boolean enable);

	private static native boolean nativeIsTmcColorsEnabled(long routeBase);

	private static native void nativeSetTmcStyle(long routeBase, int style);

	private static native int nativeGetTmcStyle(long routeBase);

	private static native int nativeGetSegmentIndexByDistance(long routeBase,
			int distance);

	private static native long nativeGetDSegmentIdByIndex(long handle, int index);

	private static native byte[] nativeToJson(long routeBase);

	private static native byte[] nativeGetTmcStates(long routeBase);

	private static native long nativeGetNavInfoId(long routeBase, int index);
	
	private static native long[] nativeGetNavInfoIds(long routeBase);

	private static native int nativeGetTrafficLightNumber(long routeBase);

	private static native int nativeGetLengthByTmcState(long routeBase,
			int state);

	private static native boolean nativeAvoidSegmentsByDescription(
			long routeBase, int descriptionIndex);

	private static native String[] nativeGetAvoidFailedRoadNames(long routeBase);
	
	private static native int nativeGetSegmentTmc(long routeBase, int segmentIndex);

	private static native Point[] nativeGetRestrictionSegmentPoint(
			long routeBase, int restrictionSegmentIndex);

	private static native int[] nativeGetRestrictionSegmentIndex(
			long routeBase, int restrictionPointIndex);

	private static native Point nativeGetSegmentFirstPoint(long routeBase,
			int segmentNum);

	private static native Point nativeGetSegmentLastPoint(long routeBase,
			int segmentNum);

	private static native int nativeGetSegmentStartDistance(long routeBase,
			int segmentNum);

	private static native int nativeGetSegmentEndDistance(long routeBase,
			int segmentNum);

	private static native boolean nativeTestPoint(long routeBase,
			int longitude, int latitude, int distance);

	private static native boolean nativeHasBrokenRestrictions(long routeBase);

	/**
	 * Balances nativeAddRef; release() and finalize() are the only callers shown, each guarded by
	 * a non-zero handle check.
	 */
	private static native void nativeRelease(long routeBase);

	private static native String nativeGetDescription(long routeBase);

	private static native SegmentAttributes nativeGetSegmentAttributes(
			long routeBase, int segmentNum);

	private static native TollStation[] nativeGetTollStations(long routeBase);

	private static native int nativeGetOnlineEta(long routeBase);

	private static native TmcSections nativeGetTmcBarForLinksInRange(
			long routeBase, int start, int end, int tmcType);

	private static native DateTime nativeGetTmcTime(long routeBase);

	private static native int nativeGetTraitNumber(long routeBase);

	private static native String nativeGetRouteTrait(long routeBase,
			int segmentNum);

	private static native int nativeGetTollCharge(long routeBase);

	private static native Rect nativeGetSegmentBox(long routeBase,
			int segmentNum);

	private static native TmcSections nativeGetTmcSections(long routeBase,
			int percent);

	private static native Point nativeGetWayPointPositionWithIndex(
			long routeBase, int index);
	/**
	 * Queried by the static getReferenceCount, which passes through whatever handle the caller
	 * supplies.
	 */
	private static native int nativeGetReferenceCount(long routeBase);
	
	private static native boolean nativeUsePredictedTi(long routeBase);
	
	private static native boolean nativeDepartOnHolidays(long routeBase);
	
	private static native int nativeGetSegmentPriority(long routeBase, int segmentNum);
	
	private static native int nativeCalculateTrafficLightCountInDistanceRange(long routeBase, int startDistance, int endDistance);
	
	private static native int nativeCalculateEstimatedTimeInDistanceRange(long routeBase, int startDistance, int endDistance);
	
    private static native int nativeGetRouteCustomFlag(long routeBase);
}
