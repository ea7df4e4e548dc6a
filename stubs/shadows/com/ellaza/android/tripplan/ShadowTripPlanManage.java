package com.ellaza.android.tripplan;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.trail.TrailDate;
import com.ellaza.trail.TrailInfo;
import com.ellaza.trail.TrailName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in, under Robolectric, for the navigation engine's native trip-plan store behind
 * TripPlanManage: the schedules added (date in seconds, planned length, start, end and via points)
 * are kept in memory with an id, listed whole, by a time span or by a keyword in their point
 * names (valid while their date is to come, overdue after), read in detail, changed and deleted.
 * Tracks are recorded from their start to their end (points, times; length along the points,
 * minutes, average speed) and listed with the schedules. The footprints (destinations) are the
 * schedules' end points, still to go while their date is to come and gone to after, and the
 * tracks' end points, gone to; each has a hash of its place and is counted by city and circled
 * by city. The clock is the real one (Robolectric's own starts at 1970).
 */
@Implements(TripPlanManage.class)
public class ShadowTripPlanManage {
	private static final List<TripPlanInfo> plans = new ArrayList<>();
	private static final List<TrailInfo> trails = new ArrayList<>();
	private static int nextId = 1;

	@Resetter
	public static void reset() {
		plans.clear();
		trails.clear();
		nextId = 1;
	}

	private static long now() {
		return java.time.Instant.now().getEpochSecond();
	}

	private static stTripDest dest(int lon, int lat, String name, String address, int type, long time) {
		stTripDest d = new stTripDest();
		d.setHash((name + lon + "," + lat).hashCode());
		d.setLon(lon);
		d.setLat(lat);
		d.setName(name);
		d.setAddress(address);
		d.setRoadName("");
		d.setType(type);
		d.setUpdatetime(time);
		return d;
	}

	/** The footprints with their city ids (cities[i] for the i-th), of one type or of all (-1). */
	private static ArrayList<stTripDest> dests(int type, List<Integer> cities) {
		ArrayList<stTripDest> out = new ArrayList<>();
		for (TripPlanInfo p : plans) {
			TripPlanPointInfo e = p.getEndPoint();
			int t = p.getPlanDate() < now() ? TripDestType.emHaveGo : TripDestType.emWillGo;
			if (type != -1 && t != type) continue;
			out.add(dest(e.getLon(), e.getLat(), e.getName(), e.getAddress(), t, p.getPlanDate()));
			if (cities != null) cities.add(e.getCityId());
		}
		for (TrailInfo tr : trails) {
			if (tr.getEndName() == null || (type != -1 && type != TripDestType.emHaveGo)) continue;
			TrailName e = tr.getEndName()[tr.getEndName().length - 1];
			out.add(dest(e.getLonlat().x, e.getLonlat().y, e.getName(), "", TripDestType.emHaveGo, tr.getEndTime().getTimestamp()));
			if (cities != null) cities.add(e.getCityid());
		}
		return out;
	}

	/** One circle for each city (cityId -1) or for each footprint of one city, over the footprints there. */
	private static ArrayList<TripDestCircleInfo> circles(int span, int cityId) {
		List<Integer> cities = new ArrayList<>();
		ArrayList<stTripDest> all = dests(-1, cities);
		ArrayList<TripDestCircleInfo> out = new ArrayList<>();
		Set<Integer> done = new HashSet<>();
		for (int i = 0; i < all.size(); i++) {
			int city = cities.get(i);
			if (cityId != -1 && city != cityId) continue;
			if (cityId != -1) {
				out.add(new TripDestCircleInfo(all.get(i).getLon(), all.get(i).getLat(), span, 1, all.get(i).getType(), city, "", all.get(i).getHash()));
				continue;
			}
			if (!done.add(city)) continue;
			long lon = 0, lat = 0;
			int n = 0, type = TripDestType.emHaveGo;
			for (int j = i; j < all.size(); j++) {
				if (cities.get(j) != city) continue;
				lon += all.get(j).getLon();
				lat += all.get(j).getLat();
				n++;
				if (all.get(j).getType() == TripDestType.emWillGo) type = TripDestType.emWillGo;
			}
			out.add(new TripDestCircleInfo((int) (lon / n), (int) (lat / n), span, n, type, city, "", 0));
		}
		return out;
	}

	private static TripPageInfo page(TrailInfo t) {
		TrailName end = t.getEndName()[t.getEndName().length - 1];
		return new TripPageInfo(t.getTrail_id(), TripPlanType.emTrajectory, t.getStartTime().getTimestamp(),
				t.getEndTime().getTimestamp(), t.getTotalTime(), t.getHighSpeed(), t.getTotalLength(), t.getAverSpeed(),
				t.getStartName().getName(), end.getName());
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
		for (STripPlanAndTrailDel k : keys) trails.removeIf(t -> t.getTrail_id() == k.getKey());
	}

	@Implementation
	protected static void delAllTripPlanAndTrail() {
		plans.clear();
		trails.clear();
	}

	@Implementation
	protected static ArrayList<TripPageInfo> nativeGetTripPlanListAndTrail() {
		ArrayList<TripPageInfo> out = new ArrayList<>();
		for (TripPlanInfo p : plans) out.add(page(p));
		for (TrailInfo t : trails) if (t.getEndName() != null) out.add(page(t));
		return out;
	}

	@Implementation
	protected static ArrayList<TripPageInfo> nativeGetTripPlanListAndTrailByTime(long startTime, long endTime) {
		ArrayList<TripPageInfo> out = new ArrayList<>();
		for (TripPlanInfo p : plans) if (p.getPlanDate() >= startTime && p.getPlanDate() <= endTime) out.add(page(p));
		for (TrailInfo t : trails) {
			if (t.getEndName() != null && t.getStartTime().getTimestamp() >= startTime && t.getStartTime().getTimestamp() <= endTime) out.add(page(t));
		}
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
		return dests(TripDestType.emWillGo, null);
	}

	@Implementation
	protected static int nativeGetWillGoListSize() {
		return dests(TripDestType.emWillGo, null).size();
	}

	@Implementation
	protected static ArrayList<stTripDest> nativeGetHaveGoList() {
		return dests(TripDestType.emHaveGo, null);
	}

	@Implementation
	protected static int nativeGetHaveGoListSize() {
		return dests(TripDestType.emHaveGo, null).size();
	}

	@Implementation
	protected static int nativeDestCitys(int type) {
		List<Integer> cities = new ArrayList<>();
		dests(type, cities);
		return new HashSet<>(cities).size();
	}

	@Implementation
	protected static stTripDest nativeGetDestInfoById(int hash) {
		for (stTripDest d : dests(-1, null)) if (d.getHash() == hash) return d;
		return null;
	}

	@Implementation
	protected static ArrayList<TripDestCircleInfo> nativeCollectCityDestCircle(int span) {
		return circles(span, -1);
	}

	@Implementation
	protected static ArrayList<TripDestCircleInfo> nativeCollectRoadDestCircle(int span, int cityId) {
		return circles(span, cityId);
	}

	@Implementation
	protected static int nativeStartRecord(int mode, TrailName start, TrailName[] points, int count, boolean segment,
			int sync, long routeBase) {
		TrailInfo t = new TrailInfo(nextId++, start, 0, null, 0, 0, 0, 0, new TrailDate(now()), null, 0, mode, "", 0, 0);
		trails.add(t);
		return t.getTrail_id();
	}

	@Implementation
	protected static boolean nativeEndRecord(int id, TrailName[] points, int count, boolean finish, long routeBase) {
		TrailInfo t = nativeGetCurTrailInfo(id);
		if (t == null || points == null || points.length == 0) return false;
		int length = 0;
		Point from = t.getStartName().getLonlat();
		for (TrailName p : points) {
			length += NaviCoreUtil.distance(from, p.getLonlat());
			from = p.getLonlat();
		}
		long seconds = now() - t.getStartTime().getTimestamp();
		t.setEndName(points);
		t.setEndTrailCount(points.length);
		t.setEndTime(new TrailDate(now()));
		t.setTotalLength(length);
		t.setTotalTime((int) (seconds / 60));
		t.setAverSpeed(seconds == 0 ? 0 : (int) (length * 3.6 / seconds));
		return true;
	}

	@Implementation
	protected static TrailInfo nativeGetCurTrailInfo(int id) {
		for (TrailInfo t : trails) if (t.getTrail_id() == id) return t;
		return null;
	}

	@Implementation
	protected static boolean nativeDeleteTrailInfo(int id) {
		return trails.removeIf(t -> t.getTrail_id() == id);
	}

	@Implementation
	protected static ArrayList<TrailInfo> nativeGetTrailInfo() {
		ArrayList<TrailInfo> out = new ArrayList<>();
		for (TrailInfo t : trails) if (t.getEndName() != null) out.add(t);
		return out;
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
