/*
 * Converts cars and their traffic violations between bean objects and org.json objects, and builds
 * the file locations where they are stored under the app's private files directory. All data lives
 * under one traffic_violation folder, with a car subfolder for car records and the default-car
 * file, and a violation subfolder for violation records. Each car's record and its violation
 * record share the same file name, built from getCarLicenceNum() plus ".json". The file getters
 * create missing parent folders before returning, so callers can write straight away. Each toJson
 * method writes the keys its matching fromJson method reads back.
 */
package com.ellaza.violation.manager;

import android.content.Context;

import com.ellaza.violation.bean.CarInfoBean;
import com.ellaza.violation.bean.CarViolationsBean;
import com.ellaza.violation.bean.CarViolationsInfo;
import com.ellaza.violation.bean.CityAuthorityBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class description：违章车辆及违章信息的文件与json转换工具类.
 */
public class ViolationFileHelper {
	public static final String VIOLATION_FILE_NAME = "violation";// 该目录下存储违章信息
	public static final String CAR_FILE_NAME = "car";// 该目录下存储车辆信息
	/**
	 * Keys of a stored violation record: dateTime, hphm and the violations array at the top level,
	 * and dateTime, action, area, money and score inside each array entry.
	 */
	public static final String VIOLATION_ACTION = "action";
	public static final String VIOLATION_DATE_TIME = "dateTime";
	public static final String VIOLATION_ALL_FILE_NAME = "traffic_violation";
	public static final String VIOLATION_AREA = "area";
	public static final String VIOLATION_SCORE = "score";
	public static final String VIOLATION_MONEY = "money";
	public static final String VIOLATION_ATION_HPHM = "hphm";
	public static final String DEFAULT_FILE_NAME = "defaultCar";
	public static final String CAR_SYSTEM = "system";
	public static final String CAR_VISION = "vision";
	public static final String CAR_MODEL = "model";
	public static final String CAR_KEY = "key";
	public static final String CAR_IMEI = "imei";
	public static final String CAR_BAIDU_ID = "baiduId";
	public static final String CAR_USER_TOKEN = "userToken";
	public static final String CAR_USER_ID = "userId";
	public static final String CAR_PUSH_TOKEN = "push_token";
	public static final String CAR_PUSH_SWITCH = "carPushSwitch";
	/**
	 * Keys of a stored car record, written by carToJson and read back by jsonToCar.
	 */
	public static final String CAR_CLASS_NO = "classNo";
	public static final String CAR_ENGINE_NO = "engineNo";
	public static final String CAR_LICENSE_PLATE = "licensePlate";
	public static final String CAR_CARLIST = "carList";
	public static final String CAR_REGIST_NO = "registNo";
	public static final String JSON = ".json";
	public static final String VIOLATIONS = "violations";
	public static final String CAR_SIZE = "carSize";
	public static final String CAR_IS_LOCAL_CAR = "isLocalCar";
	public static final String CAR_CHANGE = "change";
	public static final String ALLOPATRY = "allopatry";
	/**
	 * Keys of the nested carDistrict object; jsonToCar reads the classno, engineno, registno and
	 * status values with getInt, and class_, engine and regist with getBoolean.
	 */
	public static final String AUTHORITY_ADDR = "addr";
	public static final String AUTHORITY_CITY_CODE = "cityCode";
	public static final String AUTHORITY_CITY_NAME = "cityName";
	public static final String AUTHORITY_CLASS = "class_";
	public static final String AUTHORITY_ENGINE = "engine";
	public static final String AUTHORITY_REGIST = "regist";
	public static final String AUTHORITY_CLASS_NO = "classno";
	public static final String AUTHORITY_ENGINE_NO = "engineno";
	public static final String AUTHORITY_REGIST_NO = "registno";
	public static final String AUTHORITY_STATUS = "status";
	public static final String AUTHORITY_CITY_PY = "citypinyin";
	public static final String AUTHORITY_CITY = "city";
	public static final String AUTHORITY_DEFAYLT = "选填";
	public static final String AUTHORITY_CAR_DISTRICT = "carDistrict";

	/**
	 * Root of all stored data; for a files dir of /data/x/files this yields
	 * /data/x/files/traffic_violation.
	 */
	private static String getTrafficViolationDir(Context context) {
		return context.getFilesDir().getAbsoluteFile() + File.separator + VIOLATION_ALL_FILE_NAME;
	}

	private static String getCarDir(Context context) {
		return getTrafficViolationDir(context) + File.separator + CAR_FILE_NAME;
	}

	private static String getViolationDir(Context context) {
		return getTrafficViolationDir(context) + File.separator + VIOLATION_FILE_NAME;
	}

