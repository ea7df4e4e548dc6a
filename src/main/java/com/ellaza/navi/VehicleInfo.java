/*
 * Holds one vehicle's size, weight, axle, use, energy, emission and plate details as public
 * fields. The single constructor fills all of them at once, and toString prints them. The nested
 * classes only hold int constants for the coded fields, such as PurposeType for purpose and
 * PlateColor for plateColor. Nothing here checks a field against its constant class, so any int is
 * stored as given.
 */
package com.ellaza.navi;

/**
 * 车辆信息。
 */

public class VehicleInfo {

	/* 车的高度 */
	public float height = 0;

	/* 车的宽度 */
	public float width = 0;

	/* 车的长度 */
	public float length = 0;

	/* 车的重量 */
	public int weight = 0;

	/* 车载重量 */
	public int payload = 0;

	/* 车轴重量 */
	public int axelWeight = 0;

	/* 车轴个数 */
	public int axelCount = 0;

	/* 车辆用途 */
	public int purpose;

	/* 客车座位数 */
	public int seatNum;

	/* 车辆载重类型 */
	public int truckLoadType;

	/* 货车类型 */
	public int truckType;

	/* 货车用途 */
	public int truckFunction;

	/* 车辆能源类型 */
	public int energyType;

	/* 排放标准 */
	public int emissionStandard;

	/**
	 * 是否有通行证。
	 */
	public boolean hasPassport = true;
	
	/**
	 * 车牌号码。
	 */
	public String plateNumber;
	
	/**
	 * 车牌颜色。
	 * @see PlateColor
	 */
	public int plateColor;
	
	/**
	 * 是否临时车牌。
	 */
	public boolean isTemporaryPlate;

	/**
	 * PurposeType and TruckFunction are the only constant classes here that use consecutive
	 * numbers instead of single-bit values.
	 */
	public class PurposeType {
		/** 非卡车 */
		public static final int car = 0;
		/** 卡车 */
		public static final int truck = 1;
	}

	/**
	 * Each nonzero value is one bit, from 1 << 0 = 1 up to 1 << 3 = 8, and none is 0.
	 */
	public class TruckLoadType {
		/** 未知 */
		public static final int none = 0;
		/** 小型 */
		public static final int mini = (1 << 0);
		/** 轻型 */
		public static final int light = (1 << 1);
		/** 中型 */
		public static final int medium = (1 << 2);
		/** 重型 */
		public static final int heavy = (1 << 3);
	}

	/**
	 * The bits continue where TruckLoadType stops: trailerTowing is 1 << 4 = 16 and other is 1 <<
	 * 9 = 512. So no TruckType value equals any TruckLoadType value.
	 */
	public class TruckType {
		/** 未知 */
		public static final int none = 0;
		/** 牵引挂车 */
		public static final int trailerTowing = (1 << 4);
		/** 牵引半挂车 */
		public static final int semiTrailerTowing = (1 << 5);
		/** 半挂车 */
		public static final int semiTrailer = (1 << 6);
		/** 挂车 */
		public static final int trailer = (1 << 7);
		/** 专项机构车 */
		public static final int specialTruck = (1 << 8);
		/** 其他卡车 */
		public static final int other = (1 << 9);
	}

	/**
	 * These are plain codes 0 to 9, not bits, and three of them (5, 6 and 7) cover dangerous-goods
	 * loads.
	 */
	public class TruckFunction {
		/** 未知 */
		public static final int none = 0;
		/** 普通运输物品 */
		public static final int delivery = 1;
		/** 客货服务性质的应用车 */
		public static final int transport = 2;
		/** 工程施工作业专用车辆 */
		public static final int facility = 3;
		/** 农用车辆 */
		public static final int farm = 4;
		/** 危险品运输,炸药 */
		public static final int withAnExplosiveLoad = 5;
		/** 危险品运输,水污染物 */
		public static final int withAWaterPollutingLoad = 6;
		/** 危险品运输,其他 */
		public static final int withOtherDangerousLoads = 7;
		/** 邮政专用车 */
		public static final int mail = 8;
		/** 罐车 */
		public static final int tanker = 9;
	}

