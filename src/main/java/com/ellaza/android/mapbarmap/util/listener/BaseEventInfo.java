package com.ellaza.android.mapbarmap.util.listener;

/**
 * 泛型事件（{@link Listener.GenericListener}）传递的参数Bean的基类，携带事件类型枚举。
 * 
 * @param <E>
 *            事件类型
 */
public class BaseEventInfo<E extends Enum<?>> {

	private E event;

	public E getEvent() {
		return event;
	}

	public void setEvent(E event) {
		this.event = event;
	}
}
