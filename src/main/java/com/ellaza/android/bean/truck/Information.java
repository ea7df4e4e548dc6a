/*
 * Holds one vehicle profile, either a truck (vechileType 0) or a car (vechileType 1), mostly as
 * display strings. Truck profiles keep two parallel sets of dimensions and weights: plain fields
 * for the main vehicle and train-prefixed fields for the trailer. vehicleStatus, compared against
 * a localized resource string, decides which set the availability checks validate and which set
 * transform2VehicleInfo parses into a navigation VehicleInfo. truckKey lazily stamps addTime and
 * turns it into a key. Parcelling copies only the fields listed in writeToParcel, read back in the
 * same order by the Parcel constructor.
 */
package com.ellaza.android.bean.truck;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.navi.VehicleInfo;

/**
 * 卡车信息
 */
public class Information implements Parcelable, Cloneable {

    /**
     * 0 selects the truck checks and parameters and 1 the car ones; any other value fails
     * isAvailableAll and takes the truck branch in transform2VehicleInfo.
     */
    public int vechileType;

    /**
     * Joined with licence by getPlateNumber; both are required by every availability check.
     */
    public String city;
    public String licence;
    /**
     * Expected to equal one entry of truck_weights, because convert2TruckLoadType maps any other
     * text to 0.
     */
    public String typeWeight;
    public String height;
    /**
     * Each train-prefixed field mirrors the plain field of the same name and is used when
     * vehicleStatus is not the main-car resource text.
     */
    public String trainHeight;
    public String width;
    public String trainWidth;
    public String weight;
    public String trainWeight;
    public String axleNumber;
    public String trainAxleNumber;
    public String axleWeight;
    public String trainAxleWeight;

    /**
     * Zero until truckKey first runs, which then sets it to the current time in milliseconds.
     */
    public long addTime;
    public long updateTime;

    public String length;
    public String trainLength;

    /**
     * 车辆品牌型号
     */
    public String brandModelTxt;

    public int brandModelImg;

    public String icon;
    /**
     * 主车 / 挂车
     */
    public String vehicleStatus;
    /**
     * 主车-空车重量
     */
    public String emptyWeight;
    public String trainEmptyWeight;
    /**
     * 主车-额定载重
     */
    public String loadWeight;
    public String trainLoadWeight;
    /**
     * 主车--排放标准
     */
    public String nationalStandard;
    /**
     * 主车-轮胎规格
     */
    public String commonTyre;
    /****
     * 主车---机油型号
     */
    public String commonOil;

    /**
     * 当前重量
     */
    public String currentWeight;
    public String trainCurrentWeight;

    /**
     * 车型相关卡车常用信息(重量级别)
     */
    public static final String truck_weights[] = {"微型货车", "轻型货车", "中型货车", "重型货车"};

    /**
     * 车型相关卡车常用信息(挂牵引关系)
     */
    public static final String truck_traction[] = {"全挂牵引车", "半挂牵引车", "半挂车", "全挂车"};

    /**
     * 车型相关卡车常用信息(车辆功能)
     */
    public static final String truck_function[] = {"配送卡车", "运输卡车", "载易爆品车辆", "载污水处理品车辆", "载其他危险品车辆"};

    /**
     * Compared in equals and parcelled, but never computed here; it stays whatever a caller sets.
     */
    public int hash;

    public int localStatus;

    /**
     * Neither compared in equals nor parcelled, so it is lost after unparcelling.
     */
    public int id;
    /**
     * Returns addTime as a decimal string, stamping addTime and updateTime with the current time
     * on the first call if addTime is 0. Calling it therefore mutates the object, and two objects
     * that are unstamped when first keyed get keys from different moments.
     */
    public String truckKey() {
        if (addTime == 0) {
            addTime = System.currentTimeMillis();
            updateTime = addTime;
            if (Log.isLoggable(LogTag.TRUCK, Log.INFO)) {
                // Logs only when a key is first assigned.
                Log.i(LogTag.TRUCK, " -->> , this = " + this + ", addTime = " + addTime);
            }
        }

        // Logged on every call, including the first, so a first call writes two lines.
        if (Log.isLoggable(LogTag.TRUCK, Log.INFO)) {
            Log.i(LogTag.TRUCK, " -->> , this = " + this + ", addTime = " + addTime);
        }

        return addTime + "";
    }

