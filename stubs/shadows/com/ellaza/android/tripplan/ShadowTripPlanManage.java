package com.ellaza.android.tripplan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ellaza.trail.TrailInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in, under Robolectric, for the navigation engine's native trip-plan store behind
 * TripPlanManage: the schedules added (date in seconds, planned length, start, end and via points)
 * are kept in memory with an id, listed whole, by a time span or by a keyword in their point
 * names (valid while their date is to come, overdue after), read in detail, changed and deleted.
 * Recorded tracks and destinations come from the engine's recorder, which does not run here: their
 * lists are empty.
 */
@Implements(TripPlanManage.class)
public class ShadowTripPlanManage {
	private static final List<TripPlanInfo> plans = new ArrayList<>();
	private static int nextId = 1;

	@Resetter
	public static void reset() {
		plans.clear();
		nextId = 1;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static TripPageInfo page(TripPlanInfo p) {
		int type = p.getPlanDate() < now() ? TripPlanType.emOverdue : TripPlanType.emValid;
		return new TripPageInfo(p.getId(), type, p.getPlanDate(), 0, 0, 0, p.getDistance(), 0,
				p.getStartPoint().getName(), p.getEndPoint().getName());
	}

	private static TripPlanInfo find(int id) {
		for (TripPlanInfo p : plans) if (p.getId() == id) return p;
		return null;
	}

	private static ArrayList<TripPlanPointInfo> list(TripPlanPointInfo[] points) {
		return points == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(points));
	}

	@Implementation
	protected static void nativeAddTripPlan(long date, int length, TripPlanPointInfo start, TripPlanPointInfo end,
			TripPlanPointInfo[] pass, String name) {
		plans.add(new TripPlanInfo(nextId++, false, date < now(), 0, date, now(), length, start, end, list(pass)));
	}

	@Implementation
	protected static void nativeModTripPlan(int id, long date, int length, TripPlanPointInfo start,
			TripPlanPointInfo end, TripPlanPointInfo[] pass) {
		TripPlanInfo p = find(id);
		if (p == null) return;
		plans.set(plans.indexOf(p), new TripPlanInfo(id, false, date < now(), 0, date, now(), length, start, end, list(pass)));
	}

	@Implementation
	protected static void nativeDelTripPlanOrTrail(STripPlanAndTrailDel[] keys) {
		for (STripPlanAndTrailDel k : keys) plans.removeIf(p -> p.getId() == k.getKey());
	}

	@Implementation
	protected static void delAllTripPlanAndTrail() {
		plans.clear();
	}

	@Implementation
	protected static ArrayList<TripPageInfo> nativeGetTripPlanListAndTrail() {
		ArrayList<TripPageInfo> out = new ArrayList<>();
		for (TripPlanInfo p : plans) out.add(page(p));
		return out;
	}

	@Implementation
	protected static ArrayList<TripPageInfo> nativeGetTripPlanListAndTrailByTime(long startTime, long endTime) {
		ArrayList<TripPageInfo> out = new ArrayList<>();
		for (TripPlanInfo p : plans) if (p.getPlanDate() >= startTime && p.getPlanDate() <= endTime) out.add(page(p));
		return out;
	}

	@Implementation
	protected static ArrayList<TripPageInfo> nativeGetTripPlanListAndTrailByKeyword(String keyword) {
		ArrayList<TripPageInfo> out = new ArrayList<>();
		for (TripPlanInfo p : plans) {
			if (p.getStartPoint().getName().contains(keyword) || p.getEndPoint().getName().contains(keyword)) out.add(page(p));
		}
		return out;
	}

	@Implementation
	protected static TripPlanInfo nativeGetPlanTripDetail(int id) {
		return find(id);
	}

	@Implementation
	protected static ArrayList<stTripDest> nativeGetWillGoList() {
		return new ArrayList<>();
	}

	@Implementation
	protected static ArrayList<stTripDest> nativeGetHaveGoList() {
		return new ArrayList<>();
	}

	@Implementation
	protected static ArrayList<TrailInfo> nativeGetTrailInfo() {
		return new ArrayList<>();
	}

	@Implementation
	protected static ArrayList<TrailInfo> nativeGetMoreTrailInfo() {
		return new ArrayList<>();
	}

	@Implementation
	protected static ArrayList<TrailInfo> nativeSearchTrailInfo(String keyword) {
		return new ArrayList<>();
	}
}
