/*
 * Holds one vehicle's registration details and checks them against the rules of the selected
 * CityAuthorityBean. carNum holds the plate body. getCarLicenceNum and getAllopatry add a prefix
 * taken from allopatry or, when that is blank, from the authority's getAddr. check reads the
 * authority's isEngine/isClass_ flags and required lengths and returns a CarInfoFormatStatus whose
 * message callers can show. The bean is Serializable and offers a field-by-field clone.
 */
package com.ellaza.violation.bean;

import android.annotation.SuppressLint;

import com.ellaza.android.mapbarmap.util.StringUtil;

import java.io.Serializable;

/**
 * 车辆信息
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class CarInfoBean implements Serializable, Cloneable{

	/**
	 * Supplies the prefix and the required fields and lengths used by check. While it is null,
	 * check returns FORMAT_NO_AUTHORITY and getCarLicenceNum returns an empty string.
	 */
	private CityAuthorityBean cityAuthorityBean = null;

	/**
	 * Kept as entered and upper-cased only on read by getCarNum. equals and hashCode use this raw
	 * value, so beans holding "ab1234" and "AB1234" are unequal.
	 */
	private String carNum = "";
	/**
	 * Defaults to CAR_TYPE_SMALL (2). The setter stores any int without checking it against
	 * CAR_TYPE_BIG or CAR_TYPE_SMALL.
	 */
	private int carType = CAR_TYPE_SMALL;
	private String engineno = "";
	private String classno = "";

	private String registno = "";

	private String change = CHANGE_TYPE_NEW;

	/**
	 * Optional explicit prefix. When StringUtil.isNullOrEmptyOrSpace holds for it, the authority's
	 * getAddr is used instead. It takes no part in equals or hashCode.
	 */
	private String allopatry = "";
	
	private boolean isLocalCar=true;//是否为当地车
	
	/**车辆类型：大车*/
	public static final int CAR_TYPE_BIG = 1;
	/**车辆类型：小车*/
	public static final int CAR_TYPE_SMALL = 2;
	/**2--不改变*/
	public static final String CHANGE_TYPE_NOCHANGE = "2";
	/**0--未改装车*/
	public static final String CHANGE_TYPE_NEW = "0";
	/**1--改装车*/
	public static final String CHANGE_TYPE_EDIT = "1";

	/**
	 * 是否为当地车
	 * 
	 * @return
	 */
	public boolean isLocalCar() {
		return isLocalCar;
	}

	public void setLocalCar(boolean isLocalCar) {
		this.isLocalCar = isLocalCar;
	}

	public CityAuthorityBean getCityAuthorityBean() {
		return cityAuthorityBean;
	}

	public void setCityAuthorityBean(CityAuthorityBean cityAuthorityBean) {
		this.cityAuthorityBean = cityAuthorityBean;
	}

	/**
	 * 获取车牌号码
	 * 
	 * @return
	 */
	public String getCarNum() {
		// Upper-cases with the default locale, which the DefaultLocale lint suppression on the
		// class covers. carNum must be non-null here, and check calls this first.
		return carNum.toUpperCase();
	}

	/**
	 * 设置车牌号码
	 * 
	 * @param carNum
	 */
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	/**
	 * 获取车辆分类(1-大型车，2-小型车)
	 * 
	 * @return
	 */
	public int getCarType() {
		return carType;
	}

	/**
	 * 设置车辆分类(1-大型车，2-小型车)
	 * 
	 * @param carType
	 */
	public void setCarType(int carType) {
		this.carType = carType;
	}

	/**
	 * 获取发动机号码
	 * 
	 * @return
	 */
	public String getEngineno() {
		return engineno;
	}

	/**
	 * 发动机号码
	 * 
	 * @param engineno
	 */
	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	/**
	 * 获取车架号码
	 * 
	 * @return
	 */
	public String getClassno() {
		return classno;
	}

	/**
	 * 设置车架号码
	 * 
	 * @param classno
	 */
	public void setClassno(String classno) {
		this.classno = classno;
	}

	/**
	 * 获取车检号
	 * 
	 * @return
	 */
	public String getRegistno() {
		return registno;
	}

	/**
	 * 设置车检号
	 * 
	 * @param registno
	 */
	public void setRegistno(String registno) {
		this.registno = registno;
	}

	/**
	 * 获取改装标记 0--未改装车，1--改装车 2 --不改变 默认为0
	 * 
	 * @return
	 */
	public String getChange() {
		return change;
	}

	/**
	 * 设置改装标记 0--未改装车，1--改装车 2 --不改变 默认为0
	 * 
	 * @param change
	 */
	public void setChange(String change) {
		this.change = change;
	}

	/**
	 * 设置异地车牌
	 * 
	 * @param allopatry
	 */
	public void setAllopatry(String allopatry) {
		this.allopatry = allopatry;
	}

	/**
	 * 获取异地车牌
	 * 
	 * @return
	 */
	public String getAllopatry() {
		// Falls back to the authority address when no explicit prefix is set, and to an empty
		// string when there is neither.
		if (StringUtil.isNullOrEmptyOrSpace(allopatry)) {
			if(cityAuthorityBean==null){
				return "";
			}
			return cityAuthorityBean.getAddr();
		}
		return allopatry;
	}

	/**
	 * 获取完整的车牌
	 * 
	 * @return
	 */
	public String getCarLicenceNum() {
		// Unlike getAllopatry, this returns an empty string without an authority even when
		// allopatry is set.
		if (getCityAuthorityBean() == null) {
			return "";
		}
		if (StringUtil.isNullOrEmptyOrSpace(allopatry)) {
			// Example: allopatry blank, addr "X", carNum "ab1234" gives "XAB1234".
			return getCityAuthorityBean().getAddr() + getCarNum();
		} else {
			return allopatry + getCarNum();
		}
	}

	@Override
	public String toString() {
		return "CarInfoBean [cityAuthorityBean=" + cityAuthorityBean
				+ " ,allopatry=" + allopatry + ", carNum=" + carNum
				+ ", carType=" + carType + ", engineno=" + engineno
				+ ", classno=" + classno + ", registno=" + registno
				+ ", changePart=" + change + ", isLocalCar=" + isLocalCar + "]";
	}

	@Override
	public int hashCode() {
		// Mixes the same fields that equals compares, so equal beans hash alike, and allopatry is
		// left out of both. 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((carNum == null) ? 0 : carNum.hashCode());
		result = prime * result + carType;
		result = prime * result + ((change == null) ? 0 : change.hashCode());
		result = prime
				* result
				+ ((cityAuthorityBean == null) ? 0 : cityAuthorityBean
						.hashCode());
		result = prime * result + ((classno == null) ? 0 : classno.hashCode());
		result = prime * result
				+ ((engineno == null) ? 0 : engineno.hashCode());
		result = prime * result + (isLocalCar ? 1231 : 1237);
		result = prime * result
				+ ((registno == null) ? 0 : registno.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a plain
		// CarInfoBean. Each field below treats null as equal only to null.
		if (getClass() != obj.getClass())
			return false;
		CarInfoBean other = (CarInfoBean) obj;
		if (carNum == null) {
			if (other.carNum != null)
				return false;
		} else if (!carNum.equals(other.carNum))
			return false;
		if (carType != other.carType)
			return false;
		if (change == null) {
			if (other.change != null)
				return false;
		} else if (!change.equals(other.change))
			return false;
		// Delegates to CityAuthorityBean.equals, so bean equality depends on how that class
		// defines it.
		if (cityAuthorityBean == null) {
			if (other.cityAuthorityBean != null)
				return false;
		} else if (!cityAuthorityBean.equals(other.cityAuthorityBean))
			return false;
		if (classno == null) {
			if (other.classno != null)
				return false;
		} else if (!classno.equals(other.classno))
			return false;
		if (engineno == null) {
			if (other.engineno != null)
				return false;
		} else if (!engineno.equals(other.engineno))
			return false;
		if (isLocalCar != other.isLocalCar)
			return false;
		if (registno == null) {
			if (other.registno != null)
				return false;
		} else if (!registno.equals(other.registno))
			return false;
		return true;
	}
	/**
	 * 检查车辆信息是否正确，如果OK，则返回FORMAT_OK，如果存在问题，就返回对应问题的状态
	 *
	 */
	public CarInfoFormatStatus check() {
		// Checks run in a fixed order and the first failure is returned: authority, then missing
		// required fields, then plate length, then engine length, then frame length.
		if (getCityAuthorityBean() == null) {
			return CarInfoFormatStatus.FORMAT_NO_AUTHORITY;
		}

		boolean isNoCarNum = StringUtil.isNull(getCarNum());
		// Engine and frame numbers count as missing only when the authority's isEngine or isClass_
		// flag asks for them.
		boolean isNoEngine = (getCityAuthorityBean().isEngine() && StringUtil
				.isNull(getEngineno()));
		boolean isNoClass = (getCityAuthorityBean().isClass_() && StringUtil
				.isNull(getClassno()));

		if (isNoCarNum || isNoEngine || isNoClass) {
			return CarInfoFormatStatus.FORMAT_COMPLETE_INFO;
		}

		// The upper-cased plate body must be exactly 6 characters: "ab1234" passes, while "ab123"
		// gives FORMAT_NO_CARNUM.
		if (getCarNum().length() != 6) {
			return CarInfoFormatStatus.FORMAT_NO_CARNUM;
		}

		// A required length of 0 accepts any length. Example: an authority getEngineno() of 6 and
		// an entered engine number of 4 characters formats the message with 6 and returns
		// FORMAT_ENGINE_ERROR.
		if (getCityAuthorityBean().isEngine()
				&& getCityAuthorityBean().getEngineno() != 0
				&& getEngineno().length() != getCityAuthorityBean().getEngineno()) {
			// Formatting must come before the return because the status is a shared enum constant.
			// The new message stays on it for every caller until it is formatted again.
			CarInfoFormatStatus.FORMAT_ENGINE_ERROR.formatMessge(getCityAuthorityBean().getEngineno());
			return CarInfoFormatStatus.FORMAT_ENGINE_ERROR;
		}

		if (getCityAuthorityBean().isClass_()
				&& getCityAuthorityBean().getClassno() != 0
				&& getClassno().length() != getCityAuthorityBean().getClassno()) {
			// Same rule as the engine branch, using the authority's getClassno length.
			CarInfoFormatStatus.FORMAT_CLASS_ERROR.formatMessge(getCityAuthorityBean().getClassno());
			return CarInfoFormatStatus.FORMAT_CLASS_ERROR;
		}
		return CarInfoFormatStatus.FORMAT_OK;
	}
	
	/**
	 * 获取单字异地车牌信息
	 * 
	 * @param adds
	 * @return
	 */
	public static String getAdds(String adds) {
		// Returns the first character of a combined plate, e.g. "X123456" gives "X", or null when
		// StringUtil.isNull reports the input absent.
		if(StringUtil.isNull(adds)){
			return null;
		}
		return adds.substring(0, 1);
	}

	/**
	 * 获取单车牌信息（不包含异地车牌信息）
	 * 
	 * @param carNo
	 * @return
	 */
	public static String getCarNo(String carNo) {
		// Counterpart of getAdds: drops the first character, so "X123456" gives "123456".
		if(StringUtil.isNull(carNo)){
			return null;
		}
		return carNo.substring(1);
	}
	@Override
	public CarInfoBean clone() throws CloneNotSupportedException {
		// Builds a new bean through the setters rather than Object.clone, so the declared
		// CloneNotSupportedException is never thrown here. The CityAuthorityBean reference is
		// shared, not copied.
		CarInfoBean carInfoBean = new CarInfoBean();
		carInfoBean.setCityAuthorityBean(cityAuthorityBean);
		carInfoBean.setAllopatry(allopatry);
		carInfoBean.setCarNum(carNum);
		carInfoBean.setCarType(carType);
		carInfoBean.setEngineno(engineno);
		carInfoBean.setClassno(classno);
		carInfoBean.setRegistno(registno);
		carInfoBean.setChange(change);
		carInfoBean.setLocalCar(isLocalCar);
		return carInfoBean;
	}

	/**
	 * Result of check. Each constant carries a message, and the two length errors hold a %d
	 * placeholder that formatMessge fills in.
	 */
	public enum CarInfoFormatStatus {
		FORMAT_OK(""), 
		FORMAT_NO_AUTHORITY("\u8bf7\u9009\u62e9\u57ce\u5e02"), 
		FORMAT_COMPLETE_INFO("\u8bf7\u8f93\u5165\u5b8c\u6574\u7684\u8f66\u8f86\u4fe1\u606f"),
		FORMAT_NO_CARNUM("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8f66\u724c\u53f7\u7801"), 
		FORMAT_CLASS_ERROR("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7\u540e%d\u4f4d"), 
		FORMAT_ENGINE_ERROR("\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7\u540e%d\u4f4d");
		// 原始的消息模板，格式化时始终以它为准
		private final String messageTemplate;
		/**
		 * Shared by every user of the constant. It starts equal to the template and changes only
		 * through formatMessge.
		 */
		private String messageStr;

		private CarInfoFormatStatus(String messageStr) {
			this.messageTemplate = messageStr;
			this.messageStr = messageStr;
		}

		public String getMessage() {
			return messageStr;
		}
		
		public void formatMessge(int value){
			// Example: formatting FORMAT_ENGINE_ERROR with 8 puts 8 in place of %d in what
			// getMessage returns from then on.
			this.messageStr = String.format(messageTemplate, value);
		}
	}
}