    /**
     * Plain string concatenation, so a null part appears as the text "null"; for example, city "X"
     * with licence "12345" gives "X12345".
     */
    public String getPlateNumber() {
        return city + licence;
    }

    // Object Methods
    @Override
    public boolean equals(Object o) {
        // Two profiles are equal when the type, hash, localStatus and the listed string fields all
        // match. addTime, updateTime, id, brandModelImg and icon are ignored, so copies stamped at
        // different times still compare equal.
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals an Information.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Information that = (Information) o;

        if (that.vechileType != vechileType) {
            return false;
        }
        if (that.hash != hash) {
            return false;
        }
        if (that.localStatus != localStatus) {
            return false;
        }

        // Null-safe comparison repeated for each string: equal when both are null or when the
        // strings are equal.
        if (city != null ? !city.equals(that.city) : that.city != null) {
            return false;
        }
        if (licence != null ? !licence.equals(that.licence) : that.licence != null) {
            return false;
        }
        if (typeWeight != null ? !typeWeight.equals(that.typeWeight) : that.typeWeight != null) {
            return false;
        }
        if (height != null ? !height.equals(that.height) : that.height != null) {
            return false;
        }
        if (trainHeight != null ? !trainHeight.equals(that.trainHeight) : that.trainHeight != null) {
            return false;
        }
        if (width != null ? !width.equals(that.width) : that.width != null) {
            return false;
        }
        if (trainWidth != null ? !trainWidth.equals(that.trainWidth) : that.trainWidth != null) {
            return false;
        }
        if (weight != null ? !weight.equals(that.weight) : that.weight != null) {
            return false;
        }
        if (trainWeight != null ? !trainWeight.equals(that.trainWeight) : that.trainWeight != null) {
            return false;
        }
        if (axleNumber != null ? !axleNumber.equals(that.axleNumber) : that.axleNumber != null) {
            return false;
        }
        if (trainAxleNumber != null ? !trainAxleNumber.equals(that.trainAxleNumber) : that.trainAxleNumber != null) {
            return false;
        }
        if (axleWeight != null ? !axleWeight.equals(that.axleWeight) : that.axleWeight != null) {
            return false;
        }
        if (trainAxleWeight != null ? !trainAxleWeight.equals(that.trainAxleWeight) : that.trainAxleWeight != null) {
            return false;
        }

        if (length != null ? !length.equals(that.length) : that.length != null) {
            return false;
        }
        if (trainLength != null ? !trainLength.equals(that.trainLength) : that.trainLength != null) {
            return false;
        }

        if (brandModelTxt != null ? !brandModelTxt.equals(that.brandModelTxt) : that.brandModelTxt != null) {
            return false;
        }
        if (vehicleStatus != null ? !vehicleStatus.equals(that.vehicleStatus) : that.vehicleStatus != null) {
            return false;
        }
        if (emptyWeight != null ? !emptyWeight.equals(that.emptyWeight) : that.emptyWeight != null) {
            return false;
        }
        if (trainEmptyWeight != null ? !trainEmptyWeight.equals(that.trainEmptyWeight) : that.trainEmptyWeight != null) {
            return false;
        }
        if (loadWeight != null ? !loadWeight.equals(that.loadWeight) : that.loadWeight != null) {
            return false;
        }
        if (trainLoadWeight != null ? !trainLoadWeight.equals(that.trainLoadWeight) : that.trainLoadWeight != null) {
            return false;
        }
        if (nationalStandard != null ? !nationalStandard.equals(that.nationalStandard) : that.nationalStandard != null) {
            return false;
        }
        if (commonTyre != null ? !commonTyre.equals(that.commonTyre) : that.commonTyre != null) {
            return false;
        }
        if (currentWeight != null ? !currentWeight.equals(that.currentWeight) : that.currentWeight != null) {
            return false;
        }
        if (trainCurrentWeight != null ? !trainCurrentWeight.equals(that.trainCurrentWeight) : that.trainCurrentWeight != null) {
            return false;
        }
        if (commonOil != null ? !commonOil.equals(that.commonOil) : that.commonOil != null) {
            return false;
        }
        return true;
    }

