/*
 * Defines the contract shared by the provider and its callers: the authority, the base content
 * URIs, the MIME types and the column names of the vehicle table. The provider's UriMatcher
 * registers this same authority with the paths car, car_table and car_userid. Clients must append
 * a numeric segment to the last two, and may append one to the first to address a single row.
 */
package com.ellaza.android.mapbarmap.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CarProviderConfigs {
  
    /**
     * Must equal the authority that CarProvider's UriMatcher registers; if it differs, every route
     * ends in the unknown-URI exception.
     */
    public static final String AUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.CarProvider";

    /**
     * 车辆信息表
     */
    public static final class Car implements BaseColumns {
        private Car() { }

        /**
         * Used as-is for list queries, inserts and bulk updates or deletes, and with an appended
         * id such as /5 to address one row. Insert also builds the URIs it returns from this one.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/car");

        /**
         * Needs a numeric user id appended; querying it also switches the provider's default table
         * to that user's table.
         */
        public static final Uri CONTENT_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/car_table");
        
        /**
         * Needs a numeric user id appended; query and delete use the matching table without
         * changing the provider's default.
         */
        public static final Uri CONTENT_TABLE_USER_URI = Uri.parse("content://" + AUTHORITY + "/car_userid");

        /**
         * getType returns this for the car route and returns the item type below for car/#.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.car";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.car";

        // 车辆类型
        public static final String VECHILE_TYPE = "vechileType";

        // 城市所属省名称(北京市 河北省等)
        public static final String CITY = "city";

        // 车牌号
        public static final String LICENCE = "licence";

        // 载物类型 : 危化品运输、普货运输、集装箱
        public static final String TYPE_WEIGHT = "typeWeight";;

        // 品牌型号文字
        public static final String BRAND_MODEL_TXT = "brandModelTxt";

        // 品牌型号ID
        public static final String BRAND_MODEL_IMG = "brandModelImg";

        // 车标(CarIcon 枚举车辆类型)
        public static final String ICON = "icon";

        // 车辆状态(载货和空车)
        public static final String VEHICLE_STATUS = "vehicleStatus";

        // 车身长度(米)卡车
        public static final String LENGTH = "length";

        // 车身长度(米)挂车
        public static final String TRAIN_LENGTH = "trainLength";

        // 车身宽度(米)卡车
        public static final String WIDTH = "width";

        // 车身宽度(米)挂车
        public static final String TRAIN_WIDTH = "trainWidth";

        // 车身高度(米)卡车
        public static final String HEIGHT = "height";

        // 车身高度(米)挂车
        public static final String TRAIN_HEIGHT = "trainHeight";

        // 空车载重(吨) 卡车
        public static final String EMPTY_WEIGHT = "emptyWeight";

        // 空车载重(吨) 挂车
        public static final String TRAIN_EMPTY_WEIGHT = "trainEmptyWeight";

        // 额定载重(吨) 卡车
        public static final String LOAD_WEIGHT = "loadWeight";

        // 额定载重(吨) 挂车
        public static final String TRAIN_LOAD_WEIGHT = "trainLoadWeight";

        // 总重量(吨) 卡车
        public static final String WEIGHT = "weight";

        // 总重量(吨) 挂车
        public static final String TRAIN_WEIGHT = "trainWeight";

        // 载货汽车车辆载重 卡车
        public static final String CURRENT_WEIGHT = "currentWeight";

        // 载货汽车车辆载重 挂车
        public static final String TRAIN_CURRENT_WEIGHT = "trainCurrentWeight";

        // 轴数 卡车
        public static final String AXLE_NUMBER = "axleNumber";

        // 轴数 挂车
        public static final String TRAIN_AXLE_NUMBER = "trainAxleNumber";

        // 轴重(吨) 卡车
        public static final String AXLE_WEIGHT = "axleWeight";

        // 轴重(吨) 挂车
        public static final String TRAIN_AXLE_WEIGHT = "trainAxleWeight";

        // 国标(国1 2 3 4)
        public static final String NATIONAL_STANDARD = "nationalStandard";

        // 通用轮胎(吨)(代号不需要转换)
        public static final String COMMON_TYRE = "commonTyre";

        // 通用机油(吨)(代号不需要转换)
        public static final String COMMON_OIL = "commonOil";

        // 添加车的时间
        public static final String ADD_TIME = "addTime";
        
        // 最后更新时间
        public static final String UPDATE_TIME = "updatetime";

        /**
         * Stored in a NUMBER column; unlike the update time, the provider never fills this value
         * itself.
         */
        public static final String HASH = "hash";

        public static final String LOCAL_STATUS = "localstatus";

        /**
         * query uses this whenever the caller passes no sort order, which gives ascending row ids.
         */
        public static final String DEFAULT_SORT_ORDER = "_id";

        /**
         * The full column list in the order of the CREATE TABLE statement, ready to pass as a
         * projection. When a column is added, this list must change together with createTable and
         * the provider's projection map.
         */
        public static final String[] project = new String[] {
                Car._ID, Car.VECHILE_TYPE, Car.CITY, Car.LICENCE,
                Car.TYPE_WEIGHT, Car.BRAND_MODEL_TXT, Car.BRAND_MODEL_IMG, Car.ICON,
                Car.VEHICLE_STATUS, Car.LENGTH, Car.TRAIN_LENGTH, Car.WIDTH, Car.TRAIN_WIDTH,
                Car.HEIGHT, Car.TRAIN_HEIGHT, Car.EMPTY_WEIGHT, Car.TRAIN_EMPTY_WEIGHT,
                Car.LOAD_WEIGHT, Car.TRAIN_LOAD_WEIGHT, Car.WEIGHT, Car.TRAIN_WEIGHT,
                Car.CURRENT_WEIGHT, Car.TRAIN_CURRENT_WEIGHT, Car.AXLE_NUMBER,
                Car.TRAIN_AXLE_NUMBER, Car.AXLE_WEIGHT, Car.TRAIN_AXLE_WEIGHT,
                Car.NATIONAL_STANDARD, Car.COMMON_TYRE, Car.COMMON_OIL, Car.ADD_TIME, Car.UPDATE_TIME,
                Car.HASH, Car.LOCAL_STATUS };

    }

}
