/*
 * A read-only view over a HighwayGuideItem: getters pass its fields through, getType turns the raw
 * integer type code into the nested enum, and getDistanceText renders the distance for display.
 * Equality combines the displayed distance text, the name and the type, while the hash uses only
 * the name, so equal objects always hash alike.
 */
package com.ellaza.android.manager.bean;

import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.navi.HighwayGuideItem;

public final class HighwayGuideInfo {
   
	/**
	 * Every getter reads through this reference without a null check, so it must be non-null.
	 */
	private HighwayGuideItem item;
	private String distanceText = null;

	public HighwayGuideInfo(HighwayGuideItem item) {
		this.item = item;
	}

	public HighWayGuideType getType() {
		return HighWayGuideType.valueOf(item.type);
	}

	public int getAbsDistance() {
		return item.absDistance;
	}

	public int getDistance() {
		return item.distance;
	}

	/**
	 * A null or empty override falls back to formatting getDistance() with GISUtils in the CN
	 * unit.
	 */
	public String getDistanceText() {
		return StringUtil.isEmpty(distanceText) ? GISUtils.formatDistance(getDistance(),
				GISUtils.DistanceUnit.CN) : distanceText;
	}

	public String getName() {
		return item.name;
	}

	public int getServiceAreaEstablishment() {
		return item.serviceAreaEstablishment;
	}

	public int getServiceAreaGasBrand() {
		return item.serviceAreaGasBrand;
	}
	
	public static final int KIND_NONE = 0;
	public static final int KIND_FIRST = 1;
	public static final int KIND_SECOND = 2;
	public static final int KIND_THIRD = 3;

	public enum HighWayGuideType {
		IC(2),
		invalid(0),
		JC(2),
		PA(1),
		SA(1),
		TG(3);

		/**
		 * Groups the constants: IC and JC share 2, PA and SA share 1, TG has 3, invalid has 0.
		 */
		private int subType;

		private HighWayGuideType(int subType) {
			this.subType = subType;
		}

		/**
		 * Maps 1 to IC, 2 to JC, 3 to SA, 4 to PA and 5 to TG. Any other code, including 0 or a
		 * negative value, yields invalid instead of throwing.
		 */
		public static HighWayGuideType valueOf(int type) {
			if (type == 1) {
				return HighWayGuideType.IC;

			} else if (type == 2) {
				return HighWayGuideType.JC;

			} else if (type == 3) {
				return HighWayGuideType.SA;

			} else if (type == 4) {
				return HighWayGuideType.PA;

			} else if (type == 5) {
				return HighWayGuideType.TG;

			} else {
				return HighWayGuideType.invalid;
			}
		}

		/**
		 * For example, both SA.isSubType(1) and PA.isSubType(1) are true.
		 */
		public boolean isSubType(int type) {
			return subType == type;
		}
	}

	@Override
	public int hashCode() {
		// Only the name is hashed because equals requires equal names; a null name gives 31 * 1 +
		// 0 = 31.
		String name = getName();
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		HighwayGuideInfo other = (HighwayGuideInfo) obj;
		// Two guides with the same name but different displayed distances are unequal.
		if (!getDistanceText().equals(other.getDistanceText()))
			return false;
		if (getName() == null) {
			if (other.getName() != null)
				return false;
		} else if (!getName().equals(other.getName()))
			return false;
		else if (getType() != other.getType()) {
			return false;
		}
		return true;
	}
}
