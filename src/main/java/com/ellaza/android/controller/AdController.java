package com.ellaza.android.controller;

import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ads.AdNetwork;

/**
 * 广告控制器：广告配置、地图页面是否在前台、加载广告、活动车标
 */
@ControllerProxy
public class AdController {
	private static JoinPoint.StaticPart sendEventPart = null;
	private static JoinPoint.StaticPart submitEventPart = null;
	private static JoinPoint.StaticPart loadAdPart = null;
	private static JoinPoint.StaticPart temporaryCarLogoPart = null;
	private static JoinPoint.StaticPart getConfigurationContentPart = null;
	private static JoinPoint.StaticPart setMapActivityPart = null;

	private boolean mapActivity;
	private String configuration;
	private String ad;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AdController.java", AdController.class);
		String type = "com.ellaza.android.controller.AdController";
		sendEventPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendEvent", type, "int", "event", "", "void"), 60);
		submitEventPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "submitEvent", type, "int", "event", "", "void"), 75);
		loadAdPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "loadAd", type, "", "", "", "void"), 95);
		temporaryCarLogoPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "temporaryCarLogo", type, "java.lang.String", "logoId", "", "void"), 115);
		getConfigurationContentPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConfigurationContent", type, "java.lang.String", "content", "", "void"), 130);
		setMapActivityPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMapActivity", type, "boolean", "active", "", "void"), 145);
	}

	public static final class InstanceHolder {
		public static final AdController INSTANCE = new AdController();
	}

	private AdController() {
	}

	static final void sendEventImpl(AdController controller, int event, JoinPoint point) {
		controller.submitEvent(event);
	}

	public void sendEvent(int event) {
		try {
			JoinPoint point = Factory.makeJP(sendEventPart, this, this, Conversions.intObject(event));
			Object[] closureState = {this, Conversions.intObject(event), point};
			ControllerAspect.aspectOf().weaveJoinPoint(new AdStageClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void submitEventAction(AdController controller, int event, JoinPoint point) {
		EventManager.getInstance().sendToCycle(event);
	}

	public void submitEvent(int event) {
		try {
			JoinPoint point = Factory.makeJP(submitEventPart, this, this, Conversions.intObject(event));
			Object[] closureState = {this, Conversions.intObject(event), point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ModeClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 只在地图页面在前台且有广告配置时加载
	 */
	static final void loadAdAction(AdController controller, JoinPoint point) {
		if (!controller.mapActivity || StringUtil.isNull(controller.configuration)) {
			return;
		}
		controller.ad = AdNetwork.requestAd(controller.configuration);
	}

	public void loadAd() {
		try {
			JoinPoint point = Factory.makeJP(loadAdPart, this, this);
			Object[] closureState = {this, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new LoadAdClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 地图车标临时换成指定车标，不改变用户设置的车标
	 */
	static final void temporaryCarLogoAction(AdController controller, String logoId, JoinPoint point) {
		CarLogoBean logoBean = CarLogoManager.getInstance().queryCarLogoById(logoId);
		if (logoBean != null) {
			CarLogoManager.getInstance().applyLogoToOverlay(logoBean);
		}
	}

	public void temporaryCarLogo(String logoId) {
		try {
			JoinPoint point = Factory.makeJP(temporaryCarLogoPart, this, this, logoId);
			Object[] closureState = {this, logoId, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new TemporaryCarLogoClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void getConfigurationContentBody(AdController controller, String content, JoinPoint point) {
		controller.configuration = content;
	}

	/**
	 * 收到广告配置
	 */
	public void getConfigurationContent(String content) {
		try {
			JoinPoint point = Factory.makeJP(getConfigurationContentPart, this, this, content);
			Object[] closureState = {this, content, point};
			ControllerAspect.aspectOf().weaveJoinPoint(new GetConfigurationContentClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	static final void doSetMapActivity(AdController controller, boolean active, JoinPoint point) {
		controller.mapActivity = active;
		if (active) {
			controller.loadAd();
		}
	}

	/**
	 * 地图页面进入或离开前台
	 */
	public void setMapActivity(boolean active) {
		try {
			JoinPoint point = Factory.makeJP(setMapActivityPart, this, this, Conversions.booleanObject(active));
			Object[] closureState = {this, Conversions.booleanObject(active), point};
			ControllerAspect.aspectOf().weaveJoinPoint(new ToggleAdviceClosure(closureState).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