	/**
	 * The nonzero values are the single bits 1, 2 and 4, with 0 for unknown.
	 */
	public class EnergyType {
		/** 未知 */
		public static final int none = 0;
		/** 燃油能源 */
		public static final int fuel = (1 << 0);// 燃油
		/** 油电混合能源 */
		public static final int fuelAndElectric = (1 << 1);// 燃油＋电
		/** 电力能源 */
		public static final int electric = (1 << 2);// 电
	}

	/**
	 * national_1 through national_5 map to 1, 2, 4, 8 and 16; for example national_4 is 1 << 3 =
	 * 8.
	 */
	public class EmissionStandard {
		/** 未知 */
		public static final int none = 0;
		/** 国家机1标准 */
		public static final int national_1 = (1 << 0);
		/** 国家机2标准 */
		public static final int national_2 = (1 << 1);
		/** 国家机3标准 */
		public static final int national_3 = (1 << 2);
		/** 国家机4标准 */
		public static final int national_4 = (1 << 3);
		/** 国家机5标准 */
		public static final int national_5 = (1 << 4);
	}

	/**
	 * blue is 1 << 0 = 1 and green is 1 << 4 = 16; the plateColor field points to this class.
	 */
	public class PlateColor {
		/** 未知 */
		public static final int none = 0;
		/** 蓝色车牌 */
		public static final int blue = (1 << 0);
		/** 黄色车牌 */
		public static final int yellow = (1 << 1);
		/** 黑色车牌 */
		public static final int black = (1 << 2);
		/** 白色车牌 */
		public static final int white = (1 << 3);
		/** 绿色车牌 */
		public static final int green = (1 << 4);
	}

	/**
	 * The arguments are in a different order from the field declarations: hasPassport comes right
	 * after purpose and before seatNum, and the three plate arguments come last. Positional calls
	 * must follow this list, not the field list.
	 */
	public VehicleInfo(float height, float width, float length, int weight,
			int payload, int axelWeight, int axelCount, int purpose,
			boolean hasPassport, int seatNum, int truckLoadType, int truckType,
			int truckFunction, int energyType, int emissionStandard,String plateNumber,int plateColor,boolean isTemporaryPlate) {
		// Every field is assigned here, and this is the only constructor, so the starting values
		// written on the declarations, such as hasPassport = true, are always replaced.
		this.height = height;
		this.width = width;
		this.length = length;
		this.weight = weight;
		this.payload = payload;
		this.axelWeight = axelWeight;
		this.axelCount = axelCount;
		this.purpose = purpose;
		this.hasPassport = hasPassport;
		this.seatNum = seatNum;
		this.truckLoadType = truckLoadType;
		this.truckType = truckType;
		this.truckFunction = truckFunction;
		this.energyType = energyType;
		this.emissionStandard = emissionStandard;
		this.plateNumber=plateNumber;
		this.plateColor=plateColor;
		this.isTemporaryPlate=isTemporaryPlate;
	}

	@Override
	public String toString() {
		// Only plateNumber is wrapped in single quotes, so a null plate prints as 'null' inside
		// quotes.
		return "VehicleInfo{" + "height=" + height + ", width=" + width
				+ ", length=" + length + ", weight=" + weight + ", payload="
				+ payload + ", axelWeight=" + axelWeight + ", axelCount="
				+ axelCount + ", purpose=" + purpose + ", hasPassport="
				+ hasPassport + ", seatNum=" + seatNum + ", truckLoadType="
				+ truckLoadType + ", truckType=" + truckType
				+ ", truckFunction=" + truckFunction + ", energyType="
				+ energyType + ", emissionStandard=" + emissionStandard 
				+ ", plateNumber='" + plateNumber + "', plateColor=" + plateColor
						+ ", isTemporaryPlate=" + isTemporaryPlate + '}';
	}
}