	/**
	 * Returns an empty array rather than null when the car folder is missing or cannot be listed,
	 * so callers can loop without a check. The listing also holds the defaultCar file, which sits
	 * in the same folder.
	 */
	static File[] getCarList(Context context) {
		File[] listFiles = new File(getCarDir(context)).listFiles();
		if (listFiles == null) {
			listFiles = new File[0];
		}
		return listFiles;
	}

	/**
	 * A car with licence number ABC is stored at traffic_violation/car/ABC.json; the folder is
	 * created if needed but the file itself is not.
	 */
	static File getCarFile(CarInfoBean carInfoBean, Context context) {
		File file = new File(getCarDir(context), carInfoBean.getCarLicenceNum() + JSON);
		createParentFile(file);
		return file;
	}

	/**
	 * Uses the same name as getCarFile but in the violation folder, so a car's record and its
	 * violation record are paired by file name.
	 */
	static File getCarViolationFile(CarInfoBean carInfoBean, Context context) {
		File file = new File(getViolationDir(context), carInfoBean.getCarLicenceNum() + JSON);
		createParentFile(file);
		return file;
	}

	/**
	 * Has no .json suffix and lives beside the car records, so getCarList returns it together with
	 * them.
	 */
	public static File getDefaultCarFile(Context context) {
		File file = new File(getCarDir(context), DEFAULT_FILE_NAME);
		createParentFile(file);
		return file;
	}

	/**
	 * mkdirs creates every missing folder in the chain, so a first write into a fresh install does
	 * not fail on an absent traffic_violation or car folder.
	 */
	private static void createParentFile(File file) {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
	}

	/**
	 * The car's CityAuthorityBean must be non-null, since its getters are called directly; its
	 * fields go into a nested object under carDistrict rather than the top level.
	 */
	static JSONObject carToJson(CarInfoBean carInfoBean) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(ALLOPATRY, carInfoBean.getAllopatry());// 是否异地查询
		json.put(CAR_LICENSE_PLATE, carInfoBean.getCarNum());// 车牌号
		json.put(CAR_SIZE, carInfoBean.getCarType());// 车辆类型
		json.put(CAR_CLASS_NO, carInfoBean.getClassno());// 车架号
		json.put(CAR_ENGINE_NO, carInfoBean.getEngineno());// 发动机号
		json.put(CAR_REGIST_NO, carInfoBean.getRegistno());// 车辆注册号
		json.put(CAR_CHANGE, carInfoBean.getChange());// change

