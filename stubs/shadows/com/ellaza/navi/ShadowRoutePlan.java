package com.ellaza.navi;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's route plans behind RoutePlan: a plan keeps its
 * destinations (the start first) and its route preference, and is saved to and loaded from a file
 * (preference, then each destination's fields).
 */
@Implements(RoutePlan.class)
public class ShadowRoutePlan {
	static final class Plan {
		final List<PoiFavorite> destinations = new ArrayList<>();
		int preference;
	}

	private static final Map<Long, Plan> plans = new HashMap<>();
	private static long lastHandle = 1000000;

	static synchronized Plan plan(long handle) {
		return plans.computeIfAbsent(handle, h -> new Plan());
	}

	/** The plan's points in order, in degrees times 100000. */
	static synchronized List<Point> points(long handle) {
		List<Point> points = new ArrayList<>();
		for (PoiFavorite destination : plan(handle).destinations) points.add(new Point(destination.pos));
		return points;
	}

	@Implementation
	protected static synchronized long nativeCreate() {
		long handle = ++lastHandle;
		plan(handle);
		return handle;
	}

	@Implementation
	protected static synchronized long nativeCopy(long handle) {
		long copy = nativeCreate();
		plan(copy).destinations.addAll(plan(handle).destinations);
		plan(copy).preference = plan(handle).preference;
		return copy;
	}

	@Implementation
	protected static int nativeGetDestinationNum(long handle) {
		return plan(handle).destinations.size();
	}

	@Implementation
	protected static PoiFavorite nativeGetDestination(long handle, int index) {
		List<PoiFavorite> destinations = plan(handle).destinations;
		return index >= 0 && index < destinations.size() ? destinations.get(index) : null;
	}

	@Implementation
	protected static void nativeSetDestination(long handle, int index, int type, int posLongitude, int posLatitude,
			int displayPosLongitude, int displayPosLatitude, long poiId, int childPoiNum, String name,
			String address, String phoneNumber, String regionName, String typeName) {
		List<PoiFavorite> destinations = plan(handle).destinations;
		PoiFavorite destination = new PoiFavorite(type, posLongitude, posLatitude, displayPosLongitude,
				displayPosLatitude, poiId, childPoiNum, name, address, phoneNumber, regionName, typeName);
		if (index < destinations.size()) destinations.set(index, destination); else destinations.add(destination);
	}

	@Implementation
	protected static void nativeInsertDestination(long handle, int index, int type, int posLongitude,
			int posLatitude, int displayPosLongitude, int displayPosLatitude, long poiId, int childPoiNum,
			String name, String address, String phoneNumber, String regionName, String typeName) {
		List<PoiFavorite> destinations = plan(handle).destinations;
		destinations.add(Math.min(index, destinations.size()), new PoiFavorite(type, posLongitude, posLatitude,
				displayPosLongitude, displayPosLatitude, poiId, childPoiNum, name, address, phoneNumber,
				regionName, typeName));
	}

	@Implementation
	protected static void nativeRemoveDestination(long handle, int index) {
		List<PoiFavorite> destinations = plan(handle).destinations;
		if (index >= 0 && index < destinations.size()) destinations.remove(index);
	}

	@Implementation
	protected static void nativeClearDestination(long handle) {
		plan(handle).destinations.clear();
	}

	@Implementation
	protected static void nativeSwapDestinations(long handle, int x, int y) {
		java.util.Collections.swap(plan(handle).destinations, x, y);
	}

	@Implementation
	protected static void nativeSetRoutePreference(long handle, int pref) {
		plan(handle).preference = pref;
	}

	@Implementation
	protected static int nativeGetRoutePreference(long handle) {
		return plan(handle).preference;
	}

	@Implementation
	protected static boolean nativeSave(long handle, String filename) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filename))) {
			out.writeInt(plan(handle).preference);
			out.writeInt(plan(handle).destinations.size());
			for (PoiFavorite d : plan(handle).destinations) {
				out.writeInt(d.type);
				out.writeInt(d.pos.x);
				out.writeInt(d.pos.y);
				out.writeInt(d.displayPos.x);
				out.writeInt(d.displayPos.y);
				out.writeLong(d.poiId);
				out.writeInt(d.childPoiNum);
				for (String text : new String[] { d.name, d.address, d.phoneNumber, d.regionName, d.typeName }) {
					out.writeUTF(text == null ? "" : text);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Loads the file into the plan; 0 (no plan) when it cannot be read. */
	@Implementation
	protected static long nativeLoadWithFile(long handle, String filename) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(filename))) {
			Plan loaded = new Plan();
			loaded.preference = in.readInt();
			for (int i = in.readInt(); i > 0; i--) {
				loaded.destinations.add(new PoiFavorite(in.readInt(), in.readInt(), in.readInt(), in.readInt(),
						in.readInt(), in.readLong(), in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(),
						in.readUTF(), in.readUTF()));
			}
			synchronized (ShadowRoutePlan.class) {
				plans.put(handle, loaded);
			}
			return handle;
		} catch (IOException e) {
			return 0;
		}
	}
}
