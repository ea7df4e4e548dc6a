package com.ellaza.android.controller;

import com.ellaza.android.bean.Ecar.EcarProductItem;
import com.ellaza.android.bean.datastore.PayType;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.manager.ECarManager;
import com.ellaza.android.manager.ECarManager.ECarStatus;
import com.ellaza.android.manager.ECarManager.StatusEvent;
import com.ellaza.android.manager.background.PayTypeConfig;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener.GenericListener;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.VoiceUtil;
import com.fenmerex.navi.utils.RouteUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 翼卡服务控制器：开通、一键上传、一键下传、产品购买，以及下传目的地的播报和导航
 */
@ControllerProxy
public class ECarController implements GenericListener<StatusEvent> {
	/** 支付结果：已支付 */
	public static final int PAY_RESULT_PAID = 1;
	/** 支付结果：未支付 */
	public static final int PAY_RESULT_UNPAID = 0;

	private static JoinPoint.StaticPart registerUserInfoPart = null;
	private static JoinPoint.StaticPart uploadStartInfoPart = null;
	private static JoinPoint.StaticPart getDownLoadInfoPart = null;
	private static JoinPoint.StaticPart productListInfoPart = null;
	private static JoinPoint.StaticPart orderInfoPart = null;
	private static JoinPoint.StaticPart payTypeForDataPart = null;
	private static JoinPoint.StaticPart onResultPart = null;
	private static JoinPoint.StaticPart startNaviPart = null;
	private static JoinPoint.StaticPart startRoutePart = null;
	private static JoinPoint.StaticPart playVoicePart = null;
	private static JoinPoint.StaticPart playTextPart = null;