		json.put(CAR_IS_LOCAL_CAR, carInfoBean.isLocalCar());// 是否为本地添加车辆

		
		JSONObject jsonObject = new JSONObject();
		CityAuthorityBean cityAuthorityBean = carInfoBean.getCityAuthorityBean();
		jsonObject.put(AUTHORITY_ADDR, cityAuthorityBean.getAddr());// 异地查询地址
		jsonObject.put(AUTHORITY_CITY_CODE, cityAuthorityBean.getCityCode());// 异地城市代码
		jsonObject.put(AUTHORITY_CITY_NAME, cityAuthorityBean.getCityName());// 异地城市名称
		jsonObject.put(AUTHORITY_CLASS, cityAuthorityBean.isClass_());// 是否需要车架号
		jsonObject.put(AUTHORITY_CLASS_NO, cityAuthorityBean.getClassno());// 车架号长度
		jsonObject.put(AUTHORITY_ENGINE, cityAuthorityBean.isEngine());// 是否需要发动机号
		jsonObject.put(AUTHORITY_ENGINE_NO, cityAuthorityBean.getEngineno());// 发动机号长度
		jsonObject.put(AUTHORITY_REGIST, cityAuthorityBean.isRegist());// 是否需要注册号
		jsonObject.put(AUTHORITY_REGIST_NO, cityAuthorityBean.getRegistno());// 注册号长度
		jsonObject.put(AUTHORITY_STATUS, cityAuthorityBean.getStatus());// 城市状态
		json.put(AUTHORITY_CAR_DISTRICT, jsonObject);
		return json;
	}

	/**
	 * licensePlate, carSize, classNo, engineNo, isLocalCar and carDistrict are required and throw
	 * JSONException when absent; allopatry defaults to an empty string, registNo to null and
	 * change to "0". Every key inside carDistrict is required as well.
	 */
	static CarInfoBean jsonToCar(JSONObject json) throws JSONException {

		CarInfoBean carInfoBean = new CarInfoBean();
		
		carInfoBean.setAllopatry(json.has(ALLOPATRY) ? json.getString(ALLOPATRY) : "");// allopatry
		carInfoBean.setCarNum(json.getString(CAR_LICENSE_PLATE));// licensePlate
		carInfoBean.setCarType(json.getInt(CAR_SIZE));// carSize
		carInfoBean.setClassno(json.getString(CAR_CLASS_NO));// classNo
		carInfoBean.setEngineno(json.getString(CAR_ENGINE_NO));// engineNo
		carInfoBean.setRegistno(json.has(CAR_REGIST_NO) ? json.getString(CAR_REGIST_NO) : null);// registNo
		carInfoBean.setLocalCar(json.getBoolean(CAR_IS_LOCAL_CAR));
		if (json.has(CAR_CHANGE)) {
			carInfoBean.setChange(json.getString(CAR_CHANGE));
		} else {
			carInfoBean.setChange("0");
		}

		// The authority object is rebuilt field by field from the nested carDistrict object that
		// carToJson wrote.
		JSONObject jsonObject = json.getJSONObject(AUTHORITY_CAR_DISTRICT);
		CityAuthorityBean cityAuthorityBean = new CityAuthorityBean();
        cityAuthorityBean.setAddr(jsonObject.getString(AUTHORITY_ADDR));
        cityAuthorityBean.setCityCode(jsonObject.getString(AUTHORITY_CITY_CODE));
        cityAuthorityBean.setCityName(jsonObject.getString(AUTHORITY_CITY_NAME));
        cityAuthorityBean.setClass_(jsonObject.getBoolean(AUTHORITY_CLASS));
        cityAuthorityBean.setClassno(jsonObject.getInt(AUTHORITY_CLASS_NO));
        cityAuthorityBean.setEngine(jsonObject.getBoolean(AUTHORITY_ENGINE));
        cityAuthorityBean.setEngineno(jsonObject.getInt(AUTHORITY_ENGINE_NO));
        cityAuthorityBean.setRegist(jsonObject.getBoolean(AUTHORITY_REGIST));
        cityAuthorityBean.setRegistno(jsonObject.getInt(AUTHORITY_REGIST_NO));
        cityAuthorityBean.setStatus(jsonObject.getInt(AUTHORITY_STATUS));
        carInfoBean.setCityAuthorityBean(cityAuthorityBean);
        
		return carInfoBean;
	}


	/**
	 * Every key is required at both levels, so one incomplete entry makes the whole parse throw.
	 * Entries are added in array order, so the list keeps the stored order.
	 */
	static CarViolationsBean jsonToViolations(JSONObject json) throws JSONException {
		CarViolationsBean carViolations = new CarViolationsBean();
		carViolations.setDatetime(json.getString(VIOLATION_DATE_TIME));
		carViolations.setCarNum(json.getString(VIOLATION_ATION_HPHM));
		JSONArray violations = json.getJSONArray(VIOLATIONS);
		List<CarViolationsInfo> violationsList = new ArrayList<CarViolationsInfo>();
		for (int j = 0; j < violations.length(); j++) {
			JSONObject jsonObject = violations.getJSONObject(j);
			CarViolationsInfo carViolationsInfo = new CarViolationsInfo();
			carViolationsInfo.setDatetime(jsonObject.getString(VIOLATION_DATE_TIME));
			carViolationsInfo.setAction(jsonObject.getString(VIOLATION_ACTION));
			carViolationsInfo.setArea(jsonObject.getString(VIOLATION_AREA));
			carViolationsInfo.setMoney(jsonObject.getString(VIOLATION_MONEY));
			carViolationsInfo.setScore(jsonObject.getString(VIOLATION_SCORE));
			violationsList.add(carViolationsInfo);
		}
		carViolations.setCarviolations(violationsList);
		return carViolations;
	}

	/**
	 * A null violation list is written as an empty array, so a bean with no list reads back
	 * through jsonToViolations as an empty list rather than null.
	 */
	static JSONObject violationsToJson(CarViolationsBean carViolations) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(VIOLATION_DATE_TIME, carViolations.getDatetime());
		jsonObject.put(VIOLATION_ATION_HPHM, carViolations.getCarNum());
		JSONArray violations = new JSONArray();
		List<CarViolationsInfo> carviolations = carViolations.getCarviolations();
		if (carviolations != null) {
			for (CarViolationsInfo info : carviolations) {
				JSONObject violationJson = new JSONObject();
				violationJson.put(VIOLATION_DATE_TIME, info.getDatetime());
				violationJson.put(VIOLATION_ACTION, info.getAction());
				violationJson.put(VIOLATION_AREA, info.getArea());
				violationJson.put(VIOLATION_MONEY, info.getMoney());
				violationJson.put(VIOLATION_SCORE, info.getScore());
				violations.put(violationJson);
			}
		}
		jsonObject.put(VIOLATIONS, violations);
		return jsonObject;
	}

}
