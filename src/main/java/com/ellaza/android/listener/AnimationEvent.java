package com.ellaza.android.listener;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 地图动画事件。
 */
public class AnimationEvent extends BaseEventInfo<MapAnimationEventType> {
}
