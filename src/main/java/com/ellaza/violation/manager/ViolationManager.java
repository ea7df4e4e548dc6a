/*
 * Keeps the single in-memory list of cars, keyed by getCarLicenceNum and kept in insertion order,
 * and writes every change through CarStorageManager. The list is loaded from storage once, when
 * the singleton is built. Saving or deleting a car first updates the stored file, then the map,
 * then notifies the listener. onSynTimeChange fires after each file write or delete, and
 * onCarInfoChange fires once per add, delete or batch. Cars added one at a time are marked local,
 * cars saved in a batch are marked non-local, and a car that is already known keeps its flag.
 * clearAllUserCar removes the non-local ones.
 */
package com.ellaza.violation.manager;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.violation.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Class description：违章车辆管理类，负责车辆的增删及缓存
 */
public class ViolationManager {
	public static final int MAX_CAR_COUNT = 5;
	/**
	 * Built eagerly at class load, and the constructor loads the stored cars at that point.
	 */
	private static ViolationManager instence = new ViolationManager();
	private CarStorageManager carStorageManager;
	private AuthorityManager authorityManager;
	/**
	 * Replaced with a new map by the insert methods, but changed in place when deleteCarFile
	 * removes a car.
	 */
	private LinkedHashMap<String, CarInfoBean> carMap = new LinkedHashMap<String, CarInfoBean>();
	/**
	 * Called without a null check by every save and delete path, so it must be set before any of
	 * them runs.
	 */
	private OnCarInfoChangeListener OnCarInfoChangeListener;

	private ViolationManager() {
		getCarStorageManager();
	}

	public static ViolationManager getInstence() {
		return instence;
	}

