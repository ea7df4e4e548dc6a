/*
 * Collects integer events and page-lifecycle events raised during a nested "cycle" on one looper's
 * thread. When the outermost cycle ends, it invokes the receivers registered for those events.
 * Receivers come from Monitor annotations and are indexed two ways: by event id, and by
 * PageProcess and then page class. A depth counter tracks open cycles, so cycleStart and cycleEnd
 * must pair, either through cycleWrap or through the keyed pair calls. Only the end that brings
 * the counter back to zero dispatches and clears the pending events.
 */
package com.ellaza.android.mapbarmap.core;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.valmetec.android.anno.IPage;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.mapbarmap.core.listener.EventReceiver;
import com.ellaza.android.mapbarmap.core.page.BasePage;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class EventManager {
	/**
	 * Keys for cycleStartWithKey and cycleEndWithKey; each key holds at most one open cycle at a
	 * time.
	 */
	public final static int PAIR_CALL_KEY_FRAGMENT_ACTIVITY_RESUME = 21;
	public final static int PAIR_CALL_KEY_FRAGMENT_ACTIVITY_CONFIGURATION = 22;

	public final static int PAIR_CALL_KEY_FRAGMENT_RESUME = 31;
	public final static int PAIR_CALL_KEY_FRAGMENT_CONFIGURATION = 32;
	public final static int PAIR_CALL_KEY_FRAGMENT_STOP = 33;
	private final Looper looper;
	private final Handler handler;

	/**
	 * Maps an event id to every receiver whose Monitor listed that id, in registration order.
	 */
	private SparseArray<ArrayList<EventReceiver>> eventReceivers = new SparseArray<ArrayList<EventReceiver>>();

	/**
	 * Maps PageProcess, then page class, to receivers; an entry under BasePage.class matches every
	 * page class for that process.
	 */
	private HashMap<PageProcess, HashMap<Class<? extends IPage>, ArrayList<EventReceiver>>> pageEventReceivers
			= new HashMap<PageProcess, HashMap<Class<? extends IPage>, ArrayList<EventReceiver>>>();

	/**
	 * Pending event ids; a TreeSet collapses repeats, so sending event 5 twice in one cycle
	 * records it once.
	 */
	private Set<Integer> events = new TreeSet<Integer>();
	/**
	 * Pending page events; unlike the id set, this list keeps duplicates.
	 */
	private ArrayList<PageEvent> pageEvents = new ArrayList<PageEvent>();

	/**
	 * Keys whose keyed cycle is currently open.
	 */
	private Set<Integer> pairCallKey = new TreeSet<Integer>();
	/**
	 * Cycle nesting depth; 0 means no cycle is open.
	 */
	private int count = 0;
	/**
	 * True only while cycleEnd is invoking receivers.
	 */
	private boolean notifying = false;

	/**
	 * A receiver registered twice appears twice in the lists, but dispatch gathers receivers into
	 * a set, so the same object is still invoked once per cycle.
	 */
	public void storeMonitorEvent(EventReceiver eventReceiver, Monitor apiMonitor) {
		// 参数
		for (int i : apiMonitor.value()) {
			ArrayList<EventReceiver> eventReceiverList = eventReceivers.get(i);
			if (eventReceiverList == null) {
				eventReceiverList = new ArrayList<EventReceiver>();
				eventReceivers.put(i, eventReceiverList);
			}
			eventReceiverList.add(eventReceiver);
		}

		// 触发页面
		for (PageMonitor pageMonitor : apiMonitor.page()) {
			PageProcess key = pageMonitor.value();
			HashMap<Class<? extends IPage>, ArrayList<EventReceiver>> pageEventReceiver = pageEventReceivers.get(key);
			if (pageEventReceiver == null) {
				pageEventReceiver = new HashMap<Class<? extends IPage>, ArrayList<EventReceiver>>();
				pageEventReceivers.put(key, pageEventReceiver);
			}

			Class<? extends IPage>[] pages = pageMonitor.page();
			// A PageMonitor with no page classes registers under BasePage.class, which cycleEnd
			// consults for every page event of that process.
			if (pages.length == 0) {
				pages = new Class[] { BasePage.class };
			}
			for (Class<? extends IPage> clazz : pages) {
				ArrayList<EventReceiver> eventReceiverList = pageEventReceiver.get(clazz);
				if (eventReceiverList == null) {
					eventReceiverList = new ArrayList<EventReceiver>();
					pageEventReceiver.put(clazz, eventReceiverList);
				}
				eventReceiverList.add(eventReceiver);
			}
		}

	}

	public void sendToCycle(final int event) {
		// Called from another thread, the event is sent again on the looper's thread, which alone
		// knows whether a cycle is open by then.
		if (Looper.myLooper() != looper) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					sendToCycle(event);
				}
			});
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
					String eventName = String.valueOf(event);
					Log.i(LogTag.FRAMEWORK_EVENT, " -->> , event = " + event + ", eventName = " + eventName);
				}
				events.add(event);
			}
		};
		// Outside a cycle the event gets its own cycle, so it is dispatched as soon as it is
		// added; inside a cycle it waits for the outermost end.
		if (!isInCycle()) {
			runnable = cycleWrap(runnable);
		}
		runnable.run();
	}

	/**
	 * Unlike the int overload, this neither posts nor opens a cycle: it throws unless called on
	 * the looper's thread inside an open cycle.
	 */
	public void sendToCycle(PageProcess pageProcess, Class<? extends BasePage> pageClass) {
		checkSend();
		if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
			Log.i(LogTag.FRAMEWORK_EVENT, " -->> , pageProcess = " + pageProcess + ", pageClass = " + pageClass);
		}
		pageEvents.add(new PageEvent(pageProcess, pageClass));
	}

	private void checkSend() {
		boolean notInCycle = !isInCycle();
		boolean illegalThread = Looper.myLooper() != looper;
		if ((notInCycle || illegalThread)) {
			throw new RuntimeException(
					(notInCycle ? "Not in cycle." : "")
							+ (notInCycle && illegalThread ? " " : "")
							+ (illegalThread ? "Illegal thread. current thread id：" + Thread.currentThread().getId()
									+ ", event thread id：" + looper.getThread().getId() : "")
			);
		}
	}

	/**
	 * A negative count means cycleEnd ran more often than cycleStart; every caller then fails with
	 * this exception.
	 */
	private boolean isInCycle() {
		if (count < 0) {
			throw new RuntimeException("count < 0");
		}
		return count > 0;
	}

	public Runnable cycleWrap(final Runnable runnable) {
		return new Runnable() {
			@Override
			public void run() {
				cycleStart();
				runnable.run();
				cycleEnd();
			}
		};
	}

	/**
	 * Starts a cycle at most once per key; must be paired with cycleEndWithKey using the same key.
	 *
	 * @param key pair call key
	 */
	public void cycleStartWithKey(int key) {
		// A repeated start with an already open key is ignored: start(21), start(21), end(21)
		// moves count 0, 1, 1, 0.
		if (!pairCallKey.contains(key)) {
			if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
				Log.i(LogTag.FRAMEWORK_EVENT, " -->> , key = " + key);
			}
			cycleStart();
			pairCallKey.add(key);
		}
	}

	public void cycleEndWithKey(int key) {
		// Ending a key that is not open does nothing, so unmatched keyed ends cannot push count
		// below zero.
		if (pairCallKey.contains(key)) {
			if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
				Log.i(LogTag.FRAMEWORK_EVENT, " -->> , key = " + key);
			}
			cycleEnd();
			pairCallKey.remove(key);
		}
	}

	private void cycleStart() {
		// Receivers may not open cycles; during dispatch count is 0, so a receiver calling
		// sendToCycle(int) reaches here through cycleWrap and throws.
		if (notifying) {
			throw new RuntimeException("Notifying.");
		}

		if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.DEBUG)) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" -->> ");

			stringBuilder.append(", count = ");
			stringBuilder.append(count);
			if (isInCycle()) {
				Log.d(LogTag.FRAMEWORK_EVENT, stringBuilder.toString());
			} else {
				Log.ds(LogTag.FRAMEWORK_EVENT, stringBuilder.toString());
			}
		}
		++count;
	}
	
	private void cycleEnd() {
		// The counter drops before the check, so with two nested cycles the inner end moves 2 to 1
		// and returns below without dispatching.
		--count;
		if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.DEBUG)) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" -->> ");

			stringBuilder.append(", count = ");
			stringBuilder.append(count);
			if (!isInCycle()) {
				Log.ds(LogTag.FRAMEWORK_EVENT, stringBuilder.toString());
			} else {
				Log.d(LogTag.FRAMEWORK_EVENT, stringBuilder.toString());
			}
		}
		if (isInCycle()) {
			return;
		}
		if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" -->> ");

			stringBuilder.append(", events = ");
			stringBuilder.append("[");
			boolean first = true;
			for (int event : events) {
				if (!first) {
					stringBuilder.append(",");
				}
				stringBuilder.append(String.valueOf(event));
				first = false;
			}
			stringBuilder.append("]");
			stringBuilder.append(", pageEvents = ");
			stringBuilder.append(pageEvents);
			stringBuilder.append(", eventReceivers = ");
			stringBuilder.append(eventReceivers);
			stringBuilder.append(", pageEventReceivers = ");
			stringBuilder.append(pageEventReceivers);

			Log.i(LogTag.FRAMEWORK_EVENT, stringBuilder.toString());
		}

		// A set, so a receiver matched by several events or page events is invoked only once.
		Set<EventReceiver> receivers = new HashSet<EventReceiver>();
		for (int event : events) {
			ArrayList<EventReceiver> eventReceiverList = eventReceivers.get(event);
			addReceivers(eventReceiverList, receivers);
		}
		for (PageEvent pageEvent : pageEvents) {
			HashMap<Class<? extends IPage>, ArrayList<EventReceiver>> pageEventReceiver = pageEventReceivers.get(pageEvent
					.getPageProcess());
			if (pageEventReceiver != null) {
				// Each page event pulls both the process-wide BasePage.class receivers and those
				// registered for its exact class.
				addReceivers(pageEventReceiver.get(BasePage.class), receivers);
				addReceivers(pageEventReceiver.get(pageEvent.getPageClass()), receivers);
			}
		}

		// The pending events are cleared only after all receivers run, so a receiver can still
		// call isContains to see what triggered it.
		notifying = true;
		for (EventReceiver receiver : receivers) {
			receiver.invoke();
		}
		notifying = false;

		events.clear();
		pageEvents.clear();
	}

	/**
	 * Checks only ids pending in the current cycle; the set is empty again after dispatch.
	 */
	public boolean isContains(int event) {
		boolean result = events.contains(event);
		if (Log.isLoggable(LogTag.FRAMEWORK_EVENT, Log.INFO)) {
			String eventName = String.valueOf(event);
			Log.i(LogTag.FRAMEWORK_EVENT, " -->> , eventId = " + eventName + ", result = " + result);
		}
		return result;
	}

	/**
	 * 给定参数模糊查找未执行的管理事件，参数为null表示通配
	 * 
	 * @param pageProcess 执行前后
	 * @param pageClass 实现管理接口的类
	 * @return boolean
	 */
	public boolean isContains(PageProcess pageProcess, Class<? extends BasePage> pageClass) {
		// A null argument matches anything, so passing both as null would only ask whether any
		// page event is pending; that case throws instead.
		if (pageProcess == null && pageClass == null) {
			throw new RuntimeException("Why you call me");
		}

		for (PageEvent pageEvent : pageEvents) {
			// A null argument matches any value; a non-null argument must equal the pending
			// event's value.
			if ((pageProcess == null || pageEvent.getPageProcess() == pageProcess)
					&& (pageClass == null || pageEvent.getPageClass() == pageClass)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Registrations whose getT() returns null are removed from the shared list for good, not just
	 * skipped for this dispatch.
	 */
	private void addReceivers(List<EventReceiver> eventReceivers, Set<EventReceiver> receivers) {
		if (eventReceivers == null) {
			return;
		}
		Iterator<EventReceiver> iterator = eventReceivers.iterator();
		while (iterator.hasNext()) {
			EventReceiver receiver = iterator.next();
			if (receiver.getT() == null) {
				iterator.remove();
				continue;
			}
			receivers.add(receiver);
		}
	}

	/**
	 * Has no equals override, so identical page events stay separate entries in the pending list.
	 */
	private class PageEvent {
		private PageProcess pageProcess;
		private Class<? extends BasePage> pageClass;

		private PageEvent(PageProcess pageProcess, Class<? extends BasePage> pageClass) {
			this.pageProcess = pageProcess;
			this.pageClass = pageClass;
		}

		private PageProcess getPageProcess() {
			return pageProcess;
		}

		private Class<? extends BasePage> getPageClass() {
			return pageClass;
		}
	}
	
	private EventManager(Looper looper) {
		if (looper == null) {
			throw new RuntimeException("looper is null");
		}
		this.looper = looper;
		// Runnables posted from other threads run on this looper's thread.
		this.handler = new Handler(looper);
	}
	
	private static final class InstanceHolder {
		/**
		 * Created on the first getInstance call and bound to the main looper.
		 */
		private static final EventManager INSTANCE = new EventManager(Looper.getMainLooper());
	}
	
	public static EventManager getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
