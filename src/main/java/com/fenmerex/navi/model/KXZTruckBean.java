/*
 * Holds one truck's record: plate city and number, integer codes for brand, national standard,
 * load type, deletability and state, text for the usual tyre and lubricant, and three VehicleParam
 * sets of dimensions and weights (main, train and a general one). Every accessor stores or returns
 * its field as given, with no validation or conversion. The three VehicleParam fields start null
 * and init() fills them. VehicleParam is an inner class, so its instances must be created through
 * an existing KXZTruckBean, and init() does this by using this bean.
 */
package com.fenmerex.navi.model;

public class KXZTruckBean {
    private int id;
    private int carBrand;//品牌
    private int nationalStandard;//国标
    private int allowDelete;// 是否可删除
    /**
     * The string fields start as "" so their getters return a non-null value until a setter is
     * passed null.
     */
    private String plateCity = "";// 车牌城市
    private String plateNumber = "";// 车牌号
    private int truckLoadType;// 载货类型
    private String commonTyre = "";//常用车胎
    private String commonLubricant = "";//常用润滑剂类型
    /**
     * Starts at -1 instead of Java's default 0, so a bean whose state was never set reads
     * differently from one explicitly set to state 0.
     */
    private int truckState = -1;
    /**
     * These three references are null on a new bean; read them only after init() or the matching
     * setter, or callers get null.
     */
    private VehicleParam mainVehicleParam;
    private VehicleParam trainVehicleParam;
    private VehicleParam vehicleParam;//车辆参数
    private String subCarBrand;
    /**
     * Both flags are ints and stay 0 when never set.
     */
    private int isPerfect;
    private int isSelect;
    /**
     * Replaces all three parameter sets with fresh instances whose numeric fields are all 0 and
     * discards any set earlier, so calling it after data is loaded wipes the loaded parameters.
     */
    public void init() {
        mainVehicleParam = new VehicleParam();
        trainVehicleParam = new VehicleParam();
        vehicleParam = new VehicleParam();
    }

    public String getSubCarBrand() {
        return subCarBrand;
    }

    public void setSubCarBrand(String subCarBrand) {
        this.subCarBrand = subCarBrand;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * A non-static inner class: outside this bean a new instance needs the form truck.new
     * VehicleParam(), and each instance keeps a hidden reference to the bean that created it.
     * Sizes are floats while weights and axle figures are ints, so a fractional weight must be
     * rounded before it reaches these setters.
     */
    public class VehicleParam {
        private float length;// 长度
        private float height;// 高度
        private float width;// 宽度
        /**
         * Total, empty and capacity weights are stored independently; no setter checks that, say,
         * weight 30 equals emptyWeight 12 plus loadCapacity 18.
         */
        private int weight;// 总重量
        private int emptyWeight;// 空车重量
        private int loadCapacity;// 限载重量
        private int currentWeight;// 当前载重
        private int axleCount;// 轴数量
        private int axleWeight;// 轴重

        public float getLength() {
            return length;
        }

        public void setLength(float length) {
            this.length = length;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getEmptyWeight() {
            return emptyWeight;
        }

        public void setEmptyWeight(int emptyWeight) {
            this.emptyWeight = emptyWeight;
        }

        public int getLoadCapacity() {
            return loadCapacity;
        }

        public void setLoadCapacity(int loadCapacity) {
            this.loadCapacity = loadCapacity;
        }

        public int getCurrentWeight() {
            return currentWeight;
        }

        public void setCurrentWeight(int currentWeight) {
            this.currentWeight = currentWeight;
        }

        public int getAxleCount() {
            return axleCount;
        }

        public void setAxleCount(int axleCount) {
            this.axleCount = axleCount;
        }

        public int getAxleWeight() {
            return axleWeight;
        }

        public void setAxleWeight(int axleWeight) {
            this.axleWeight = axleWeight;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(int allowDelete) {
        this.allowDelete = allowDelete;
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

    public int getTruckLoadType() {
        return truckLoadType;
    }

    public void setTruckLoadType(int truckLoadType) {
        this.truckLoadType = truckLoadType;
    }

    public int getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(int carBrand) {
        this.carBrand = carBrand;
    }

    public int getNationalStandard() {
        return nationalStandard;
    }

    public void setNationalStandard(int nationalStandard) {
        this.nationalStandard = nationalStandard;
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

    public int getTruckState() {
        return truckState;
    }

    public void setTruckState(int truckState) {
        this.truckState = truckState;
    }

    /**
     * Returns the stored instance itself, so changes made through it change this bean.
     */
    public VehicleParam getMainVehicleParam() {
        return mainVehicleParam;
    }

    public void setMainVehicleParam(VehicleParam mainVehicleParam) {
        this.mainVehicleParam = mainVehicleParam;
    }

    public VehicleParam getTrainVehicleParam() {
        return trainVehicleParam;
    }

    public void setTrainVehicleParam(VehicleParam trainVehicleParam) {
        this.trainVehicleParam = trainVehicleParam;
    }

    public VehicleParam getVehicleParam() {
        return vehicleParam;
    }

    public void setVehicleParam(VehicleParam vehicleParam) {
        this.vehicleParam = vehicleParam;
    }
}
