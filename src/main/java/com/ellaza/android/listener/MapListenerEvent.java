package com.ellaza.android.listener;

import com.ellaza.android.manager.overlay.MarkWrapper;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * 通过OverlayManager添加的标注上的事件，交给该标注自己的监听者。
 */
public class MapListenerEvent extends BaseEventInfo<MarkEventType> {

	private final MarkEventInfo markEventInfo;

	private final MarkWrapper markWrapper;

	public MapListenerEvent(MarkEventInfo markEventInfo, MarkWrapper markWrapper) {
		this.markEventInfo = markEventInfo;
		this.markWrapper = markWrapper;
		setEvent(markEventInfo.getEvent());
	}

	public MarkEventInfo getMarkEventInfo() {
		return markEventInfo;
	}

	/**
	 * @return 事件所在的标注
	 */
	public MarkWrapper getMarkWrapper() {
		return markWrapper;
	}

	public MarkWrapper getMark() {
		return markWrapper;
	}

	public MarkWrapper getData() {
		return markWrapper;
	}

	public MarkWrapper getPayload() {
		return markWrapper;
	}

	public MarkWrapper getOverlay() {
		return markWrapper;
	}
}
