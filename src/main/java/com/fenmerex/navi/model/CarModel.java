/*
 * Holds one truck profile as flat public fields with getters and setters, and converts it to and
 * from the Information bean, which keeps most values as text. toCar parses that text: each
 * dimension is stored twice, unchanged in a new* field and, in the older field, cut to one decimal
 * and multiplied by ten, while the typeWeight, axle and national-standard labels become integer
 * codes and the model is stamped with the static v1_5 version. toInformation reverses this,
 * choosing the new* or the scaled fields by comparing vehicleVersion with that same static value.
 * Both converters catch any exception and return null, and the four private parsing helpers return
 * 0 for text they cannot parse.
 */
package com.fenmerex.navi.model;

import android.text.TextUtils;

import com.fenmerex.navi.viewer.widget.dialog.NationalStandardDialog;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.math.BigDecimal;

public class CarModel {
    public long createTime; // 创建时间
    public int hash;   // 车辆唯一标识
    public long updateTime; // 更新时间
    public int vehicleType; // 车辆类型
    public String plateCity; // 车牌城市
    public String plateNumber; // 车牌号
    public int seatNum; // 座位数
    public int truckState = 0; // 卡车车辆状态（0：主车; 1：主车+挂车）
    /**
     * Holds 1, 2, 4 or 8 for the four entries of Information.truck_weights; stays 0 when toCar
     * matches none of them.
     */
    public int truckLoadType = 0; // 卡车载重类型
    /**
     * toCar fills this and the other non-new size fields with the parsed value cut to one decimal
     * and multiplied by ten, so "2.56" is stored as 25.0; toInformation divides by ten only for
     * models below the v1_5 version.
     */
    public float length = 0.0f; // 卡车长度
    public float trainLength = 0.0f; // 卡车挂车长度
    public float height = 0.0f; // 卡车高度
    public float trainHeight = 0.0f; // 卡车挂车高度
    public float width = 0.0f; // 卡车宽度
    public float trainWidth = 0.0f; // 卡车挂车宽度
    public int weight = 0; // 总轴限
    public int trainWeight = 0; // 牵引车总轴限
    public int emptyWeight = 0; // 自重
    public int trainEmptyWeight = 0; // 挂车自重
    public int loadCapacity = 0; // 额定载重量
    public int trainLoadCapacity = 0; // 挂车额定载重量
    /**
     * Holds only the whole-number part of the weight text and, unlike the sizes, is not scaled by
     * ten.
     */
    public int currentWeight = 0; // 当前载重
    public int trainCurrentWeight = 0; // 挂车当前载重
    /**
     * Holds 1 to 6 for that many axles and 7 for the "6轴以上" label; stays 0 when toCar gets an
     * empty or unknown label.
     */
    public int axleCount = 0; // 卡车轴数
    public int trainAxleCount = 0; // 挂車軸數
    public int axleWeight = 0; // 最大轴载范围
    public int trainAxleWeight = 0; // 挂車軸載
    public String carBrand; // 车辆品牌
    public String commonTyre; // 常用轮胎
    public String commonLubricant; // 常用机油
    public int truckType = 0; // 卡车类型
    public int truckFunction = 0; // 卡车功能
    public int energyType = 0; // 能量类型
    public int emissionStandard = 0; // 排放等级
    public int plateColor = 0; // 车牌颜色
    public int isTemporaryPlate = 0; // 临时车牌
    /**
     * Holds the 1-based position, 1 to 7, of the matching NationalStandardDialog.nationalStandards
     * entry, which toInformation uses to find the label again; 0 means no match.
     */
    public int nationalStandard = 0; // 国家标准
    public String carLogo; // 品牌logo
    /////////////////////////////////////////////////////////////////
    ///// 新版本数据（未放大10倍）
    public float newLength = 0.0f; // 卡车长度
    public float newWidth = 0.0f; // 卡车宽度
    public float newHeight = 0.0f; // 卡车高度
    public float newTrainLength = 0.0f; // 卡车挂车长度
    public float newTrainWidth = 0.0f; // 卡车挂车宽度
    public float newTrainHeight = 0.0f; // 卡车挂车高度
    /**
     * Keeps the fraction that currentWeight drops, for example 12.9 where currentWeight holds 12.
     */
    public float newCurrentWeight = 0.0f; // 当前载重
    public float newTrainCurrentWeight = 0.0f; // 挂车当前载重
    ////////////////////////////////////////////////////////////////
    public int vehicleVersion;// 车辆API版本

