/*
 * Checks a remote version file for a newer release and applies the feature switches it carries.
 * initUpdateTask starts an UpdateCheckTask once. In the background, the task compares the
 * installed versionCode with the server version, copies every on/off flag into its field and a
 * UrlHelper2 table slot, and replaces drawingId and isbn. On a newer version it marks the check
 * done, reads forceUpdate on the main thread and sends event 100333. The public setters and
 * initUpdateTask only build a join point and closure for ControllerAspect; the static apply and
 * run methods do the work when the closure runs.
 */
package com.ellaza.android.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fenmerex.navi.model.CheckUpdateModel;
import com.fenmerex.navi.util.url.UrlHelper2;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.util.VersionInfoParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
// 升级检测类
public class SoftwareUpdateController {

	// 织入点的静态描述
	private static JoinPoint.StaticPart initUpdateTaskPart = null;
	private static JoinPoint.StaticPart setForceUpdatePart = null;
	private static JoinPoint.StaticPart setCheckUpdateModelPart = null;
	private static JoinPoint.StaticPart setExistUpdatePart = null;

	private boolean forceUpdate = false;// 是否强制升级,true为强制升级
	/**
	 * Feature switches, on by default except the two marked off; hasNewVersion overwrites each one
	 * from the server file.
	 */
	private boolean mapState = true;
	private boolean evImageState = true;
	private boolean roadNetState = true;
	private boolean modelState = true;
	private boolean routingState = true;
	private boolean tmcState = true;
	private boolean tmcTimesTamp5minState = true;
	private boolean tmcTimesTamp1minState = true;
	private boolean naviTmcState = true;
	private boolean searchState = true;
	private boolean reverseGeocodingState = true;
	private boolean enrouteSearchState = true;
	private boolean dataStoreState = true;
	private boolean ttsDataStoreState = true;
	private boolean enrouteRestrictionState = false;//缺省关闭
	private boolean restrictionBrowserState = false;//缺省关闭
	private boolean dynamic4SState = true;
	private boolean evState = true;
	private boolean graphicState = true;
	private boolean rangeSpiderState = true;
	private boolean weatherState = true;
	private boolean gasState = true;
	private boolean parkingState = true;
	private boolean trafficEventState = true;
	private String drawingId = "GS（2018）5539号";
	private String isbn = "ISBN 978-7-89416-597-8";

	static {
		initJoinPoints();
	}

	/**
	 * Runs from the static block at class initialization, so every static part exists before a
	 * setter calls Factory.makeJP. Each part records the advised method's name, parameter type and
	 * name, and void return.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("SoftwareUpdateController.java", SoftwareUpdateController.class);
		initUpdateTaskPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initUpdateTask", "com.ellaza.android.controller.SoftwareUpdateController",
				"", "", "", "void"), 80);
		setForceUpdatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setbForceUpdate", "com.ellaza.android.controller.SoftwareUpdateController",
				"boolean", "bForceUpdate", "", "void"), 297);
		setCheckUpdateModelPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setCheckUpdateModel",
				"com.ellaza.android.controller.SoftwareUpdateController", "com.fenmerex.navi.model.CheckUpdateModel",
				"checkUpdateModel", "", "void"), 329);
		setExistUpdatePart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setExistUpdate", "com.ellaza.android.controller.SoftwareUpdateController",
				"boolean", "existUpdate", "", "void"), 337);
	}
	
	/**
	 * Set only by the background task, and only when a newer version was found; a check that finds
	 * none leaves it false.
	 */
	private boolean updateChecked;
	public boolean isUpdateChecked() {
		return updateChecked;
	}

	public String getDrawingId() {
		return drawingId;
	}

	public String getIsbn() {
		return isbn;
	}
	
	private CheckUpdateModel checkUpdateModel = new CheckUpdateModel();
	
	public CheckUpdateModel getCheckUpdateModel() {
		return checkUpdateModel;
	}

	static final void applyCheckUpdateModel(SoftwareUpdateController controller, CheckUpdateModel checkUpdateModel,
			JoinPoint point) {
		controller.checkUpdateModel = checkUpdateModel;
	}