	private ECarStatus status;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ECarController.java", ECarController.class);
		String type = "com.ellaza.android.controller.ECarController";
		registerUserInfoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "registerUserInfo", type,
				"java.lang.String:com.ellaza.android.query.bean.Poi", "phone:poi", "", "void"), 80);
		uploadStartInfoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadStartInfo", type,
				"com.ellaza.android.query.bean.Poi", "poi", "", "void"), 95);
		getDownLoadInfoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDownLoadInfo", type,
				"com.ellaza.android.query.bean.Poi", "poi", "", "void"), 110);
		productListInfoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "productListInfo", type,
				"com.ellaza.android.query.bean.Poi", "poi", "", "void"), 125);
		orderInfoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "orderInfo", type,
				"com.ellaza.android.bean.Ecar$EcarProductItem:com.ellaza.android.query.bean.Poi", "item:poi", "", "void"), 140);
		payTypeForDataPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "payTypeForData", type,
				"", "", "", "void"), 170);
		onResultPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResult", type,
				"int", "result", "", "void"), 185);
		startNaviPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "startNavi", type,
				"", "", "", "void"), 200);
		startRoutePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "startRoute", type,
				"", "", "", "void"), 215);
		playVoicePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "playVoice", type,
				"", "", "", "void"), 230);
		playTextPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "playText", type,
				"java.lang.String", "txt", "", "void"), 245);
	}

	public static final class InstanceHolder {
		public static final ECarController instance = new ECarController();
	}

	private ECarController() {
	}

	public ECarStatus getStatus() {
		return status;
	}

	/**
	 * 服务器应答：下传目的地成功则播报并导航，订单生成后开始支付
	 */
	@Override
	public void onEvent(StatusEvent evt) {
		status = evt.getEvent();
		if (status == ECarStatus.NAVI_START) {
			playVoice();
			startNavi();
		} else if (status == ECarStatus.CREATE_ORDER) {
			payTypeForData();
		}
	}

	static final void registerUserInfoImpl(ECarController controller, String phone, Poi poi, JoinPoint point) {
		ECarManager.getInstance().register(controller, phone, poi);
	}

	/**
	 * 开通翼卡服务
	 */
	public void registerUserInfo(String phone, Poi poi) {
		try {
			JoinPoint point = Factory.makeJP(registerUserInfoPart, this, this, phone, poi);
			Object[] closureState = {this, phone, poi, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarStringPoiClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void uploadStartInfoImpl(ECarController controller, Poi poi, JoinPoint point) {
		ECarManager.getInstance().uploadLocation(controller, poi);
	}

	/**
	 * 一键上传当前位置
	 */
	public void uploadStartInfo(Poi poi) {
		try {
			JoinPoint point = Factory.makeJP(uploadStartInfoPart, this, this, poi);
			Object[] closureState = {this, poi, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarPoiClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void getDownLoadInfoImpl(ECarController controller, Poi poi, JoinPoint point) {
		ECarManager.getInstance().fetchDestination(controller, poi);
	}

	/**
	 * 一键下传目的地
	 */
	public void getDownLoadInfo(Poi poi) {
		try {
			JoinPoint point = Factory.makeJP(getDownLoadInfoPart, this, this, poi);
			Object[] closureState = {this, poi, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarPoiSelectClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void productListInfoImpl(ECarController controller, Poi poi, JoinPoint point) {
		ECarManager.getInstance().queryProducts(controller, poi);
	}

	/**
	 * 服务过期时查询可购买的产品
	 */
	public void productListInfo(Poi poi) {
		try {
			JoinPoint point = Factory.makeJP(productListInfoPart, this, this, poi);
			Object[] closureState = {this, poi, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarPoiJoinPointClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void orderInfoImpl(ECarController controller, EcarProductItem item, Poi poi, JoinPoint point) {
		ECarManager.getInstance().createOrder(controller, item, poi);
	}

	/**
	 * 购买产品，生成订单
	 */
	public void orderInfo(EcarProductItem item, Poi poi) {
		try {
			JoinPoint point = Factory.makeJP(orderInfoPart, this, this, item, poi);
			Object[] closureState = {this, item, poi, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarEcarPoiClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void payTypeForDataImpl(final ECarController controller, JoinPoint point) {
		List<PayType> payTypes = PayTypeConfig.getPayTypes();
		if (payTypes.isEmpty()) {
			controller.onResult(PAY_RESULT_UNPAID);
			return;
		}
		DataPayContext.PayInfo payInfo = new DataPayContext.PayInfo(ECarManager.productKey,
				ECarManager.getStringPref(ECarManager.phoneKey, ""));
		PayController payController = new PayController(GlobalUtil.getContext(), payTypes.get(0),
				ECarManager.getInstance().getOrderNo2(), ECarManager.getStringPref(ECarManager.priceKey, ""), payInfo,
				new PayController.PayStateListener() {
					@Override
					public void onPayState(String orderId, boolean paid) {
						controller.onResult(paid ? PAY_RESULT_PAID : PAY_RESULT_UNPAID);
					}
				});
		payController.createTask().start();
	}

	/**
	 * 用第一种支付方式支付已生成的订单
	 */
	public void payTypeForData() {
		try {
			JoinPoint point = Factory.makeJP(payTypeForDataPart, this, this);
			Object[] closureState = {this, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarDetachClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void onResultImpl(ECarController controller, int result, JoinPoint point) {
		controller.status = result == PAY_RESULT_PAID ? ECarStatus.BUY_RESULT : ECarStatus.BUY_ERROR;
	}

	/**
	 * 支付结果
	 */
	public void onResult(int result) {
		try {
			JoinPoint point = Factory.makeJP(onResultPart, this, this, Conversions.intObject(result));
			Object[] closureState = {this, Conversions.intObject(result), point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarIntClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static Poi getDestination() {
		Poi poi = new Poi();
		poi.setName(ECarManager.getStringPref(ECarManager.poiNameKey, ""));
		poi.setLat(ECarManager.getIntPref(ECarManager.latitudeKey, 0));
		poi.setLon(ECarManager.getIntPref(ECarManager.longitudeKey, 0));
		return poi;
	}

	static final void startNaviImpl(ECarController controller, JoinPoint point) {
		RouteUtils.getInstance().calculateRouteFromMap(getDestination());
	}

	/**
	 * 算路到下传的目的地并开始导航
	 */
	public void startNavi() {
		try {
			JoinPoint point = Factory.makeJP(startNaviPart, this, this);
			Object[] closureState = {this, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarJoinPointClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void startRouteImpl(ECarController controller, JoinPoint point) {
		RouteUtils.getInstance().planRouteTo(getDestination());
	}

	/**
	 * 只算路到下传的目的地
	 */
	public void startRoute() {
		try {
			JoinPoint point = Factory.makeJP(startRoutePart, this, this);
			Object[] closureState = {this, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarResetClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void playVoiceImpl(ECarController controller, JoinPoint point) {
		controller.playText(ECarManager.getStringPref(ECarManager.poiNameKey, ""));
	}

	/**
	 * 播报下传的目的地
	 */
	public void playVoice() {
		try {
			JoinPoint point = Factory.makeJP(playVoicePart, this, this);
			Object[] closureState = {this, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarAttachClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void playTextImpl(ECarController controller, String txt, JoinPoint point) {
		VoiceUtil.speak(txt);
	}

	public void playText(String txt) {
		try {
			JoinPoint point = Factory.makeJP(playTextPart, this, this, txt);
			Object[] closureState = {this, txt, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ECarStringClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