    /**
     * True only when every listed string is null or "". vehicleStatus, icon and all numeric fields
     * are not checked, so a profile holding only a vehicleStatus still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(city) && TextUtils.isEmpty(licence) && TextUtils.isEmpty(typeWeight) &&
                TextUtils.isEmpty(height) && TextUtils.isEmpty(trainHeight) && TextUtils.isEmpty(width) &&
                TextUtils.isEmpty(trainWidth) && TextUtils.isEmpty(weight) && TextUtils.isEmpty(trainWeight) &&
                TextUtils.isEmpty(axleNumber) && TextUtils.isEmpty(trainAxleNumber) && TextUtils.isEmpty(axleWeight) &&
                TextUtils.isEmpty(trainAxleWeight) &&
                TextUtils.isEmpty(currentWeight) && TextUtils.isEmpty(trainCurrentWeight) &&
                TextUtils.isEmpty(length) && TextUtils.isEmpty(trainLength) &&
                TextUtils.isEmpty(brandModelTxt) && TextUtils.isEmpty(emptyWeight) && TextUtils.isEmpty(trainEmptyWeight) &&
                TextUtils.isEmpty(loadWeight) && TextUtils.isEmpty(trainLoadWeight) && TextUtils.isEmpty(nationalStandard) &&
                TextUtils.isEmpty(commonTyre) &&
                TextUtils.isEmpty(commonOil);
    }

    /**
     * Trailer completeness: the plate parts, typeWeight, vehicleStatus and every train-prefixed
     * field used by transform2VehicleInfo must be non-empty. It says nothing about whether the
     * text parses as a number.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(licence) && !TextUtils.isEmpty(typeWeight) &&

                !TextUtils.isEmpty(trainCurrentWeight) &&
                !TextUtils.isEmpty(trainHeight) && !TextUtils.isEmpty(trainWidth) &&
                !TextUtils.isEmpty(trainWeight) && !TextUtils.isEmpty(trainLength) &&
                !TextUtils.isEmpty(vehicleStatus) &&

                !TextUtils.isEmpty(trainEmptyWeight) && !TextUtils.isEmpty(trainLoadWeight) &&

                !TextUtils.isEmpty(trainAxleNumber) && !TextUtils.isEmpty(trainAxleWeight);
    }

    /**
     * Main-vehicle completeness, the same rule as isAvailable but over the plain fields.
     */
    public boolean isAvailable1() {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(licence) && !TextUtils.isEmpty(typeWeight) &&
                !TextUtils.isEmpty(currentWeight) && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(width) &&
                !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(length) && !TextUtils.isEmpty(vehicleStatus) &&

                !TextUtils.isEmpty(emptyWeight) && !TextUtils.isEmpty(loadWeight) &&

                !TextUtils.isEmpty(axleNumber) && !TextUtils.isEmpty(axleWeight);
    }

    /**
     * A car needs only the two plate parts.
     */
    public boolean isAvailableCar() {
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(licence);
    }

    /**
     * 是否满足算路要求即获取路径方案
     *
     * @return true:满足
     */
    public boolean isAvailableAll() {
        // Trucks need a status to pick a field set; without one they cannot be routed.
        if (0 == vechileType) {
            if (TextUtils.isEmpty(vehicleStatus)) {
                return false;
            }
            // vehicleStatus must hold exactly the resource text for a main car; any other
            // non-empty text is treated as a trailer and validated with isAvailable.
            if (vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                return isAvailable1();
            } else {
                return isAvailable();
            }
        } else if (1 == vechileType) {
            return isAvailableCar();
        }
        // Types other than 0 and 1 are never routable.
        return false;
    }