    /**
     * Static and settable; its value 0 equals the default of vehicleVersion, so a model never
     * stamped by toCar falls below v1_5 while that stays 1.
     */
    public static int vehicleVersion_v1_4 = 0;
    /**
     * toCar never sets this timestamp; toInformation reads it only when createTime is 0, and
     * updatetime on the next line plays the same role for updateTime.
     */
    public long createtime; // 创建时间
    public long updatetime; // 更新时间

    /**
     * Its value is both the version toCar stamps on every model and the threshold toInformation
     * uses to pick the new* fields, so changing it through the setter shifts both at once.
     */
    public static int getVehicleVersion_v1_5() {
        return vehicleVersion_v1_5;
    }

    public static void setVehicleVersion_v1_5(int vehicleVersion_v1_5) {
        CarModel.vehicleVersion_v1_5 = vehicleVersion_v1_5;
    }

    public static int vehicleVersion_v1_5 = 1;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPlateCity() {
        return plateCity;
    }

    public void setPlateCity(String plateCity) {
        this.plateCity = plateCity;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getTruckState() {
        return truckState;
    }

    public void setTruckState(int truckState) {
        this.truckState = truckState;
    }

    public int getTruckLoadType() {
        return truckLoadType;
    }

    public void setTruckLoadType(int truckLoadType) {
        this.truckLoadType = truckLoadType;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getTrainLength() {
        return trainLength;
    }

    public void setTrainLength(float trainLength) {
        this.trainLength = trainLength;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getTrainHeight() {
        return trainHeight;
    }

    public void setTrainHeight(float trainHeight) {
        this.trainHeight = trainHeight;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getTrainWidth() {
        return trainWidth;
    }

    public void setTrainWidth(float trainWidth) {
        this.trainWidth = trainWidth;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTrainWeight() {
        return trainWeight;
    }

    public void setTrainWeight(int trainWeight) {
        this.trainWeight = trainWeight;
    }

    public int getEmptyWeight() {
        return emptyWeight;
    }

    public void setEmptyWeight(int emptyWeight) {
        this.emptyWeight = emptyWeight;
    }

    public int getTrainEmptyWeight() {
        return trainEmptyWeight;
    }

    public void setTrainEmptyWeight(int trainEmptyWeight) {
        this.trainEmptyWeight = trainEmptyWeight;
    }

    public int getLoadCapacity() {
        return loadCapacity;
    }

    public void setLoadCapacity(int loadCapacity) {
        this.loadCapacity = loadCapacity;
    }

    public int getTrainLoadCapacity() {
        return trainLoadCapacity;
    }

    public void setTrainLoadCapacity(int trainLoadCapacity) {
        this.trainLoadCapacity = trainLoadCapacity;
    }

    public int getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(int currentWeight) {
        this.currentWeight = currentWeight;
    }

    public int getTrainCurrentWeight() {
        return trainCurrentWeight;
    }

    public void setTrainCurrentWeight(int trainCurrentWeight) {
        this.trainCurrentWeight = trainCurrentWeight;
    }

    public int getAxleCount() {
        return axleCount;
    }

    public void setAxleCount(int axleCount) {
        this.axleCount = axleCount;
    }

    public int getTrainAxleCount() {
        return trainAxleCount;
    }

    public void setTrainAxleCount(int trainAxleCount) {
        this.trainAxleCount = trainAxleCount;
    }

    public int getAxleWeight() {
        return axleWeight;
    }

    public void setAxleWeight(int axleWeight) {
        this.axleWeight = axleWeight;
    }

    public int getTrainAxleWeight() {
        return trainAxleWeight;
    }

    public void setTrainAxleWeight(int trainAxleWeight) {
        this.trainAxleWeight = trainAxleWeight;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCommonTyre() {
        return commonTyre;
    }

    public void setCommonTyre(String commonTyre) {
        this.commonTyre = commonTyre;
    }

    public String getCommonLubricant() {
        return commonLubricant;
    }

    public void setCommonLubricant(String commonLubricant) {
        this.commonLubricant = commonLubricant;
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        this.truckType = truckType;
    }

    public int getTruckFunction() {
        return truckFunction;
    }

    public void setTruckFunction(int truckFunction) {
        this.truckFunction = truckFunction;
    }

    public int getEnergyType() {
        return energyType;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    public int getEmissionStandard() {
        return emissionStandard;
    }

    public void setEmissionStandard(int emissionStandard) {
        this.emissionStandard = emissionStandard;
    }

    public int getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public int getIsTemporaryPlate() {
        return isTemporaryPlate;
    }

    public void setIsTemporaryPlate(int isTemporaryPlate) {
        this.isTemporaryPlate = isTemporaryPlate;
    }

    public int getNationalStandard() {
        return nationalStandard;
    }

    public void setNationalStandard(int nationalStandard) {
        this.nationalStandard = nationalStandard;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    /**
     * java类转化
     */
    public static CarModel toCar(Information data) {
        // Any exception in the body, such as a null data or a null vehicleStatus, makes the method
        // return null, so callers must check the result.
        try {
            CarModel model = new CarModel();
            model.setHash(data.hash);
            model.setCreateTime(data.addTime);
            model.setUpdateTime(data.updateTime);
            // Inverts the type flag: 0 becomes 1 and any other value becomes 0; toInformation
            // applies the same inversion, so 0 and 1 survive a round trip.
            model.setVehicleType(data.vechileType == 0 ? 1 : 0);
            model.setPlateCity(data.city);
            model.setPlateNumber(data.licence);
            model.setSeatNum(0);
            // The stored label must equal the main-car string resource exactly; any other text,
            // including the trailer label, gives 1.
            model.setTruckState(data.vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car)) ? 0 : 1);
            // An unmatched or null typeWeight matches no branch and leaves truckLoadType at its
            // default 0.
            if (Information.truck_weights[0].equals(data.typeWeight)) {
                model.setTruckLoadType(1);
            } else if (Information.truck_weights[1].equals(data.typeWeight)) {
                model.setTruckLoadType(2);
            } else if (Information.truck_weights[2].equals(data.typeWeight)) {
                model.setTruckLoadType(4);
            } else if (Information.truck_weights[3].equals(data.typeWeight)) {
                model.setTruckLoadType(8);
            }

            // 新单位，按原值保存
            model.setNewLength(strToFloat(data.length));
            model.setNewWidth(strToFloat(data.width));
            model.setNewHeight(strToFloat(data.height));
            model.setNewTrainLength(strToFloat(data.trainLength));
            model.setNewTrainWidth(strToFloat(data.trainWidth));
            model.setNewTrainHeight(strToFloat(data.trainHeight));
            model.setNewCurrentWeight(strToFloat(data.currentWeight));
            model.setNewTrainCurrentWeight(strToFloat(data.trainCurrentWeight));

            // Stamping v1_5 makes toInformation later read the new* fields just filled rather than
            // the scaled ones below.
            model.setVehicleVersion(getVehicleVersion_v1_5());

            // 旧单位，保留一位小数后放大10倍
            model.setLength(strToFloatOneDecimal(data.length) * 10);
            model.setTrainLength(strToFloatOneDecimal(data.trainLength) * 10);
            model.setWidth(strToFloatOneDecimal(data.width) * 10);
            model.setTrainWidth(strToFloatOneDecimal(data.trainWidth) * 10);
            model.setHeight(strToFloatOneDecimal(data.height) * 10);
            model.setTrainHeight(strToFloatOneDecimal(data.trainHeight) * 10);
            // Weights are not scaled: strToIntTruncating drops the fraction, so "12.9" gives 12
            // while newCurrentWeight keeps 12.9.
            model.setCurrentWeight(strToIntTruncating(data.currentWeight));
            model.setTrainCurrentWeight(strToIntTruncating(data.trainCurrentWeight));

            // strToInt accepts only whole numbers, so text such as "12.5" or an empty string fails
            // to parse and stores 0.
            model.setWeight(strToInt(data.weight));
            model.setTrainWeight(strToInt(data.trainWeight));
            model.setEmptyWeight(strToInt(data.emptyWeight));
            model.setTrainEmptyWeight(strToInt(data.trainEmptyWeight));
            model.setLoadCapacity(strToInt(data.loadWeight));
            model.setTrainLoadCapacity(strToInt(data.trainLoadWeight));
            // The empty check skips the switch for null, since switching on a null String throws
            // and the catch would discard the whole model.
            if (!TextUtils.isEmpty(data.axleNumber)) {
                switch (data.axleNumber) {
                    case "1轴":
                        model.setAxleCount(1);
                        break;
                    case "2轴":
                        model.setAxleCount(2);
                        break;
                    case "3轴":
                        model.setAxleCount(3);
                        break;
                    case "4轴":
                        model.setAxleCount(4);
                        break;
                    case "5轴":
                        model.setAxleCount(5);
                        break;
                    case "6轴":
                        model.setAxleCount(6);
                        break;
                    // The open-ended label is coded as 7, one above the largest exact count;
                    // toInformation turns 7 back into this label through its default branch.
                    case "6轴以上":
                        model.setAxleCount(7);
                        break;
                }
            }
            // Same label-to-count mapping as the main unit, applied to the trailer axles.
            if (!TextUtils.isEmpty(data.trainAxleNumber)) {
                switch (data.trainAxleNumber) {
                    case "1轴":
                        model.setTrainAxleCount(1);
                        break;
                    case "2轴":
                        model.setTrainAxleCount(2);
                        break;
                    case "3轴":
                        model.setTrainAxleCount(3);
                        break;
                    case "4轴":
                        model.setTrainAxleCount(4);
                        break;
                    case "5轴":
                        model.setTrainAxleCount(5);
                        break;
                    case "6轴":
                        model.setTrainAxleCount(6);
                        break;
                    case "6轴以上":
                        model.setTrainAxleCount(7);
                        break;
                }
            }
            model.setAxleWeight(strToInt(data.axleWeight));
            model.setTrainAxleWeight(strToInt(data.trainAxleWeight));
            // Type, function and energy take fixed 0 here; no field of data is read for them.
            model.setTruckType(0);
            model.setTruckFunction(0);
            model.setEnergyType(0);
            // nationalStandard records which of the seven labels matched, 1 to 7; emissionStandard
            // gets 1, 2, 4, 8 and 16 for the first five and 0 for the last two, so toInformation
            // reads nationalStandard, not emissionStandard, to restore the label; no match leaves
            // both at 0.
            if (NationalStandardDialog.nationalStandards[0].equals(data.nationalStandard)) {
                model.setEmissionStandard(1);
                model.setNationalStandard(1);
            } else if (NationalStandardDialog.nationalStandards[1].equals(data.nationalStandard)) {
                model.setEmissionStandard(2);
                model.setNationalStandard(2);
            } else if (NationalStandardDialog.nationalStandards[2].equals(data.nationalStandard)) {
                model.setEmissionStandard(4);
                model.setNationalStandard(3);
            } else if (NationalStandardDialog.nationalStandards[3].equals(data.nationalStandard)) {
                model.setEmissionStandard(8);
                model.setNationalStandard(4);
            } else if (NationalStandardDialog.nationalStandards[4].equals(data.nationalStandard)) {
                model.setEmissionStandard(16);
                model.setNationalStandard(5);
            } else if (NationalStandardDialog.nationalStandards[5].equals(data.nationalStandard)) {
                model.setEmissionStandard(0);
                model.setNationalStandard(6);
            } else if (NationalStandardDialog.nationalStandards[6].equals(data.nationalStandard)) {
                model.setEmissionStandard(0);
                model.setNationalStandard(7);
            }
            // Plate color and the temporary-plate flag are fixed at 0 with no source field.
            model.setPlateColor(0);
            model.setIsTemporaryPlate(0);
            model.setCommonTyre(data.commonTyre);
            model.setCommonLubricant(data.commonOil);
            model.setCarBrand(data.brandModelTxt);
            model.setCarLogo(data.icon);
            return model;
        } catch (Exception ce) {
            return null;
        }
    }


    /**
     * java类转化
     */
    public static Information toInformation(CarModel data) {
        // As in toCar, any exception yields null; a null data argument fails on the first getter.
        try {
            Information model = new Information();
            model.hash = data.getHash();
            model.vechileType = data.getVehicleType() == 0 ? 1 : 0;
            model.city = data.getPlateCity();
            model.licence = data.getPlateNumber();

            // Reverses toCar's 1, 2, 4, 8 codes; 0 or any other code falls back to the first
            // truck_weights entry, so a label that toCar could not match comes back as that first
            // entry.
            if (data.getTruckLoadType() == 1) {
                model.typeWeight = Information.truck_weights[0];
            } else if (data.getTruckLoadType() == 2) {
                model.typeWeight = Information.truck_weights[1];
            } else if (data.getTruckLoadType() == 4) {
                model.typeWeight = Information.truck_weights[2];
            } else if (data.getTruckLoadType() == 8) {
                model.typeWeight = Information.truck_weights[3];
            } else {
                model.typeWeight = Information.truck_weights[0];
            }

            // Models stamped by toCar take the first branch and write the unscaled floats, so 2.56
            // gives "2.56"; lower versions divide the scaled fields by ten, so 25.0 gives "2.5".
            if (data.getVehicleVersion() >= getVehicleVersion_v1_5()) {
                model.length = data.getNewLength() + "";
                model.width = data.getNewWidth() + "";
                model.height = data.getNewHeight() + "";
                model.trainLength = data.getNewTrainLength() + "";
                model.trainWidth = data.getNewTrainWidth() + "";
                model.trainHeight = data.getNewTrainHeight() + "";
                model.currentWeight = data.getNewCurrentWeight() + "";
                model.trainCurrentWeight = data.getNewTrainCurrentWeight() + "";
            } else {
                model.height = data.getHeight() / 10.0f + "";
                model.trainHeight = data.getTrainHeight() / 10.0f + "";
                model.width = data.getWidth() / 10.0f + "";
                model.trainWidth = data.getTrainWidth() / 10.0f + "";
                model.length = data.getLength() / 10.0f + "";
                model.trainLength = data.getTrainLength() / 10.0f + "";
                // Current weights were never scaled, so they are written as stored without
                // division.
                model.currentWeight = data.getCurrentWeight() + "";
                model.trainCurrentWeight = data.getTrainCurrentWeight() + "";
            }

            // Counts 1 to 6 give their labels, and every other value, including the 7 written by
            // toCar, takes the default label.
            switch (data.getAxleCount()) {
                case 1:
                    model.axleNumber = "1轴";
                    break;
                case 2:
                    model.axleNumber = "2轴";
                    break;
                case 3:
                    model.axleNumber = "3轴";
                    break;
                case 4:
                    model.axleNumber = "4轴";
                    break;
                case 5:
                    model.axleNumber = "5轴";
                    break;
                case 6:
                    model.axleNumber = "6轴";
                    break;
                default:
                    model.axleNumber = "6轴以上";
                    break;
            }
            // Same count-to-label mapping for the trailer axles.
            switch (data.getTrainAxleCount()) {
                case 1:
                    model.trainAxleNumber = "1轴";
                    break;
                case 2:
                    model.trainAxleNumber = "2轴";
                    break;
                case 3:
                    model.trainAxleNumber = "3轴";
                    break;
                case 4:
                    model.trainAxleNumber = "4轴";
                    break;
                case 5:
                    model.trainAxleNumber = "5轴";
                    break;
                case 6:
                    model.trainAxleNumber = "6轴";
                    break;
                default:
                    model.trainAxleNumber = "6轴以上";
                    break;
            }
            // These fields are ints, so 12 is written as "12" with no decimal point, which
            // strToInt in toCar can read back.
            model.weight = data.getWeight() + "";
            model.trainWeight = data.getTrainWeight() + "";
            model.axleWeight = data.getAxleWeight() + "";
            model.trainAxleWeight = data.getTrainAxleWeight() + "";
            model.brandModelTxt = data.getCarBrand();
            // Writes one of two resource labels; toCar checks only for the main-car label, so any
            // non-zero state comes back as 1.
            model.vehicleStatus = data.getTruckState() == 0 ? GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car) : GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_train);
            model.emptyWeight = data.getEmptyWeight() + "";
            model.trainEmptyWeight = data.getTrainEmptyWeight() + "";
            model.loadWeight = data.getLoadCapacity() + "";
            model.trainLoadWeight = data.getTrainLoadCapacity() + "";
            // Codes 1 to 7 index nationalStandards at the code minus one; any other code leaves
            // nationalStandard unset on the new bean.
            switch (data.getNationalStandard()) {
                case 1:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[0];
                    break;
                case 2:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[1];
                    break;
                case 3:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[2];
                    break;
                case 4:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[3];
                    break;
                case 5:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[4];
                    break;
                case 6:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[5];
                    break;
                case 7:
                    model.nationalStandard = NationalStandardDialog.nationalStandards[6];
                    break;
            }
            model.commonTyre = data.getCommonTyre();
            model.commonOil = data.getCommonLubricant();
            model.hash = data.getHash();
            // A zero camelCase timestamp falls back to the lowercase field, so updateTime 0 with
            // updatetime 1000 gives 1000; if both are 0 the result is 0.
            model.updateTime = data.getUpdateTime() == 0?data.getUpdatetime():data.getUpdateTime();
            model.addTime = data.getCreateTime() == 0?data.getCreatetime():data.getCreateTime();
            return model;
        } catch (Exception ce) {
            return null;
        }
    }

    /**
     * Returns the parsed float, or 0.0f when the text is null, empty or not a number, since
     * parseFloat throws in each of those cases.
     */
    private static float strToFloat(String data) {
        try {
            return Float.parseFloat(data);
        } catch (Exception ce) {
            return 0.0f;
        }
    }

    /**
     * Rebuilds the parsed float from its shortest decimal text so BigDecimal sees "2.56" rather
     * than the binary value, then cuts to one decimal toward zero: "2.56" gives 2.5 and "-2.56"
     * gives -2.5; unparsable text gives 0.0f.
     */
    private static float strToFloatOneDecimal(String data) {
        try {
            float retVar = Float.parseFloat(data);
            BigDecimal bd = new BigDecimal(Float.toString(retVar));
            bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
            return bd.floatValue();
        } catch (Exception ce) {
            return 0.0f;
        }
    }

    /**
     * Accepts only optionally signed whole-number text; anything else, null included, yields 0.
     */
    private static int strToInt(String data) {
        try {
            return Integer.parseInt(data);
        } catch (Exception ce) {
            return 0;
        }
    }

    /**
     * Text containing a dot is parsed as a float and cast, which truncates toward zero, so "7.99"
     * gives 7; other text goes through parseInt; null fails on contains and yields 0 like any
     * other exception.
     */
    private static int strToIntTruncating(String data) {
        try {
            if (data.contains(".")) {
                float retVar = Float.valueOf(data);
                return (int) retVar;
            }
            return Integer.parseInt(data);
        } catch (Exception ce) {
            return 0;
        }
    }

    public static int getVehicleVersion_v1_4() {
        return vehicleVersion_v1_4;
    }

    public static void setVehicleVersion_v1_4(int vehicleVersion_v1_4) {
        CarModel.vehicleVersion_v1_4 = vehicleVersion_v1_4;
    }

    public float getNewLength() {
        return newLength;
    }

    public void setNewLength(float newLength) {
        this.newLength = newLength;
    }

    public float getNewWidth() {
        return newWidth;
    }

    public void setNewWidth(float newWidth) {
        this.newWidth = newWidth;
    }

    public float getNewHeight() {
        return newHeight;
    }

    public void setNewHeight(float newHeight) {
        this.newHeight = newHeight;
    }

    public float getNewTrainLength() {
        return newTrainLength;
    }

    public void setNewTrainLength(float newTrainLength) {
        this.newTrainLength = newTrainLength;
    }

    public float getNewTrainWidth() {
        return newTrainWidth;
    }

    public void setNewTrainWidth(float newTrainWidth) {
        this.newTrainWidth = newTrainWidth;
    }

    public float getNewTrainHeight() {
        return newTrainHeight;
    }

    public void setNewTrainHeight(float newTrainHeight) {
        this.newTrainHeight = newTrainHeight;
    }

    public float getNewCurrentWeight() {
        return newCurrentWeight;
    }

    public void setNewCurrentWeight(float newCurrentWeight) {
        this.newCurrentWeight = newCurrentWeight;
    }

    public float getNewTrainCurrentWeight() {
        return newTrainCurrentWeight;
    }

    public void setNewTrainCurrentWeight(float newTrainCurrentWeight) {
        this.newTrainCurrentWeight = newTrainCurrentWeight;
    }

    public int getVehicleVersion() {
        return vehicleVersion;
    }

    /**
     * Only values at or above getVehicleVersion_v1_5 make toInformation read the new* fields.
     */
    public void setVehicleVersion(int vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
