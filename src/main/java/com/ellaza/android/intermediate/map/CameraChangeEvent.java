package com.ellaza.android.intermediate.map;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * <b>描述:</b><br>
 * 视角变化事件。
 */
public abstract class CameraChangeEvent extends BaseEventInfo<MapScheduleEventType> {
	/**
	 * Only enum constants may register, and each only once; a non-enum or repeated source throws
	 * RuntimeException.
	 */
	public static void registerSource(ChangeSource source) {
		if (!(source instanceof Enum) || !sources.add(source)) {
			throw new RuntimeException("must enum and different");
		}
	}

	/**
	 * Declared before the static block so the set already exists when the registrations below run;
	 * moved after it, registerSource would hit null.
	 */
	private static Set<ChangeSource> sources = new HashSet<ChangeSource>();
	static {
		registerSource(MapCameraChangeSource.HAND_MAP);
		registerSource(MapCameraChangeSource.MECHANISM);
		registerSource(MapCameraChangeSource.TOUCH_DOWN);
	}

	/**
	 * Every new event starts in the END state.
	 */
	public CameraChangeEvent() {
		setEvent(MapScheduleEventType.END);
	}
	
	private ChangeSource source = null;
	private ChangeSource interruptSource = null;

	/**
	 * Logging here prints this, which calls toString and with it the abstract isTouch, isFling
	 * and isAnimation.
	 */
	void setSource(ChangeSource source) {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.vs(LogTag.MAP, " -->> , source = " + source + ", this = " + this);
		}
		checkSource(source);
		this.source = source;
	}
	
	public abstract boolean isTouch();

	public abstract boolean isFling();

	public abstract boolean isAnimation();

	void onRelease() {
		
	}
	
	/**
	 * <b>描述:</b><br>
	 * 是否是指定来源导致的视角变化
	 */
	public boolean isSource(ChangeSource source) {
		checkSource(source);
		// HAND_MAP and MECHANISM come from the touch and fling flags, not the stored source; every
		// other source is compared by identity.
		if (source == MapCameraChangeSource.HAND_MAP) {
			return isTouch() || isFling();
		} 
		if (source == MapCameraChangeSource.MECHANISM) {
			return !isTouch() && !isFling();
		}
		return this.source == source;
	}

	void setInterruptSource(ChangeSource interruptSource) {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.vs(LogTag.MAP, " -->> , interruptSource = " + interruptSource + ", this = " + this);
		}
		checkSource(interruptSource);
		this.interruptSource = interruptSource;
	}

	public boolean isInterruptSource(ChangeSource source) {
		checkSource(source);
		return interruptSource == source;
	}
	
	/**
	 * Records the source of the change about to be made, so the START and ING notifications carry
	 * it. A null source leaves the recorded one.
	 */
	void markSource(ChangeSource source) {
		if (source != null) {
			setSource(source);
		}
	}

	/**
	 * Applied when the END notification goes out: a source other than the recorded one ended the
	 * change, for example a touch down during an animation, and is kept as the interrupt source.
	 */
	void applySource(ChangeSource source) {
		if (source != null && source != this.source) {
			setInterruptSource(source);
		}
	}

	/**
	 * Clears what only the last notification carried, the interrupt source.
	 */
	void clearChanges() {
		interruptSource = null;
	}

	/**
	 * Clears both sources without a check, since null is always allowed.
	 */
	void reset() {
		if (Log.isLoggable(LogTag.MAP, Log.VERBOSE)) {
			Log.vs(LogTag.MAP, " -->> , this = " + this);
		}
		source = null;
		interruptSource = null;
	}

	/**
	 * Null passes; any source not registered in the static block throws.
	 */
	private void checkSource(ChangeSource source) {
		if (source != null && !sources.contains(source)) {
			throw new RuntimeException("source must definition at first: " + source);
		}
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"getEvent()=" + String.valueOf(getEvent()) +
				", source=" + source +
				", interruptSource=" + interruptSource +
				", isTouch()=" + isTouch() +
				", isFling()=" + isFling() +
				", isAnimation()=" + isAnimation() +
				", isSource(ChangeSource.HAND_MAP)=" + isSource(MapCameraChangeSource.HAND_MAP) +
				", isSource(ChangeSource.MECHANISM)=" + isSource(MapCameraChangeSource.MECHANISM) +
				'}';
	}
}
