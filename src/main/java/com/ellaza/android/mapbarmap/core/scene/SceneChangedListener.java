package com.ellaza.android.mapbarmap.core.scene;

/**
 * 场景变化的监听。
 */
public interface SceneChangedListener {

	void onSceneChanged(Scene oldScene, Scene newScene);
}
