/*
 * Keeps mileage credit records in a shared in-memory list and mirrors each one to its own JSON
 * file in an integral folder under the app's files directory, with the record's start time as the
 * file name. The singleton reads the folder once when it is created. Methods that find the list
 * still null read the folder again, then change the list at once and hand the disk write to a
 * two-thread pool, so the file catches up later. Credits are kilometres times a multiplier picked
 * from online activity windows.
 */
package com.ellaza.android.manager.mileage;

import com.ellaza.android.bean.mileage.MileageInfo;
import com.ellaza.android.config.OnlineConfig;
import com.ellaza.android.mapbarmap.core.util.FileUtils;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MileageCreditManager {
	/**
	 * Resolved when the class loads, so the global context must already be set by then; each
	 * record file sits directly in this folder.
	 */
	private static String integralDir = GlobalUtil.getContext().getFilesDir().getAbsolutePath() + File.separator + "integral" + File.separator;
	private ArrayList<MileageInfo> infos;
	private ExecutorService executor;
	public static final int TYPE_LOW = 1;
	public static final int TYPE_MEDIUM = 2;
	public static final int TYPE_HIGH = 3;
	
	/**
	 * One promotion window from the online configuration. A record whose start time falls strictly
	 * between startTime and endTime earns multiplier credits per kilometre. Outside all windows, a
	 * non-zero defaultMultiplier replaces the base rate of 1.
	 */
	public static class FriendActivityConfig {
		public long startTime;
		public long endTime;
		public double multiplier;
		public double defaultMultiplier;
	}
	
	private static class SingletonHolder {
		private final static MileageCreditManager INSTANCE = new MileageCreditManager();
	}
	
	private MileageCreditManager() {
		initData();
	}

	public static MileageCreditManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	private static boolean deleteFile(String name) {
		File file = new File(integralDir, name);
		return file.delete();
	}
	/**
	 * Deletes each file but keeps the folder and the in-memory list. The result is that of the
	 * last delete only, and it is false when the folder is missing or empty.
	 */
	public static boolean deleteAllLocal() {
		File dirFile = new File(integralDir);
		boolean isOk = false;
		if (dirFile.exists()) {
			if (dirFile.isDirectory()) {
				String[] files = dirFile.list();
				for (String file : files) {
					File fileDelete = new File(dirFile, file);
					isOk = fileDelete.delete();
					if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
						Log.d(LogTag.INTEGRAL, " -->> ,删除本地所有数据 isOk=" + isOk);
					}
				}
			}
		}
		return isOk;
	}
	/**
	 * Sorts the shared list in place, newest start time first, and returns that same list rather
	 * than a copy, so callers reach the live records. Returns null while no read has succeeded.
	 */
	public ArrayList<MileageInfo> getInfos() {
		if (infos == null) {
			return null;
		}
		return sortInfos(infos);
	}
	private void initData() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		try {
			if (infos == null) {
				infos = readInfos();
			}
		} catch (Exception e) {
			if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
				String error = e.toString();
				Log.d(LogTag.INTEGRAL, " -->> ,获取本地总积分异常 -> =" +  error);
			}
		}
		if (infos != null && Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			int size = infos.size();
			Log.d(LogTag.INTEGRAL, " -->> ,里程记录 infos.size()=" +  size);
		}
	}
	/**
	 * Walks the windows in order, and the first one that strictly contains time returns multiplier
	 * times distance at once. Before that, each non-zero defaultMultiplier seen replaces the base
	 * of 1, so the last one wins. Example: windows (100,200) x2 with default 1.5, then (300,400)
	 * x3 with no default. Time 150 and distance 10 give 20. Time 250 gives 15, because the kept
	 * default is 1.5. Time 100 also gives 15, since the bounds are exclusive.
	 */
	public double calculateCredits(long time, int distance) {
		double defaultMultiplier = 1;
		ArrayList<FriendActivityConfig> activityList = (ArrayList<FriendActivityConfig>) (ArrayList) OnlineConfig.mileageActivityConfig.get();
		for (FriendActivityConfig friendActivityConfig : activityList) {
			if (time > friendActivityConfig.startTime && time < friendActivityConfig.endTime) {
				if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
					long startTime = friendActivityConfig.startTime;
					long endTime = friendActivityConfig.endTime;
					double multiplier = friendActivityConfig.multiplier;
					Log.d(LogTag.INTEGRAL, " -->> ,友盟活动配置开始时间 =" +  startTime + ",友盟活动配置结束时间 =" +  endTime + ",友盟活动配置倍数 =" +  multiplier);
				}
				return friendActivityConfig.multiplier * distance;
			}
			if (friendActivityConfig.defaultMultiplier != 0) {
				defaultMultiplier = friendActivityConfig.defaultMultiplier;
			}
		}
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> ,友盟活动配置默认倍数 =" +  defaultMultiplier);
		}
		return defaultMultiplier * distance;
	}

	public int getClaimableCount() {
		if (infos == null) {
			try {
				infos = readInfos();
			} catch (Exception e) {
				e.printStackTrace();
				if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
					Log.d(LogTag.INTEGRAL, " -->> 获取可领取积分数量异常");
				}
				return 0;
			}
		}
		int count = 0;
		for (int i = 0; i < infos.size(); i++) {
			// 19092001 marks a record whose credits can still be claimed
			if (infos.get(i).getStatus() == 19092001) {
				count++;
			}
		}
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> ,可以领取数量 count=" +  count);
		}
		return count;
	}
	/**
	 * Goes through the singleton, which is this same object. Returns true only when the claimable
	 * count is below the total, meaning at least one record has a status other than 19092001.
	 * Example: three records with two claimable gives 2 < 3, so true. Each getInfos call re-sorts
	 * the list.
	 */
	public boolean hasClaimableCredits() {
		boolean hasAlreadh;
		MileageCreditManager manager = MileageCreditManager.getInstance();
		if (manager.getInfos() != null && (manager.getClaimableCount() < manager.getInfos().size())) {
			hasAlreadh = true;
		} else {
			hasAlreadh = false;
		}
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> hasAlreadh = " +  hasAlreadh);
		}
		return hasAlreadh;
	}
	/**
	 * Recomputes credits for each record from its start time and its distance in whole kilometres,
	 * then queues one file write per record. Integer division and the int cast both truncate. For
	 * example, 2,500 m counts as 2 km, and 3 km at x1.5 gives 4.5, which is stored as 4.
	 */
	private ArrayList<MileageInfo> applyCredits(ArrayList<MileageInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			final MileageInfo info = infos.get(i);
			int distance = info.getNaviDistance() / 1000;
			double credits = calculateCredits(info.getStartTime(), distance);
			info.setCredits((int) credits);
			executor.execute(new Runnable() {

				@Override
				public void run() {
					try {
						saveInfo(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return infos;
	}
	/**
	 * Copies credits and status into the in-memory record with the same start time, then writes
	 * the passed object to the file named by that start time. If no record matches, only the file
	 * is written and the list is unchanged.
	 */
	public void updateInfo(final MileageInfo info) {
		if (infos == null) {
			try {
				infos = readInfos();
			} catch (Exception e) {
				e.printStackTrace();
				if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
					Log.d(LogTag.INTEGRAL, " -->> 获取积分数据异常");
				}
				return;
			}
		}
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).getStartTime() == info.getStartTime()) {
				infos.get(i).setCredits(info.getCredits());
				infos.get(i).setStatus(info.getStatus());
				break;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					saveInfo(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appends without checking for an existing start time, so adding one twice gives two list
	 * entries while the second write overwrites the same single file.
	 */
	public void addInfo(final MileageInfo info) {
		if (infos == null) {
			try {
				infos = readInfos();
			} catch (Exception e) {
				e.printStackTrace();
				if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
					Log.d(LogTag.INTEGRAL, " -->> 获取积分数据异常");
				}
				return;
			}
		}
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> 准备写入数据");
		}
		infos.add(info);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					saveInfo(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void saveInfo(MileageInfo info) throws Exception {
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> 将积分信息写入磁盘");
		}
		File dir = new File(integralDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, String.valueOf(info.getStartTime()));
		if (!file.exists()) {
			file.createNewFile();
		}
		JSONObject obj = new JSONObject();
		obj.put("naviDistance", info.getNaviDistance());
		obj.put("startTime", info.getStartTime());
		obj.put("endTime", info.getEndTime());

		obj.put("credits", info.getCredits());
		obj.put("status", info.getStatus());
		FileUtils.toFile(obj.toString(), file);
		if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
			Log.d(LogTag.INTEGRAL, " -->> 将积分信息写入磁盘结束");
		}
	}

	private ArrayList<MileageInfo> sortInfos(ArrayList<MileageInfo> infos) {
		Collections.sort(infos, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByStartTime((MileageInfo) lhs, (MileageInfo) rhs);
			}

			public int compareByStartTime(MileageInfo lhs, MileageInfo rhs) {
				return lhs.getStartTime() > rhs.getStartTime() ? -1 : 1;
			}
		});
		return infos;
	}

	/**
	 * Builds a fresh list from every file in the folder, calling a setter only for the keys that
	 * are present. A missing folder gives an empty list, never null. One unreadable or non-JSON
	 * file throws and discards the whole read, and every caller catches that.
	 */
	private ArrayList<MileageInfo> readInfos() throws Exception {
		File dir = new File(integralDir);
		ArrayList<MileageInfo> list = new ArrayList<MileageInfo>();
		if (dir.exists() && dir.isDirectory()) {
			String[] dirs = dir.list();
			for (String str : dirs) {
				File dirTemp = new File(integralDir, str);
				String jsonStr = FileUtils.toString(dirTemp);
				JSONObject obj = new JSONObject(jsonStr);
				MileageInfo info = new MileageInfo();
				if (obj.has("startTime")) {
					info.setStartTime(obj.getLong("startTime"));
				}
				if (obj.has("endTime")) {
					info.setEndTime(obj.getLong("endTime"));
				}

				if (obj.has("naviDistance")) {
					info.setNaviDistance(obj.getInt("naviDistance"));
				}
				if (obj.has("status")) {
					info.setStatus(obj.getInt("status"));
				}

				if (obj.has("credits")) {
					info.setCredits(obj.getInt("credits"));
				}
				list.add(info);
			}
		} else {
			if (Log.isLoggable(LogTag.INTEGRAL, Log.DEBUG)) {
				Log.d(LogTag.INTEGRAL, " -->> 获取本地积分异常");
			}

		}
		return list;
	}

	/**
	 * Unlike the other methods it does not read the folder first, so infos must already be loaded.
	 * Walking from the end keeps the indices of unvisited entries stable while items are removed.
	 * Each removed record's file is deleted on the caller's thread.
	 */
	public void removeUnfinished() throws Exception {
		for (int i = infos.size() - 1; i >= 0; i--) {
			MileageInfo unfinished = infos.get(i);
			if (unfinished.getStatus() != 19092001) {
				infos.remove(i);
				deleteFile(String.valueOf(unfinished.getStartTime()));
			}
		}
	}


}