	/**
	 * Returns without writing or notifying when the stored copy matches on the fields
	 * isCarEqualsLocal checks. Otherwise a car new to the map is marked local, a known car keeps
	 * its flag, and it is saved and announced.
	 */
	public void saveCar(CarInfoBean carInfoBean) {
		if (isCarEqualsLocal(carInfoBean)) {
			// 如果是更新违章信息所用车辆信息与内存中的一致，则不进行缓存
			if(Log.isLoggable(LogTag.PUSH, Log.INFO)){
				 Log.i(LogTag.PUSH," -->> 更新违章信息所用车辆信息与内存中的一致，则不进行缓存 ");
			}
			return;
		} else {
			if(Log.isLoggable(LogTag.PUSH, Log.INFO)){
				 Log.i(LogTag.PUSH," -->> 更新车辆相关信息");
			}
			if (carMap.containsKey(carInfoBean.getCarLicenceNum())) {
				carInfoBean.setLocalCar(carMap.get(carInfoBean.getCarLicenceNum()).isLocalCar());
			} else {
				carInfoBean.setLocalCar(true);
			}
			saveCarToCacheAndFile(carInfoBean);
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 本地添加单个车辆成功");
			}
			OnCarInfoChangeListener.onCarInfoChange();
		}
	}

	/**
	 * The map is updated even when saveCarFile logged a JSON error and wrote nothing.
	 */
	public void saveCarToCacheAndFile(CarInfoBean carInfoBean) {
		saveCarFile(carInfoBean);
		insertCarToBottom(carInfoBean);
	}

	/**
	 * Compares only the car number, class number, engine number, and the city code and name of the
	 * authority; a change in any other field, such as registno, still counts as equal.
	 */
	private boolean isCarEqualsLocal(CarInfoBean carInfoBean) {
		if(Log.isLoggable(LogTag.PUSH, Log.INFO)){
			 Log.i(LogTag.PUSH," -->> carNumber = " + carInfoBean.getCarNum() );
		 }
		CarInfoBean localCarInfoBean = carMap.get(carInfoBean.getCarLicenceNum());
		if(Log.isLoggable(LogTag.PUSH, Log.INFO)){
			 Log.i(LogTag.PUSH," -->> localCarInfoBean = " + localCarInfoBean );
			 Log.i(LogTag.PUSH," -->> carInfoBean = " + carInfoBean );
		 }
		if (localCarInfoBean == null) {
			return false;
		}
		if (!StringUtil.isEquals(carInfoBean.getCarNum(), localCarInfoBean.getCarNum())) {
			return false;
		}
		if (!StringUtil.isEquals(carInfoBean.getClassno(), localCarInfoBean.getClassno())) {
			return false;
		}
		if (!StringUtil.isEquals(carInfoBean.getEngineno(), localCarInfoBean.getEngineno())) {
			return false;
		}
		// Two cars that both lack an authority are equal here; if only one lacks it, they differ.
		if (carInfoBean.getCityAuthorityBean() == null) {
			return localCarInfoBean.getCityAuthorityBean() == null;
		}
		if (localCarInfoBean.getCityAuthorityBean() == null) {
			return false;
		}
		if (!StringUtil.isEquals(carInfoBean.getCityAuthorityBean().getCityCode(),
		        localCarInfoBean.getCityAuthorityBean().getCityCode())) {
			return false;
		}
		if (!StringUtil.isEquals(carInfoBean.getCityAuthorityBean().getCityName(),
		        localCarInfoBean.getCityAuthorityBean().getCityName())) {
			return false;
		}
		return true;
	}

	/**
	 * A null car returns before the listener is called; a JSON error is logged, and
	 * onSynTimeChange still fires.
	 */
	private void saveCarFile(CarInfoBean carInfoBean) {
		if (carInfoBean == null) {
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 添加车辆失败，原因：车辆信息为空");
			}
			return;
		}
		try {
			getCarStorageManager().saveCar(carInfoBean);
		} catch (JSONException e) {
			e.printStackTrace();
			if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
				Log.d(LogTag.PUSH, " -->> 将车辆信息写入文件是产生异常，由于json解析错误");
			}
		}
		OnCarInfoChangeListener.onSynTimeChange();
	}

	/**
	 * Cars new to the map are marked non-local, and known ones keep their flag. Each one is
	 * written to a file before all of them are merged into the map and one onCarInfoChange is
	 * sent.
	 */
	public void saveUserCars(Map<String, CarInfoBean> carInfoBeans) {
		for (CarInfoBean carInfoBean : carInfoBeans.values()) {
			if (getCarMap().containsKey(carInfoBean.getCarLicenceNum())) {
				// 本地已经存在该车辆，则存储本地车辆的是否为本地车辆标识
				carInfoBean.setLocalCar(carMap.get(carInfoBean.getCarLicenceNum()).isLocalCar());
			} else {
				// 本地不存在该车辆，则设置不是本地车辆
				carInfoBean.setLocalCar(false);
			}
			saveCarFile(carInfoBean);
		}
		insertCarToBottom(carInfoBeans);
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> onCarInfoChangeListener = " + OnCarInfoChangeListener);
		}
		OnCarInfoChangeListener.onCarInfoChange();
	}

	/**
	 * Only cars already in the map are deleted; a null or unknown car returns UNKNOW without
	 * touching storage or the listener.
	 */
	public DeleteCarStatus deleteCar(CarInfoBean carInfoBean) {
		if (carInfoBean != null && carMap.containsKey(carInfoBean.getCarLicenceNum())) {
			deleteCarFile(carInfoBean);
			OnCarInfoChangeListener.onCarInfoChange();
			return DeleteCarStatus.DELETE_OK;
		}
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 删除车辆失败，原因：" + (carInfoBean == null ? "车辆信息为空" : "车辆不存在"));
		}
		return DeleteCarStatus.UNKNOW;
	}

	/**
	 * Removes the stored file before the map entry, then sends onSynTimeChange for that single
	 * car.
	 */
	private void deleteCarFile(CarInfoBean carInfoBean) {
		getCarStorageManager().deleteCar(carInfoBean);
		carMap.remove(carInfoBean.getCarLicenceNum());
		OnCarInfoChangeListener.onSynTimeChange();
	}

	/**
	 * Deletes each listed car, even one not in the map, with one onSynTimeChange per car and a
	 * single onCarInfoChange at the end.
	 */
	private void deleteAllCar(List<CarInfoBean> cars, boolean isUserInvoked) {
		for (CarInfoBean carInfoBean : cars) {
			deleteCarFile(carInfoBean);
		}
		OnCarInfoChangeListener.onCarInfoChange();
	}
	
	/**
	 * Non-local cars are gathered into a separate map first, because deleteCarFile removes entries
	 * from carMap and doing that while iterating carMap.values() would throw
	 * ConcurrentModificationException.
	 */
	public void clearAllUserCar(){
		Map<String,CarInfoBean> temp = new HashMap<String, CarInfoBean>();
		for (CarInfoBean info : carMap.values()) {
			if(!info.isLocalCar()){
				// 将需要删除的user车辆添加到待删除列表中
				temp.put(info.getCarLicenceNum(), info);
			}
		}
		if(Log.isLoggable(LogTag.PUSH, Log.DEBUG)){
			Log.d(LogTag.PUSH, " -->> 待删除车辆列表：carList = " + temp);
		}
		deleteAllCar(new ArrayList<CarInfoBean>(temp.values()), false);
	}

	public void deleteAllCar(List<CarInfoBean> cars) {
		deleteAllCar(cars, true);
	}

	/**
	 * Copies the map and then puts the car. A new key goes to the end, but re-putting an existing
	 * key keeps its old position in a LinkedHashMap: with A, B, C present, saving B again leaves
	 * the order A, B, C.
	 */
	private void insertCarToBottom(CarInfoBean carInfoBean) {
		LinkedHashMap<String, CarInfoBean> tmp = new LinkedHashMap<String, CarInfoBean>();
		tmp.putAll(carMap);
		tmp.put(carInfoBean.getCarLicenceNum(), carInfoBean);
		carMap = tmp;
	}

	/**
	 * Same as the single-car version; where a key exists in both maps, the argument's car replaces
	 * the stored one and keeps the old position.
	 */
	private void insertCarToBottom(Map<String, CarInfoBean> carMap) {
		LinkedHashMap<String, CarInfoBean> tmp = new LinkedHashMap<String, CarInfoBean>();
		tmp.putAll(this.carMap);
		tmp.putAll(carMap);
		this.carMap = tmp;
	}

	/**
	 * The call makes sure the cars are loaded from storage before they are counted.
	 */
	public int getCarNum() {
		getCarStorageManager();
		return carMap.size();
	}

	/**
	 * Returns the live map; a map obtained here is not replaced by later inserts, but it does lose
	 * entries when cars are deleted.
	 */
	public Map<String, CarInfoBean> getCarMap() {
		return carMap;
	}

	/**
	 * On the first call this also replaces carMap with everything held in storage, so it must run
	 * before the map is read.
	 */
	private CarStorageManager getCarStorageManager() {
		if (carStorageManager == null) {
			carStorageManager = CarStorageManager.getInstence();
			carMap = carStorageManager.getAllCar();
		}
		return carStorageManager;
	}

	private AuthorityManager getAuthorityManager() {
		if (authorityManager == null) {
			authorityManager = AuthorityManager.getInstence();
		}
		return authorityManager;
	}

	public void setOnCarInfoChangeListener(OnCarInfoChangeListener OnCarInfoChangeListener) {
		if (Log.isLoggable(LogTag.PUSH, Log.DEBUG)) {
			Log.d(LogTag.PUSH, " -->> 初始化了车辆信息监听器 = " + OnCarInfoChangeListener);
		}
		this.OnCarInfoChangeListener = OnCarInfoChangeListener;
	}

	public static enum DeleteCarStatus {
		DELETE_OK, UNKNOW;
	}

	public static interface OnCarInfoChangeListener {
		/**
		 * 车辆文件写入或删除后会调用该方法
		 */
		void onSynTimeChange();

		/**
		 * 在增删改车辆之后会调用该方法
		 */
		void onCarInfoChange();

	}
}