	public void setCheckUpdateModel(CheckUpdateModel checkUpdateModel) {
		try {
			// The join point must stay the last element of args, since linkClosureAndJoinPoint
			// reads it from the final slot and attaches the closure to it. The field changes only
			// when the closure's run calls applyCheckUpdateModel.
			JoinPoint point = Factory.makeJP(setCheckUpdateModelPart, this, this, checkUpdateModel);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, checkUpdateModel, point};
			aspect.weaveJoinPoint(new SetCheckUpdateModelClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private boolean existUpdate = false;

	public boolean isExistUpdate() {
		return existUpdate;
	}

	static final void applyExistUpdate(SoftwareUpdateController controller, boolean existUpdate, JoinPoint point) {
		controller.existUpdate = existUpdate;
	}

	public void setExistUpdate(boolean existUpdate) {
		try {
			// The flag is boxed for both the join point and the closure state;
			// SetExistUpdateClosure unboxes it again.
			JoinPoint point = Factory.makeJP(setExistUpdatePart, this, this, Conversions.booleanObject(existUpdate));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(existUpdate), point};
			aspect.weaveJoinPoint(new SetExistUpdateClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Last parsed server entries. A parse that throws leaves this unchanged, so it may hold an
	 * earlier result, or null before any successful parse.
	 */
	HashMap<String, String> updateInfo;
	private UpdateCheckTask updateTask;

	static final void runUpdateCheck(SoftwareUpdateController controller, JoinPoint point) {

		// updateTask is never cleared, so only the first call starts a task and later calls do
		// nothing, even after that task has finished. The empty array works because doInBackground
		// ignores its parameters.
		if (controller.updateTask == null) {
			controller.updateTask = controller.new UpdateCheckTask();
			controller.updateTask.execute(new String[] {});
		}
	}

	public void initUpdateTask() {
		try {
			JoinPoint point = Factory.makeJP(initUpdateTaskPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new CheckUpdateClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * 返回当前程序版本号
	 */
	public int getVersionCode(Context ctx) {
		// Stays 0 when the package lookup fails, so any positive server version then counts as
		// newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private InputStream openVersionStream() {
		try {
			URL url = new URL("http://203.0.113.10/test/newversion/version_truck.xml");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Both timeouts are 5000 ms. Only an HTTP 200 response returns the body stream; any
			// other status or an exception returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
			if (conn.getResponseCode() == 200) {// 从流中读取响应信息
				return conn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	public boolean hasNewVersion() {
		// 获取当前软件版本号
		int version_now = getVersionCode(GlobalUtil.getContext());
		// 获取服务器版本号输入流
		InputStream inputStream = openVersionStream();
		// 将输入流传入xml解析器
		VersionInfoParser versionInfoUtils = new VersionInfoParser();
		try {
			// A null stream is handed to the parser as is; any exception is only printed, and
			// updateInfo keeps its previous value.
			updateInfo = versionInfoUtils.parseVersionInfo(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (updateInfo != null) {
			// 获取服务器版本信息，转化成int型
			int version_server = 0;
			try {
				// A missing or non-numeric entry leaves version_server at 0, since
				// Integer.valueOf(null) throws NumberFormatException. The final comparison then
				// fails for any non-negative installed code.
				version_server = Integer.valueOf(updateInfo.get("version"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				// Entrance Control
				mapState = Boolean.valueOf(updateInfo.get("mapState"));
				UrlHelper2.getInstance().setTableValue(0, mapState?1:0);
				evImageState = Boolean.valueOf(updateInfo.get("evimageState"));
				UrlHelper2.getInstance().setTableValue(1, evImageState?1:0);
				roadNetState = Boolean.valueOf(updateInfo.get("roadNetState"));
				// Slots do not follow field order: roadNetState writes slot 3 and modelState
				// writes slot 2, so match a flag by its slot number.
				UrlHelper2.getInstance().setTableValue(3, roadNetState?1:0);
				modelState = Boolean.valueOf(updateInfo.get("modelState"));
				UrlHelper2.getInstance().setTableValue(2, modelState?1:0);
				routingState = Boolean.valueOf(updateInfo.get("routingState"));
				UrlHelper2.getInstance().setTableValue(4, routingState?1:0);
				tmcState = Boolean.valueOf(updateInfo.get("tmcState"));
				UrlHelper2.getInstance().setTableValue(5, tmcState?1:0);
				tmcTimesTamp5minState = Boolean.valueOf(updateInfo
						.get("tmcTimesTamp5minState"));
				UrlHelper2.getInstance().setTableValue(6, tmcTimesTamp5minState?1:0);
				tmcTimesTamp1minState = Boolean.valueOf(updateInfo
						.get("tmcTimesTamp1minState"));
				UrlHelper2.getInstance().setTableValue(7, tmcTimesTamp1minState?1:0);
				naviTmcState = Boolean.valueOf(updateInfo.get("naviTmcState"));
				UrlHelper2.getInstance().setTableValue(8, naviTmcState?1:0);
				searchState = Boolean.valueOf(updateInfo.get("searchState"));
				UrlHelper2.getInstance().setTableValue(9, searchState?1:0);
				reverseGeocodingState = Boolean.valueOf(updateInfo
						.get("reverseGeocodingState"));
				UrlHelper2.getInstance().setTableValue(10, reverseGeocodingState?1:0);
				enrouteSearchState = Boolean.valueOf(updateInfo
						.get("enrouteSearchState"));
				UrlHelper2.getInstance().setTableValue(11, enrouteSearchState?1:0);
				dataStoreState = Boolean
						.valueOf(updateInfo.get("dataStoreState"));
				UrlHelper2.getInstance().setTableValue(12, dataStoreState?1:0);
				ttsDataStoreState = Boolean.valueOf(updateInfo
						.get("ttsDataStoreState"));
				UrlHelper2.getInstance().setTableValue(13, ttsDataStoreState?1:0);
				enrouteRestrictionState = Boolean.valueOf(updateInfo
						.get("enrouteRestrictionState"));
				UrlHelper2.getInstance().setTableValue(14, enrouteRestrictionState?1:0);
				restrictionBrowserState = Boolean.valueOf(updateInfo
						.get("restrictionBrowserState"));
				UrlHelper2.getInstance().setTableValue(15, restrictionBrowserState?1:0);
				dynamic4SState = Boolean
						.valueOf(updateInfo.get("dynamic4SState"));
				UrlHelper2.getInstance().setTableValue(16, dynamic4SState?1:0);
				// Keys are case-sensitive. EvState, WeatherState, GasState and ParkingState start
				// with a capital, unlike the rest, so they must match the file exactly.
				evState = Boolean.valueOf(updateInfo.get("EvState"));
				UrlHelper2.getInstance().setTableValue(17, evState?1:0);
				graphicState = Boolean.valueOf(updateInfo.get("graphicState"));
				UrlHelper2.getInstance().setTableValue(18, graphicState?1:0);
				rangeSpiderState = Boolean.valueOf(updateInfo
						.get("rangeSpiderState"));
				UrlHelper2.getInstance().setTableValue(19, rangeSpiderState?1:0);
				weatherState = Boolean.valueOf(updateInfo.get("WeatherState"));
				UrlHelper2.getInstance().setTableValue(20, weatherState?1:0);
				gasState = Boolean.valueOf(updateInfo.get("GasState"));
				UrlHelper2.getInstance().setTableValue(21, gasState?1:0);
				parkingState = Boolean.valueOf(updateInfo.get("ParkingState"));
				UrlHelper2.getInstance().setTableValue(22, parkingState?1:0);
				trafficEventState = Boolean.valueOf(updateInfo
						.get("trafficEventState"));
				UrlHelper2.getInstance().setTableValue(23, trafficEventState?1:0);
				// A missing entry makes drawingId or isbn null. An exception anywhere in this try
				// keeps the flags already applied and skips the rest, without affecting the
				// version result.
				drawingId  = updateInfo.get("drawingid");
				isbn  = updateInfo.get("isbn");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 判断是否需要更新
			if (version_server > version_now) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public boolean isRestrictionBrowserState() {
		return restrictionBrowserState;
	}

	static final void applyForceUpdate(SoftwareUpdateController controller, boolean bForceUpdate, JoinPoint point) {
		controller.forceUpdate = bForceUpdate;
	}

	/**
	 * 设置是否强制升级
	 */
	public void setbForceUpdate(boolean bForceUpdate) {
		try {
			JoinPoint point = Factory.makeJP(setForceUpdatePart, this, this, Conversions.booleanObject(bForceUpdate));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(bForceUpdate), point};
			aspect.weaveJoinPoint(new SetForceUpdateClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// 不经声明地重新抛出织入过程中的异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable escape without being declared. The method
		// never returns, and its RuntimeException return type only lets callers write throw
		// rethrow(thrown).
		throw (T) thrown;
	}

	private class UpdateCheckTask extends AsyncTask<String, Integer, String> {	
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread. The string "true" is only a marker, and null tells
			// onPostExecute to do nothing.
			if (hasNewVersion()) {
				publishProgress(new Integer[]{});
				updateChecked = true;
				return "true";
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result==null){return;}
		     Log.d("test", "showNoticeDialog   ---- begin "+result);
		     // A non-null result is returned only after updateInfo was found non-null. A missing
		     // forceUpdate entry yields false, and the field is written directly, not through
		     // setbForceUpdate.
		     forceUpdate = Boolean.valueOf(updateInfo.get("forceUpdate"));
		     EventManager.getInstance().sendToCycle(100333);
			
		}
	}

	/**
	 * The shared instance is created on first access to this holder; the constructor itself is not
	 * private.
	 */
	public static final class SoftwareUpdateControllerHolder {
		public static final SoftwareUpdateController INSTANCE = new SoftwareUpdateController();
	}
}
