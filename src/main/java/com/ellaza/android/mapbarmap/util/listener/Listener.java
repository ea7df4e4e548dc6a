package com.ellaza.android.mapbarmap.util.listener;

/**
 * 观察者总接口。该接口包含3种类型观察者：{@literal SuccinctListener}, {@literal GenericListener}, 和
 * {@literal SimpleListener}. <br />
 * <span style="font-weight: bold;">事件传递： </span> <span>
 * 观察者注册完成后，既能收到通知。具体通知的过程由被观察的对象（{@literal Subject}）进行通知。
 * <p/>
 * 为了能清晰地区分和便于实现，将事件定为3种类型：通知事件，数字事件，和泛型事件。 <br />
 * <ul>
 * <li>通知事件：第一种传递过程，只有方法<code>public void onEvent();</code>
 * 。所有被观察者一旦发生变化将直接通知观察者。</li>
 * <li>数字事件：第二种传递过程，相对于第一种传递过程，传递了一个<code>int id</code>参数。例如传递的一个id。</li>
 * <li>泛型事件：第三种传递过程，相对于第一种传递过程，传递了一个泛型参数。例如传递的一个实体。</li>
 * </ul>
 * </span>
 */
public interface Listener {
	/**
	 * <span> 观察者的第一种传递过程，它将不传递任何参数。它只通知事件已经发生。
	 * 
	 */
	public interface SuccinctListener extends Listener {
		/**
		 * 事件已经发生。
		 */
		void onEvent();
	}
	
	/**
	 * 观察者的第二种传递方式，onEvent()方法中带有一个（int id）参数，用于特殊使用。
	 */
	interface GenericIntListener extends Listener {
		/**
		 * 事件已经发生。
		 * 
		 * @param id
		 */
		void onEvent(int id);
	}

	/**
	 * 观察者的第三种传递方式，该方法中带有一个（ E evt）参数，可以传递任何多个参数的Bean。
	 * 
	 * @param <E>
	 *            任何能传递的参数Bean。
	 */
	interface GenericListener<E extends BaseEventInfo> extends Listener {
		/**
		 * 事件已经发生。
		 * 
		 * @param evt
		 */
		void onEvent(E evt);
	}

	/**
	 * 参考 {@link GenericListener}，传递过程类似，不过这里传递的是枚举。
	 * 
	 * @param <E>
	 */
	interface SimpleListener<E extends Enum<?>> extends Listener {
		/**
		 * Unlike GenericListener, the payload here is an enum constant rather than a BaseEventInfo
		 * bean, so one listener type can cover a fixed set of named events.
		 */
		void onEvent(E evt);
	}
}
