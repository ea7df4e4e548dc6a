/*
 * Converts trucks between the KXZTruckBean model and the Information view model, and holds the
 * selected truck and user info in a lazily created singleton. selectTruck records a bean in
 * TruckListCache, converts it with toInformation, and passes the result to CarManager before
 * asking TruckInformationSettingController to refresh. toInformation and fromInformation are the
 * two directions of the mapping: numbers become strings and back, and load type, axle count and
 * national standard codes map to and from display strings through paired private helpers. The
 * conversion methods catch exceptions internally and return null, zero, an empty string or a
 * default rather than throwing.
 */
package com.fenmerex.sdk;

import com.fenmerex.navi.model.KXZTruckBean;
import com.fenmerex.navi.model.KXZUserInfoBean;
import com.fenmerex.navi.utils.TruckBrandManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.viewer.widget.dialog.NationalStandardDialog;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class TruckManager {
    /**
     * Only reached through getUserInfo and setUserInfo; nothing else in this class reads it.
     */
    private KXZUserInfoBean userInfo;
    /**
     * Assigned only by selectTruck, and assigned even when that call's conversion fails.
     */
    private KXZTruckBean currentTruck;

    /**
     * 货车类型
     */
    public class TruckType {
        public static final int TYPE_ONE = 0;
        public static final int TYPE_TWO = 1;
        public static final int TYPE_THREE = 2;
        public static final int TYPE_FOUR = 3;
    }

    /**
     * 每页大小
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 最大记录数
     */
    public static final int MAX_RECORDS = 100;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static TruckManager instance;

    private TruckManager() {
    }

    public static TruckManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TruckManager.class) {
                if (instance == null) {
                    instance = new TruckManager();
                }
            }
        }
        return instance;
    }

    /**
     * If caching, setting the flag or converting throws, vehicleInfo stays null. The finally block
     * still stores the bean as currentTruck, passes null to CarManager.setCurrentCar and triggers
     * changeVehicleInfo. A null bean ends the same way, at the latest at setIsSelect.
     */
    public void selectTruck(KXZTruckBean truckBean) {
        Information vehicleInfo = null;
        try {
            TruckListCache.getInstance().selectTruck(truckBean);
            truckBean.setIsSelect(1);
            vehicleInfo = toInformation(truckBean);
        } catch (Exception e) {
        } finally {
            this.currentTruck = truckBean;
            // The car is set before changeVehicleInfo is called, so the refresh runs after
            // CarManager holds the new value.
            CarManager.getInstance().setCurrentCar(vehicleInfo);
            TruckInformationSettingController.getInstance().changeVehicleInfo();
        }
    }

    /**
     * Numeric params become strings by concatenation, so length 4.2f becomes "4.2" and weight
     * 18000 becomes "18000". Any exception, such as from a null bean, makes the method return
     * null.
     */
    public static Information toInformation(KXZTruckBean truckBean) {
        Information vehicleInfo = null;
        try {
            vehicleInfo = new Information();
            vehicleInfo.vechileType = 0;
            vehicleInfo.city = truckBean.getPlateCity();//所在城市
            vehicleInfo.licence = truckBean.getPlateNumber();//车牌照
            vehicleInfo.typeWeight = getTruckLoadTypeName(truckBean.getTruckLoadType());//载重类型
            // State 0 selects the main-car resource string, and any other state, not only 1,
            // selects the train string. fromInformation reverses this by comparing against the
            // main-car string.
            vehicleInfo.vehicleStatus = truckBean.getTruckState() == 0 ? GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car) : GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_train);//车辆状态(0主车，1列车)
            vehicleInfo.nationalStandard = getNationalStandardName(truckBean.getNationalStandard());
            vehicleInfo.commonTyre = truckBean.getCommonTyre();
            vehicleInfo.commonOil = truckBean.getCommonLubricant();//常用润滑油
            vehicleInfo.brandModelTxt = truckBean.getSubCarBrand();//车型
            // vehicleParam fills either the main fields or the train fields depending on truck
            // state. A train truck with only vehicleParam therefore leaves the main fields unset.
            if (truckBean.getVehicleParam() != null) {
                if (truckBean.getTruckState() == 0) {
                    vehicleInfo.length = truckBean.getVehicleParam().getLength() + "";//车长
                    vehicleInfo.width = truckBean.getVehicleParam().getWidth() + "";//车宽
                    vehicleInfo.height = truckBean.getVehicleParam().getHeight() + "";//车高
                    vehicleInfo.currentWeight = truckBean.getVehicleParam().getCurrentWeight() + "";//实际重量
                    vehicleInfo.axleNumber = formatAxleCount(truckBean.getVehicleParam().getAxleCount());//轴数
                    vehicleInfo.weight = truckBean.getVehicleParam().getWeight() + "";//总重量
                    vehicleInfo.axleWeight = truckBean.getVehicleParam().getAxleWeight() + "";//轴重
                    vehicleInfo.emptyWeight = truckBean.getVehicleParam().getEmptyWeight() + "";//空车重量
                    vehicleInfo.loadWeight = truckBean.getVehicleParam().getLoadCapacity() + "";//载重重量
                } else {
                    vehicleInfo.trainLength = truckBean.getVehicleParam().getLength() + "";//车长
                    vehicleInfo.trainWidth = truckBean.getVehicleParam().getWidth() + "";//车宽
                    vehicleInfo.trainHeight = truckBean.getVehicleParam().getHeight() + "";//车高
                    vehicleInfo.trainCurrentWeight = truckBean.getVehicleParam().getCurrentWeight() + "";//实际重量
                    vehicleInfo.trainAxleNumber = formatAxleCount(truckBean.getVehicleParam().getAxleCount());//轴数
                    vehicleInfo.trainWeight = truckBean.getVehicleParam().getWeight() + "";//总重量
                    vehicleInfo.trainAxleWeight = truckBean.getVehicleParam().getAxleWeight() + "";//轴重
                    vehicleInfo.trainEmptyWeight = truckBean.getVehicleParam().getEmptyWeight() + "";//空车重量
                    vehicleInfo.trainLoadWeight = truckBean.getVehicleParam().getLoadCapacity() + "";//载重重量
                }
            }
            // Runs after the vehicleParam block, so when mainVehicleParam is present its values
            // overwrite any main fields that vehicleParam set for state 0.
            if (truckBean.getMainVehicleParam() != null) {
                vehicleInfo.length = truckBean.getMainVehicleParam().getLength() + "";//车长
                vehicleInfo.width = truckBean.getMainVehicleParam().getWidth() + "";//车宽
                vehicleInfo.height = truckBean.getMainVehicleParam().getHeight() + "";//车高
                vehicleInfo.currentWeight = truckBean.getMainVehicleParam().getCurrentWeight() + "";//实际重量
                vehicleInfo.axleNumber = formatAxleCount(truckBean.getMainVehicleParam().getAxleCount());//轴数
                vehicleInfo.weight = truckBean.getMainVehicleParam().getWeight() + "";//总重量
                vehicleInfo.axleWeight = truckBean.getMainVehicleParam().getAxleWeight() + "";//轴重
                vehicleInfo.emptyWeight = truckBean.getMainVehicleParam().getEmptyWeight() + "";//空车重量
                vehicleInfo.loadWeight = truckBean.getMainVehicleParam().getLoadCapacity() + "";//载重重量
            }
            // Likewise, trainVehicleParam, when present, overwrites train fields written from
            // vehicleParam for a non-zero state.
            if (truckBean.getTrainVehicleParam() != null) {
                vehicleInfo.trainLength = truckBean.getTrainVehicleParam().getLength() + "";//车长
                vehicleInfo.trainWidth = truckBean.getTrainVehicleParam().getWidth() + "";//车宽
                vehicleInfo.trainHeight = truckBean.getTrainVehicleParam().getHeight() + "";//车高
                vehicleInfo.trainCurrentWeight = truckBean.getTrainVehicleParam().getCurrentWeight() + "";//实际重量
                vehicleInfo.trainAxleNumber = formatAxleCount(truckBean.getTrainVehicleParam().getAxleCount());//轴数
                vehicleInfo.trainWeight = truckBean.getTrainVehicleParam().getWeight() + "";//总重量
                vehicleInfo.trainAxleWeight = truckBean.getTrainVehicleParam().getAxleWeight() + "";//轴重
                vehicleInfo.trainEmptyWeight = truckBean.getTrainVehicleParam().getEmptyWeight() + "";//空车重量
                vehicleInfo.trainLoadWeight = truckBean.getTrainVehicleParam().getLoadCapacity() + "";//载重重量
            }
        } catch (Exception e) {
            return null;
        }
        return vehicleInfo;
    }

    /**
     * Starts from an init() bean and fills its main and train params from the string fields. It
     * needs getMainVehicleParam and getTrainVehicleParam to be non-null after init(). A null
     * there, a null vehicleInfo or a null vehicleStatus throws, and the method then returns null.
     * Unparseable numbers become 0 rather than failing.
     */
    public static KXZTruckBean fromInformation(Information vehicleInfo) {
        KXZTruckBean truckBean = null;
        try {
            truckBean = new KXZTruckBean();
            truckBean.init();
            truckBean.setPlateCity(vehicleInfo.city);//所在城市
            truckBean.setPlateNumber(vehicleInfo.licence);//车牌照
            // Only an exact match with the main-car string gives state 0; anything else, including
            // an empty string, gives 1.
            truckBean.setTruckState(vehicleInfo.vehicleStatus.equals(GlobalUtil.getContext().getResources().getString(R.string.fdnavi_fd_truck_main_car)) ? 0 : 1);//车辆状态(0主车，1列车)
            truckBean.setTruckLoadType(parseTruckLoadType(vehicleInfo.typeWeight));//载重类型
            truckBean.getMainVehicleParam().setLength(parseFloatSafe(vehicleInfo.length));//车长
            truckBean.getMainVehicleParam().setWidth(parseFloatSafe(vehicleInfo.width));//车宽
            truckBean.getMainVehicleParam().setHeight(parseFloatSafe(vehicleInfo.height));//车高
            // Weights go through parseIntSafe, so a decimal string such as "18.5" becomes 0, while
            // the float dimensions above keep their decimals.
            truckBean.getMainVehicleParam().setCurrentWeight(parseIntSafe(vehicleInfo.currentWeight));//实际重量
            truckBean.getMainVehicleParam().setWeight(parseIntSafe(vehicleInfo.weight));//总重量
            truckBean.getMainVehicleParam().setEmptyWeight(parseIntSafe(vehicleInfo.emptyWeight));//空车重量
            truckBean.getMainVehicleParam().setLoadCapacity(parseIntSafe(vehicleInfo.loadWeight));//载重重量
            // Axle strings map back to counts: "3轴" gives 3 and "6轴以上" gives 7. A truck with 9
            // axles written out by formatAxleCount therefore comes back as 7.
            truckBean.getMainVehicleParam().setAxleCount(parseAxleCount(vehicleInfo.axleNumber));//轴数
            truckBean.getMainVehicleParam().setAxleWeight(parseIntSafe(vehicleInfo.axleWeight));//轴重
            truckBean.getTrainVehicleParam().setLength(parseFloatSafe(vehicleInfo.trainLength));//车长
            truckBean.getTrainVehicleParam().setWidth(parseFloatSafe(vehicleInfo.trainWidth));//车宽
            truckBean.getTrainVehicleParam().setHeight(parseFloatSafe(vehicleInfo.trainHeight));//车高
            truckBean.getTrainVehicleParam().setCurrentWeight(parseIntSafe(vehicleInfo.trainCurrentWeight));//实际重量
            truckBean.getTrainVehicleParam().setWeight(parseIntSafe(vehicleInfo.trainWeight));//总重量
            truckBean.getTrainVehicleParam().setEmptyWeight(parseIntSafe(vehicleInfo.trainEmptyWeight));//空车重量
            truckBean.getTrainVehicleParam().setLoadCapacity(parseIntSafe(vehicleInfo.trainLoadWeight));//载重重量
            truckBean.getTrainVehicleParam().setAxleCount(parseAxleCount(vehicleInfo.trainAxleNumber));//轴数
            truckBean.getTrainVehicleParam().setAxleWeight(parseIntSafe(vehicleInfo.trainAxleWeight));//轴重
            truckBean.setNationalStandard(parseNationalStandard(vehicleInfo.nationalStandard));//国家标准
            truckBean.setCommonTyre(vehicleInfo.commonTyre);
            truckBean.setCommonLubricant(vehicleInfo.commonOil);//常用润滑油
            // The brand id is looked up from the same model text that is stored as subCarBrand, so
            // both fields derive from brandModelTxt.
            truckBean.setCarBrand(TruckBrandManager.getInstance().getBrandId(vehicleInfo.brandModelTxt));//车辆品牌
            truckBean.setSubCarBrand(vehicleInfo.brandModelTxt);//车品牌
            // vehicleParam gets the main or train param object that matches the state parsed
            // above, mirroring how toInformation reads vehicleParam.
            if (truckBean.getTruckState() == 0) {
                truckBean.setVehicleParam(truckBean.getMainVehicleParam());
            } else {
                truckBean.setVehicleParam(truckBean.getTrainVehicleParam());
            }
        } catch (Exception e) {
            return null;
        }
        return truckBean;
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing; for example "4.2" gives
     * 4.2f and "abc" gives 0f.
     */
    private static float parseFloatSafe(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Same fallback for integers: "12" gives 12, while null, "" or "12.0" give 0.
     */
    private static int parseIntSafe(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Two beans count as the same truck when both are non-null and their getId values compare
     * equal with ==; a null on either side never matches.
     */
    public static boolean isSameTruck(KXZTruckBean truckBean1, KXZTruckBean truckBean2) {
        if (truckBean1 == null || truckBean2 == null) {
            return false;
        }
        if (truckBean1.getId() == truckBean2.getId()) {
            return true;
        }
        return false;
    }

    public KXZUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(KXZUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public KXZTruckBean getCurrentTruck() {
        return currentTruck;
    }

    /**
     * Load type codes 0 to 3 pick the matching entry of Information.truck_weights, and any other
     * code falls back to entry 0. If the array lookup throws, the empty string is returned.
     */
    private static String getTruckLoadTypeName(int value) {
        String name = "";
        try {
            if (value == 0) {
                name = Information.truck_weights[0];
            } else if (value == 1) {
                name = Information.truck_weights[1];
            } else if (value == 2) {
                name = Information.truck_weights[2];
            } else if (value == 3) {
                name = Information.truck_weights[3];
            } else {
                name = Information.truck_weights[0];
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * The index of the first truck_weights entry equal to value is returned. No match, including
     * null, gives 0, so codes outside 0 to 3 round-trip as 0.
     */
    private static int parseTruckLoadType(String value) {
        int type = 0;
        try {
            if (Information.truck_weights[0].equals(value)) {
                type = 0;
            } else if (Information.truck_weights[1].equals(value)) {
                type = 1;
            } else if (Information.truck_weights[2].equals(value)) {
                type = 2;
            } else if (Information.truck_weights[3].equals(value)) {
                type = 3;
            } else {
                type = 0;
            }
        } catch (Exception e) {
        }
        return type;
    }

    /**
     * Two-stage mapping: the string first becomes an index from 0 to 6, then the index becomes a
     * count from 1 to 7. Because the second switch defaults to 7, any unmatched string gives 7;
     * for example "8轴" gives 7.
     */
    private static int parseAxleCount(String value) {
        int type = -1;
        int axleCount = 1;
        try {
            // A switch on a null String throws NullPointerException, which the catch swallows.
            // Null input therefore returns the initial axleCount of 1 rather than 7.
            switch (value) {
                case "1轴":
                    type = 0;
                    break;
                case "2轴":
                    type = 1;
                    break;
                case "3轴":
                    type = 2;
                    break;
                case "4轴":
                    type = 3;
                    break;
                case "5轴":
                    type = 4;
                    break;
                case "6轴":
                    type = 5;
                    break;
                case "6轴以上":
                    type = 6;
                    break;
                default:
                    break;
            }
            // 未识别的轴数按“6轴以上”处理
            switch (type) {
                case 0:
                    axleCount = 1;
                    break;
                case 1:
                    axleCount = 2;
                    break;
                case 2:
                    axleCount = 3;
                    break;
                case 3:
                    axleCount = 4;
                    break;
                case 4:
                    axleCount = 5;
                    break;
                case 5:
                    axleCount = 6;
                    break;
                case 6:
                default:
                    axleCount = 7;
                    break;
            }
        } catch (Exception e) {
        }
        return axleCount;
    }

    /**
     * Counts 1 to 6 become their own axle string. Every other value, including 0, negatives and 7
     * upward, becomes "6轴以上", which parseAxleCount turns back into 7.
     */
    private static String formatAxleCount(int value) {
        String name = "";
        try {
            switch (value) {
                case 1:
                    name = "1轴";
                    break;
                case 2:
                    name = "2轴";
                    break;
                case 3:
                    name = "3轴";
                    break;
                case 4:
                    name = "4轴";
                    break;
                case 5:
                    name = "5轴";
                    break;
                case 6:
                    name = "6轴";
                    break;
                default:
                    name = "6轴以上";
                    break;
            }
        } catch (Exception e) {
        }
        return name;
    }


    /**
     * Standard codes 1 to 7 map to nationalStandards entries 0 to 6, one less than the code; any
     * other code, including 0, gives the empty string. Each case breaks from both its try and its
     * catch, so no case falls through to the next. An array lookup that throws leaves the name
     * empty.
     */
    private static String getNationalStandardName(int value) {
        String name = "";
        switch (value) {
            case 1:
                try {
                    name = NationalStandardDialog.nationalStandards[0];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 2:
                try {
                    name = NationalStandardDialog.nationalStandards[1];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 3:
                try {
                    name = NationalStandardDialog.nationalStandards[2];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 4:
                try {
                    name = NationalStandardDialog.nationalStandards[3];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 5:
                try {
                    name = NationalStandardDialog.nationalStandards[4];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 6:
                try {
                    name = NationalStandardDialog.nationalStandards[5];
                    break;
                } catch (Exception e) {
                    break;
                }
            case 7:
                try {
                    name = NationalStandardDialog.nationalStandards[6];
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
        return name;
    }

    /**
     * Returns the index of the matching entry plus one; for example entry 2 gives 3. No match,
     * null input or a failed lookup leaves 0, which getNationalStandardName turns back into an
     * empty string.
     */
    private static int parseNationalStandard(String value) {
        int type = 0;
        try {
            if (NationalStandardDialog.nationalStandards[0].equals(value)) {
                type = 1;
            } else if (NationalStandardDialog.nationalStandards[1].equals(value)) {
                type = 2;
            } else if (NationalStandardDialog.nationalStandards[2].equals(value)) {
                type = 3;
            } else if (NationalStandardDialog.nationalStandards[3].equals(value)) {
                type = 4;
            } else if (NationalStandardDialog.nationalStandards[4].equals(value)) {
                type = 5;
            } else if (NationalStandardDialog.nationalStandards[5].equals(value)) {
                type = 6;
            } else if (NationalStandardDialog.nationalStandards[6].equals(value)) {
                type = 7;
            }
        } catch (Exception e) {
        }
        return type;
    }
}