    /**
     * Same truck means the same city and licence, with the other fields ignored. A null argument,
     * or a null city or licence in the argument, throws inside the try and yields false; a null
     * field on this object compares as unequal without throwing.
     */
    public boolean isTheSameTruck(Information information) {
        try {
            return information.city.equals(city) && information.licence.equals(licence);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return "Information{" +
                "vechileType='" + vechileType + '\'' +
                ", city='" + city + '\'' +
                ", licence='" + licence + '\'' +
                ", typeWeight='" + typeWeight + '\'' +
                ", height='" + height + '\'' +
                ", trainHeight=" + trainHeight + '\'' +
                ", width='" + width + '\'' +
                ", trainWidth='" + trainWidth + '\'' +
                ", weight='" + weight + '\'' +
                ", trainWeight='" + trainWeight + '\'' +
                ", axleNumber='" + axleNumber + '\'' +
                ", trainAxleNumber='" + trainAxleNumber + '\'' +
                ", axleWeight='" + axleWeight + '\'' +
                ", trainAxleWeight='" + trainAxleWeight + '\'' +
                ", addTime=" + addTime +
                ", updateTime=" + updateTime +
                ", length='" + length + '\'' +
                ", trainLength='" + trainLength + '\'' +
                ", brandModel='" + brandModelTxt + '\'' +
                ", vehicleStatus='" + vehicleStatus + '\'' +
                ", emptyWeight='" + emptyWeight + '\'' +
                ", trainEmptyWeight='" + trainEmptyWeight + '\'' +
                ", loadWeight='" + loadWeight + '\'' +
                ", trainLoadWeight='" + trainLoadWeight + '\'' +
                ", nationalStandard='" + nationalStandard + '\'' +
                ", commonTyre='" + commonTyre + '\'' +
                ", commonOil='" + commonOil + '\'' +
                ", currentWeight='" + currentWeight + '\'' +
                ", trainCurrentWeight='" + trainCurrentWeight + '\'' +
                '}';
    }

    /**
     * Builds the navigation parameters from the field set that isAvailableAll validated. For
     * trucks vehicleStatus must be non-null, because equals is called on it directly.
     */
    public VehicleInfo transform2VehicleInfo() {
        if (vechileType == 1) {
            // Car parameters carry only the plate; every dimension and weight is zero.
            return new VehicleInfo(0f, 0f, 0f, 0, 0, 0, 0, 0,
                    false, 5, 0, 0, 0, 0, 0, getPlateNumber(), 0, false);
        } else {
            // Both truck branches share the load type derived from typeWeight and the plate
            // number; they differ in the dimension and weight source and in the boolean passed
            // ninth, false for the main vehicle and true for a trailer.
            if (vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car))) {
                // 主车参数
                return new VehicleInfo(convertToFloat(height), convertToFloat(width), convertToFloat(length),
                        convertToIntegerX1000(currentWeight), convertToIntegerX1000(loadWeight),
                        convertToIntegerX1000(axleWeight), convertToIntegerByAlex(axleNumber),
                        1,
                        false,
                        0, convert2TruckLoadType(typeWeight),
                        0, 0, 0, 0, getPlateNumber(), 0, false);
            } else {
                // 挂车参数
                return new VehicleInfo(convertToFloat(trainHeight), convertToFloat(trainWidth), convertToFloat(trainLength),
                        convertToIntegerX1000(trainCurrentWeight), convertToIntegerX1000(trainLoadWeight),
                        convertToIntegerX1000(trainAxleWeight), convertToInteger(trainAxleNumber),
                        1, true,
                        0, convert2TruckLoadType(typeWeight),
                        0, 0, 0, 0, getPlateNumber(), 0, false);
            }

        }
    }

    /**
     * Returns 0 for null, empty or unparsable text instead of throwing, so a bad entry turns into
     * a zero dimension.
     */
    private float convertToFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same fallback as convertToFloat, but scaled: "12.5" gives 12500f.
     */
    private float convertToFloatX1000(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Digits only; "3" gives 3, while "3.0" or "3轴" fall back to 0.
     */
    private int convertToInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Handles axle labels: "6轴以上" maps to 7, and otherwise every "轴" is stripped before parsing,
     * so "4轴" gives 4 and "四轴" gives 0.
     */
    private int convertToIntegerByAlex(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        if (value.equals("6轴以上")) {
            return 7;
        }
        value = value.replace("轴", "");
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses as a float, scales by 1000 and truncates toward zero, so "1.9999" gives 1999. A value
     * too large for int is clamped to Integer.MAX_VALUE by the narrowing cast, and "NaN" becomes
     * 0.
     */
    private int convertToIntegerX1000(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return (int) (Float.valueOf(value) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Maps the four truck_weights labels by position to 1, 2, 4 and 8. The constant is the
     * receiver of equals, so null or unknown text safely yields 0.
     */
    private int convert2TruckLoadType(String value) {
        if (truck_weights[0].equals(value)) {
            return 1;
        } else if (truck_weights[1].equals(value)) {
            return 2;
        } else if (truck_weights[2].equals(value)) {
            return 4;
        } else if (truck_weights[3].equals(value)) {
            return 8;
        }
        return 0;
    }

    /**
     * Maps truck_traction labels by position to 16, 32, 64 and 128, or 0 when nothing matches.
     */
    private int convert2TruckType(String value) {
        if (truck_traction[0].equals(value)) {
            return 16;
        } else if (truck_traction[1].equals(value)) {
            return 32;
        } else if (truck_traction[2].equals(value)) {
            return 64;
        } else if (truck_traction[3].equals(value)) {
            return 128;
        }
        return 0;
    }

    /**
     * Maps truck_function labels by position to 1, 2, 5, 6 and 7, or 0 when nothing matches.
     */
    private int convert2TruckFunction(String value) {
        if (truck_function[0].equals(value)) {
            return 1;
        } else if (truck_function[1].equals(value)) {
            return 2;
        } else if (truck_function[2].equals(value)) {
            return 5;
        } else if (truck_function[3].equals(value)) {
            return 6;
        } else if (truck_function[4].equals(value)) {
            return 7;
        }
        return 0;
    }

    // Parcelable
    public static final Creator<Information> CREATOR = new Creator<Information>() {

        @Override
        public Information createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must consume values in the order
            // writeToParcel produced them.
            return new Information(in);
        }

        @Override
        public Information[] newArray(int size) {
            return new Information[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types written here are a contract with the Parcel constructor; adding,
        // removing or reordering a write without the matching read shifts every later value.
        // Train-prefixed fields and id are not written.
        dest.writeInt(vechileType);

        dest.writeString(city);
        dest.writeString(licence);
        dest.writeString(typeWeight);
        dest.writeString(height);
        dest.writeString(width);
        dest.writeString(weight);
        dest.writeString(axleNumber);
        dest.writeString(axleWeight);
        dest.writeLong(addTime);
        dest.writeLong(updateTime);
        dest.writeString(length);
        dest.writeString(brandModelTxt);
        dest.writeInt(brandModelImg);
        dest.writeString(icon);
        dest.writeString(vehicleStatus);
        dest.writeString(emptyWeight);
        dest.writeString(loadWeight);
        dest.writeString(nationalStandard);
        dest.writeString(commonTyre);
        dest.writeString(commonOil);
        dest.writeString(currentWeight);
        dest.writeInt(hash);
        dest.writeInt(localStatus);
    }

    /**
     * Fields not read here, including all train-prefixed ones and id, stay null or 0 after
     * unparcelling, so a trailer profile fails isAvailable until they are set again.
     */
    protected Information(Parcel in) {
        vechileType = in.readInt();

        city = in.readString();
        licence = in.readString();
        typeWeight = in.readString();
        height = in.readString();
        width = in.readString();
        weight =  in.readString();
        axleNumber = in.readString();
        axleWeight = in.readString();
        addTime = in.readLong();
        updateTime = in.readLong();
        length = in.readString();
        brandModelTxt = in.readString();
        brandModelImg = in.readInt();
        icon = in.readString();
        vehicleStatus = in.readString();
        emptyWeight = in.readString();
        loadWeight = in.readString();
        nationalStandard = in.readString();
        commonTyre = in.readString();
        commonOil = in.readString();
        currentWeight = in.readString();
        hash = in.readInt();
        localStatus = in.readInt();
    }

    /**
     * Leaves every field null or 0, so a new instance reports isEmpty true and isAvailableAll
     * false.
     */
    public Information() {
        super();
    }

    public int getVechileType() {
        return vechileType;
    }

    public void setVechileType(int vechileType) {
        this.vechileType = vechileType;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow field copy via Object.clone; because the class implements Cloneable this does
        // not throw. Strings are immutable, so sharing them between copies is harmless.
        return super.clone();
    }
}
