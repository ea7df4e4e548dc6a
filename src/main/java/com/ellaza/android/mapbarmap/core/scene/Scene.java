package com.ellaza.android.mapbarmap.core.scene;

import android.content.pm.ActivityInfo;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用场景：手机、车机、后视镜。每个场景有默认的屏幕方向，并决定页面能否自定方向。
 */
public enum Scene {

	PHONE("手机", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true),

	OBU("车机", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false),

	REARVIEW_MIRROR("后视镜", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);

	/**
	 * 场景切换的动态代理，以场景名为键，见SceneManager.registeDynamicProxy。
	 */
	public static final Map<String, AProxy> PROXY_MAP = new HashMap<String, AProxy>();

	private static Scene currentScene = PHONE;

	private final String sceneName;

	private final int defaultOrientation;

	private final boolean supportOwnConfig;

	Scene(String sceneName, int defaultOrientation, boolean supportOwnConfig) {
		this.sceneName = sceneName;
		this.defaultOrientation = defaultOrientation;
		this.supportOwnConfig = supportOwnConfig;
	}

	/**
	 * 代替场景自己完成切换。
	 */
	public static abstract class AProxy {
		public abstract void switchFromTo(Scene from, Scene to);
	}

	public static Scene getCurrentScene() {
		return currentScene;
	}

	public static void setCurrentScene(Scene scene) {
		currentScene = scene;
	}

	public String sceneName() {
		return sceneName;
	}

	public int sceneDefaultOrientation() {
		return defaultOrientation;
	}

	/**
	 * @return 此场景下页面能否使用自己指定的方向
	 */
	public boolean isSupportOwnConfig() {
		return supportOwnConfig;
	}

	/**
	 * 从from切换到本场景：有代理时由代理完成；否则记录当前场景，不支持新场景的当前页面回退，支持的确认方向。
	 */
	public void switchFromTo(Scene from, Scene to) {
		AProxy proxy = PROXY_MAP.get(name());
		if (proxy != null) {
			proxy.switchFromTo(from, to);
			return;
		}
		if (Log.isLoggable(LogTag.SCENE, Log.INFO)) {
			Log.i(LogTag.SCENE, "switchFromTo: %s -> %s", from, to);
		}
		setCurrentScene(to);
		PageSceneHelper.verifySceneWhenSwitch(to);
	}
}
