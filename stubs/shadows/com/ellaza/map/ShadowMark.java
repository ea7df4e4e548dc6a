package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NdsPoint;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's mark objects behind Mark (annotations and
 * overlays): each object the engine creates gets a handle, and its position is kept, either in
 * screen pixels or in NDS units, whichever was set last; asked for the other kind, it is (0, 0).
 */
@Implements(Mark.class)
public class ShadowMark {
	private static final Map<Long, int[]> positions = new HashMap<>();
	private static long lastHandle;

	/** A new engine object at the given point; nds tells the point's kind. */
	static synchronized long create(int x, int y, boolean nds) {
		long handle = ++lastHandle;
		positions.put(handle, new int[] { x, y, nds ? 1 : 0 });
		return handle;
	}

	static synchronized void place(long handle, int x, int y, boolean nds) {
		positions.put(handle, new int[] { x, y, nds ? 1 : 0 });
	}

	static synchronized Object position(long handle, boolean nds) {
		int[] p = positions.get(handle);
		boolean same = p != null && (p[2] == 1) == nds;
		int x = same ? p[0] : 0;
		int y = same ? p[1] : 0;
		return nds ? new NdsPoint(x, y) : new Point(x, y);
	}

	@Implementation
	protected static void nativeSetPosition(long handle, int x, int y, boolean nds) {
		place(handle, x, y, nds);
	}

	@Implementation
	protected static Object nativeGetPosition(long handle, boolean nds) {
		return position(handle, nds);
	}
}
