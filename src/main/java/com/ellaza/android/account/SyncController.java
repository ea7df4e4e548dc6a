/*
 * Synchronises the user's favorites, search history, electron-eye records, cars and car logos
 * between local storage and the server, then applies the auto-upload preferences and starts the
 * native drive sync. Each of the four HistoryApi passes asks for an anchor string and expands it
 * into AnchorPoints through FDLogic. It compares those with local rows using a UserDataUtil
 * classifier, then queues SyncTaskManager tasks or deletes local rows. Last, it fetches by id the
 * server records that have no local copy and stores them. Callback work moves onto
 * NaviStateManager's fixed executor, and follow-ups such as camera repair and car choice are
 * posted to GlobalUtil's handler. The class's own state is just the skipSync and mergeLocalData
 * flags.
 */
package com.ellaza.android.account;

import android.graphics.Point;
import android.text.TextUtils;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.api2.history.HistoryApi;
import com.fenmerex.navi.model.CarLogoModel;
import com.fenmerex.navi.model.CarModel;
import com.fenmerex.navi.model.FDStringModel;
import com.fenmerex.navi.model.JourneyHistoryListModel;
import com.fenmerex.navi.util.DeviceTypeHelper;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.device.UserSession;
import com.fenmerex.navi.util.favoritesuggestiontask.CarLogoDownloadTask;
import com.fenmerex.navi.util.favoritesuggestiontask.CarLogoTask;
import com.fenmerex.navi.util.favoritesuggestiontask.CarTask;
import com.fenmerex.navi.util.favoritesuggestiontask.ElectronEyeTask;
import com.fenmerex.navi.util.favoritesuggestiontask.FavoriteModel;
import com.fenmerex.navi.util.favoritesuggestiontask.FavoriteTask;
import com.fenmerex.navi.util.favoritesuggestiontask.SuggestionModel;
import com.fenmerex.navi.util.favoritesuggestiontask.SuggestionTask;
import com.fenmerex.navi.util.favoritesuggestiontask.SyncTaskManager;
import com.fenmerex.navi.utils.CameraDataManager;
import com.fenmerex.navi.utils.CarLogoManager;
import com.fenmerex.navi.utils.CarManager;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.navi.utils.UserDataUtil;
import com.fenmerex.navi.viewer.widget.carlogowidget.CarLogoBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.TruckInformationSettingController;
import com.ellaza.android.logic.AnchorPoint;
import com.ellaza.android.logic.FDLogic;
import com.ellaza.android.mapbarmap.db.CarLogoEyeProvideUtil;
import com.ellaza.android.mapbarmap.db.CarProvideUtil;
import com.ellaza.android.mapbarmap.db.DBUserCameraData;
import com.ellaza.android.mapbarmap.db.ElectronEyeProvideUtil;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.db.SuggestionProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.tripplan.TripPlanManage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步
 */
public class SyncController extends Task {

	/**
	 * This flag is read only by the favorites pass, after the session flags are applied, and by
	 * isSkipSync.
	 */
	boolean skipSync=false;
	/**
	 * Read once, synchronously, inside execute, so it only has an effect if set before execute
	 * runs; when true the native merge of local data runs after every pass has been started.
	 */
	boolean mergeLocalData=false;

	/**
	 * Starts the passes in a fixed order: favorites, search history, electron eyes, cars (left out
	 * when DeviceTypeHelper reports car sync disabled) and car logos. The HistoryApi passes hand
	 * their merge work to the fixed executor, and execute does not wait for those executor tasks
	 * before the native merge and auto-upload settings below. An exception at any step skips the
	 * remaining steps and is swallowed, so execute never throws.
	 */
	@Override
	public void execute() {
		try
		{
			syncFavorites();
			syncSearchHistory();
			syncElectronEyes();
			if (!DeviceTypeHelper.isCarSyncDisabled()) {
				syncCars();
			}
			syncCarLogos();
			if(mergeLocalData){
				FDLogic.getInstance().nativeMergedLocalData();
			}
			//自动上传结束设置同步
			TripPlanManage.nativeSetAutoUpLoadDestData(NaviPrefs.autoSynchronousFootPrint.get());
			// The trail switch and the trip-plan switch both read autoSynchronousTrack;
			// autoSynchronousFootPrint drives only the destination-data switch above.
			TripPlanManage.nativeSetAutoUpLoadTrail(NaviPrefs.autoSynchronousTrack.get());
			TripPlanManage.nativeSetAutoUpLoadTripPlanData(NaviPrefs.autoSynchronousTrack.get());
			FDLogic.getInstance().nativeDriveSynchronize(true);
		}catch(Exception e1){
		}
	}

	/**
	 * 同步收藏数据
	 */
	private void syncFavorites() {
		// The 200 sent here is the same code uploadFavorites sends to getHistoryByIds; the two
		// must stay equal so ids taken from this anchor are fetched from the same data kind.
		HistoryApi historyApi = new HistoryApi();
		historyApi.getHistoryAnchor(200, 0,
				new ResultCallback() {

					@Override
					public void onComplete(final Object result) {
						// The callback only hands the result to the shared fixed executor, so the
						// database reads, classification and deletions below run on an executor
						// thread rather than on the thread that delivered the callback.
						NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

							@Override
							public void run() {
								// 下载
								try{
									// A result that is not a non-null FDStringModel with data is
									// ignored, and onFail is empty, so a failed anchor request
									// changes neither local favorites nor the session flags.
									if (result != null && result instanceof FDStringModel && ((FDStringModel) result).getData() !=null){
										String[] value = ((FDStringModel) result).getData().split("#");
										ArrayList<AnchorPoint> anpls = new ArrayList<>();
										// The anchor string needs exactly three '#'-separated
										// parts: a count, an anchor value and a hash string; e.g.
										// "5#42#h" gives size 5, anchor 42 and hash "h". Any other
										// shape leaves anpls empty and the pass goes on with no
										// server anchors, while a non-numeric count or anchor
										// throws and the catch below drops the whole pass.
										if (value.length==3){
											int size = Integer.valueOf(value[0]);
											long anchor = Long.valueOf(value[1]);
											String hash = value[2];
											anpls = FDLogic.getInstance().getVectorAnchor(size, anchor, hash);//解析同步锚点
										}	
										// Session flags are applied before the skip check, so even
										// a skipped favorites sync sets auto-login and may queue
										// the marker tasks from applySyncFlags.
										applySyncFlags(anpls);
										if (skipSync){
											return;
										}
										ArrayList<Poi> favorites = FavoriteProviderUtil.queryOtherTable(MainActivity.getContext(),
												UserSession.getInstance().getUserId(), -1, true); // 获取本地收藏数据
										ArrayList<Poi> addToRemote = new ArrayList<Poi>();
										ArrayList<Poi> updateToRemote = new ArrayList<Poi>();
										ArrayList<Poi> addToLocal = new ArrayList<Poi>();
										ArrayList<Poi> removeFromLocal = new ArrayList<Poi>();
										ArrayList<AnchorPoint> localNotExistInServer = new ArrayList<AnchorPoint>();
										// The classifier fills the five empty lists passed in;
										// everything after this point is driven only by their
										// contents.
										UserDataUtil.classifyFavoritesWithAnchors(favorites, anpls, addToRemote, updateToRemote,
												addToLocal, removeFromLocal, localNotExistInServer);
										// The three lists bound for the queue are handled alike:
										// each non-null Poi becomes its own FavoriteTask and nulls
										// are skipped. The task is given only the Poi, so
										// FavoriteTask and the Poi's state decide what is sent or
										// saved.
										SyncTaskManager manager = SyncTaskManager.getInstance();
										// 上传同步
										for (int i = 0; i < addToRemote.size(); i++) {
											Poi poi = addToRemote.get(i);
											if (poi != null) {
												FavoriteTask task = new FavoriteTask();
												task.setPoi(poi);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < updateToRemote.size(); i++) {
											Poi poi = updateToRemote.get(i);
											if (poi != null) {
												FavoriteTask task = new FavoriteTask();
												task.setPoi(poi);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < addToLocal.size(); i++) {
											Poi poi = addToLocal.get(i);
											if (poi != null) {
												FavoriteTask task = new FavoriteTask();
												task.setPoi(poi);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < removeFromLocal.size(); i++) {
											Poi poi = removeFromLocal.get(i);
											if (poi != null) {
												// Local removals are done at once on this executor
												// thread with category 1, not queued like the other
												// three lists.
												FavoriteProviderUtil.deleteDataByUniquenessAndCategory(
														MainActivity.getContext(), poi, 1);
											}
										}
										// Runs last, after all tasks are queued and all deletions
										// done, with the anchors the classifier found on the
										// server but not locally.
										uploadFavorites(localNotExistInServer);
									}
								}catch(Exception e){

								}

							}

						});
					}

					@Override
					public void onFail(Object error) {
					}
				} );
	}

	/**
	 * 同步搜索历史记录
	 */
	private void syncSearchHistory() {
		// Code 300 must match the one uploadSearchHistory passes to getHistoryByIds.
		HistoryApi historyApi = new HistoryApi();
		historyApi.getHistoryAnchor(300, 0,
				new ResultCallback() {

					@Override
					public void onComplete(final Object result) {
						NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

							@Override
							public void run() {
								// 下载
								try{
									if (result != null && result instanceof FDStringModel && ((FDStringModel) result).getData() !=null){
										String[] value = ((FDStringModel) result).getData().split("#");
										ArrayList<AnchorPoint> anpls = new ArrayList<AnchorPoint>();
										if (value.length==3){
											int size = Integer.valueOf(value[0]);
											long anchor = Long.valueOf(value[1]);
											String hash = value[2];
											anpls = FDLogic.getInstance().getVectorAnchor(size, anchor, hash);
										}	

										// Unlike the favorites pass, no session flags are applied
										// and skipSync is not consulted, so a well-formed anchor
										// result is merged even when skipSync is set.
										ArrayList<SearchHistoryBean> searchHistory = SuggestionProviderUtil.queryOtherTable(MainActivity.getContext(),
												UserSession.getInstance().getUserId(), -1, true);
										// 获取本地搜索历史数据
										ArrayList<SearchHistoryBean> addToRemote = new ArrayList<SearchHistoryBean>();
										ArrayList<SearchHistoryBean> updateToRemote = new ArrayList<SearchHistoryBean>();
										ArrayList<SearchHistoryBean> addToLocal = new ArrayList<SearchHistoryBean>();
										ArrayList<SearchHistoryBean> removeFromLocal = new ArrayList<SearchHistoryBean>();
										ArrayList<AnchorPoint> localNotExistInServer = new ArrayList<AnchorPoint>();
										UserDataUtil.classifySearchHistoryWithAnchors(searchHistory, anpls, addToRemote, updateToRemote,
												addToLocal, removeFromLocal, localNotExistInServer);
										// Each non-null bean from the three upload and download
										// lists becomes its own SuggestionTask; nulls are skipped.
										SyncTaskManager manager = SyncTaskManager.getInstance();
										// 上传同步
										for (int i = 0; i < addToRemote.size(); i++) {
											SearchHistoryBean historyBean = addToRemote.get(i);
											if (historyBean != null) {
												SuggestionTask task = new SuggestionTask();
												task.setSearchHistoryBean(historyBean);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < updateToRemote.size(); i++) {
											SearchHistoryBean historyBean = updateToRemote.get(i);
											if (historyBean != null) {
												SuggestionTask task = new SuggestionTask();
												task.setSearchHistoryBean(historyBean);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < addToLocal.size(); i++) {
											SearchHistoryBean historyBean = addToLocal.get(i);
											if (historyBean != null) {
												SuggestionTask task = new SuggestionTask();
												task.setSearchHistoryBean(historyBean);
												manager.addTask(task);
											}
										}
										for (int i = 0; i < removeFromLocal.size(); i++) {
											SearchHistoryBean historyBean = removeFromLocal.get(i);
											if (historyBean != null) {
												// Removals go through SearchHistoryManager here
												// instead of a provider delete, and happen
												// immediately rather than as queued tasks.
												SearchHistoryManager.getInstance().deleteHistory(historyBean);
											}
										}
										// Fetches and stores the server entries that have no local
										// row; see uploadSearchHistory for which anchors are kept.
										uploadSearchHistory(localNotExistInServer);
									}
								}
								catch(Exception e){

								}
							}
						});
					}

					@Override
					public void onFail(Object error) {
					}
				});
	}

	/**
	 * 同步电子眼数据
	 */
	private void syncElectronEyes() {
		HistoryApi historyApi = new HistoryApi();
		// Code 400 must match the one uploadElectronEyes passes to getHistoryByIds.
		historyApi.getHistoryAnchor(400, 0,
				new ResultCallback() {

					@Override
					public void onComplete(final Object result) {
						NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

							@Override
							public void run() {
								// 下载
								try{
									if (result != null && result instanceof FDStringModel && ((FDStringModel) result).getData() !=null){
										String[] value = ((FDStringModel) result).getData().split("#");
										ArrayList<AnchorPoint> anpls = new ArrayList<AnchorPoint>();
										if (value.length==3){
											int size = Integer.valueOf(value[0]);
											long anchor = Long.valueOf(value[1]);
											String hash = value[2];
											anpls = FDLogic.getInstance().getVectorAnchor(size, anchor, hash);
										}	
										
										ArrayList<DBUserCameraData> dbUserCameraData = ElectronEyeProvideUtil
												.queryOtherTable(MainActivity.getContext(), UserSession.getInstance()
														.getUserId(), true);
														// 获取本地电子眼数据
														ArrayList<DBUserCameraData> addToRemote = new ArrayList<DBUserCameraData>();
														ArrayList<DBUserCameraData> updateToRemote = new ArrayList<DBUserCameraData>();
														ArrayList<DBUserCameraData> addToLocal = new ArrayList<DBUserCameraData>();
														ArrayList<DBUserCameraData> removeFromLocal = new ArrayList<DBUserCameraData>();
														ArrayList<AnchorPoint> localNotExistInServer = new ArrayList<AnchorPoint>();
														// Same classification as the other passes, with the
														// user's local camera rows as the local side.
														UserDataUtil.classifyElectronEyesWithAnchors(dbUserCameraData, anpls,addToRemote, updateToRemote,
																addToLocal, removeFromLocal, localNotExistInServer);
																// Each non-null record from the three task lists
																// becomes its own ElectronEyeTask; nulls are
																// skipped.
																SyncTaskManager manager = SyncTaskManager.getInstance();
																// 上传同步
																for (int i = 0; i < addToRemote.size(); i++) {
																	DBUserCameraData cameraData = addToRemote.get(i);
																	if (cameraData != null) {
																		ElectronEyeTask task = new ElectronEyeTask();
																		task.setDbUserCameraData(cameraData);
																		manager.addTask(task);
																	}
																}
																for (int i = 0; i < updateToRemote.size(); i++) {
																	DBUserCameraData cameraData = updateToRemote.get(i);
																	if (cameraData != null) {
																		ElectronEyeTask task = new ElectronEyeTask();
																		task.setDbUserCameraData(cameraData);
																		manager.addTask(task);
																	}
																}
																for (int i = 0; i < addToLocal.size(); i++) {
																	DBUserCameraData cameraData = addToLocal.get(i);
																	if (cameraData != null) {
																		ElectronEyeTask task = new ElectronEyeTask();
																		task.setDbUserCameraData(cameraData);
																		manager.addTask(task);
																	}
																}
																for (int i = 0; i < removeFromLocal.size(); i++) {
																	DBUserCameraData cameraData = removeFromLocal.get(i);
																	if (cameraData != null) {
																		// Local removals are deleted directly through the
																		// provider on this thread.
																		ElectronEyeProvideUtil.deleteElectronEye(MainActivity.getContext(),
																				cameraData);
																	}
																}
																// uploadElectronEyes also runs the camera-data
																// repair once its fetch is done or skipped.
																uploadElectronEyes(localNotExistInServer);
									}
								}catch(Exception e){

								}
							}
						});
					}

					@Override
					public void onFail(Object error) {
						// A failed anchor request still repairs camera data, but here it is called
						// directly on the callback's thread, not posted to the GlobalUtil handler
						// as in uploadElectronEyes.
						CameraDataManager.getInstance().repairCameraData();
					}
				});
	}
	// 同步相关标志位
	private void applySyncFlags(ArrayList<AnchorPoint> anpls) {
		// Looks for two marker anchors in the favorites anchors: hash 1 sets the session's syncing
		// flag and hash 2 its verified flag. The flags are only ever set to true here. For each
		// one still false after the loop, a FavoriteTask is queued whose Poi carries that hash,
		// the server timestamp and local status 1. E.g. hashes [1, 7] on a session not yet
		// verified set syncing and queue one task with hash 2. A null anchor throws and the catch
		// skips everything after it, the marker tasks included.
		try{
			// 更改同步标志位
			UserSession.getInstance().setAutoLogin(true);
			for (int i = 0; i < anpls.size(); i++) {
				AnchorPoint point = anpls.get(i);
				if (point.hash == 1) {
					UserSession.getInstance().setSyncing(true);
				}
				if (point.hash == 2) {
					UserSession.getInstance().setVerified(true);
				}
			}
			// The session is checked, not just this list, so a flag already true from earlier also
			// stops the task being queued.
			if (!UserSession.getInstance().isSyncing()) {
				Poi poi = new Poi();
				poi.setHash(1);
				poi.setUpdateTime(UserDataUtil.getServerTimestamp());
				poi.setLocalStatus(1);
				FavoriteTask task = new FavoriteTask();
				task.setPoi(poi);
				SyncTaskManager.getInstance().addTask(task);
			}
			if (!UserSession.getInstance().isVerified()) {
				Poi poi = new Poi();
				poi.setHash(2);
				poi.setUpdateTime(UserDataUtil.getServerTimestamp());
				poi.setLocalStatus(1);
				FavoriteTask task = new FavoriteTask();
				task.setPoi(poi);
				SyncTaskManager.getInstance().addTask(task);
			}

		}catch(Exception e){

		}
	}

	// 按锚点拉取服务器收藏数据并保存到本地
	private void uploadFavorites(ArrayList<AnchorPoint> anpls) {
		// Fetches by id, from the server, the favorites whose anchors have no local row and saves
		// each one locally with local status 0.
		try
		{
			String ids = "";
			// Builds a comma-separated id list from the anchor hashes, skipping nulls only; e.g.
			// hashes 5, 0 and 9 give "5,0,9", since hash 0 is not filtered here as it is for
			// search history and electron eyes.
			for (int i = 0; i < anpls.size(); i++) {
				AnchorPoint point = anpls.get(i);

				if (point != null) {
					if (ids.equals(""))
						ids += point.hash;
					else
						ids += "," + point.hash;
				}
			}
			// With no ids no request is made.
			if (ids.equals(""))
				return;
			HistoryApi historyApi = new HistoryApi();
			// A failed request does nothing; a successful one is saved on the fixed executor.
			historyApi.getHistoryByIds(200, ids, 0, new ResultCallback() {

				@Override
				public void onComplete(final Object result) {
					NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

						@Override
						public void run() {
							try {
								// 如果json转换成功，直接存到原表
								if (result != null && result instanceof JourneyHistoryListModel) {
									List<JourneyHistoryListModel.DataBean> datas = ((JourneyHistoryListModel) result).getHistoryList();
									if (datas != null && datas.size() != 0) {
										// One try wraps the whole loop, so an entry that fails to
										// convert or save stops the entries after it; the
										// exception message is read and then dropped.
										for (int i = 0; i < datas.size(); i++) {
											JourneyHistoryListModel.DataBean dataBean = datas.get(i);
											if (dataBean != null && dataBean.getData() !=null){
												// Gson decodes untyped JSON objects into
												// LinkedTreeMap, so the map is written back to JSON
												// and parsed again to get a typed FavoriteModel;
												// data of any other type throws ClassCastException.
												LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) dataBean.getData();
												Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
												String jsonStr = gson.toJson(map);
												FavoriteModel favoriteModel = gson.fromJson(jsonStr,
														FavoriteModel.class);
												// Every record this class downloads is saved with
												// local status 0.
												favoriteModel.setLocalStatus(0);
												FavoriteManager.getInstance().saveFavoriteModel(favoriteModel);
											}
										}
										
									}
								}
							} catch (Exception e) {
								e.getMessage();
							}
						}
					});
				}

				@Override
				public void onFail(Object error) {
				}
			});
		}
		catch(Exception e){

		}
	}

	// 按锚点拉取服务器搜索历史并保存到本地
	private void uploadSearchHistory(ArrayList<AnchorPoint> anpls) {
		// Fetches by id the search-history entries whose anchors have no local row and stores them
		// through SearchHistoryManager.
		try{
			String ids = "";
			for (int i = 0; i < anpls.size(); i++) {
				AnchorPoint point = anpls.get(i);

				// Nulls and hash 0 are left out; e.g. hashes 3, 0 and 8 give "3,8".
				if (point != null && point.hash != 0) {
					if (ids.equals(""))
						ids += point.hash;
					else
						ids += "," + point.hash;
				}
			}
			if (ids.equals(""))
				return;
			HistoryApi historyApi = new HistoryApi();
			// Code 300 pairs with the anchor request in syncSearchHistory.
			historyApi.getHistoryByIds(300, ids, 0, new ResultCallback() {

				@Override
				public void onComplete(final Object result) {
					NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

						@Override
						public void run() {
							try {
								// 如果json转换成功，直接存到原表
								if (result != null && result instanceof JourneyHistoryListModel) {
									List<JourneyHistoryListModel.DataBean> datas = ((JourneyHistoryListModel) result).getHistoryList();
									if (datas != null && datas.size() != 0) {
										for (int i = 0; i < datas.size(); i++) {
											JourneyHistoryListModel.DataBean dataBean = datas.get(i);
											if (dataBean != null && dataBean.getData() !=null){
												LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) dataBean.getData();
												Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
												String jsonStr = gson.toJson(map);
												// The downloaded model is converted with
												// Suggestion2SearchHistory before storing, and false
												// is passed to insertOrUpdateHistory for every
												// entry.
												SuggestionModel suggestionModel = gson.fromJson(jsonStr,
														SuggestionModel.class);
												suggestionModel.setLocalStatus(0);
												SearchHistoryManager.getInstance()
												.insertOrUpdateHistory(SuggestionModel.Suggestion2SearchHistory(suggestionModel),
														false);
											}
										}
									}
								}
							} catch (Exception e) {
								e.getMessage();
							}
						}
					});
				}

				@Override
				public void onFail(Object error) {
				}
			});
		}catch(Exception e){

		}

	}

	// 按锚点拉取服务器电子眼数据并保存到本地
	private void uploadElectronEyes(ArrayList<AnchorPoint> anpls) {
		// Fetches by id the electron-eye records whose anchors have no local row, inserts them,
		// then repairs camera data.
		try{
			String ids = "";
			for (int i = 0; i < anpls.size(); i++) {
				AnchorPoint point = anpls.get(i);

				if (point != null && point.hash != 0) {
					if (ids.equals(""))
						ids += point.hash;
					else
						ids += "," + point.hash;
				}
			}
			// With nothing to fetch the camera-data repair is still posted to the GlobalUtil
			// handler before returning, so the repair follows the pass whether or not a request is
			// made.
			if (ids.equals("")){
				GlobalUtil.getHandler().post(new Runnable() {
					@Override
					public void run() {
						CameraDataManager.getInstance().repairCameraData();
					}
				});
				return;
			}
			HistoryApi historyApi = new HistoryApi();
			historyApi.getHistoryByIds(400, ids, 0, new ResultCallback() {

				@Override
				public void onComplete(final Object result) {
					NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

						@Override
						public void run() {
							try {
								// 如果json转换成功，直接存到原表
								if (result != null && result instanceof JourneyHistoryListModel) {
									List<JourneyHistoryListModel.DataBean> datas = ((JourneyHistoryListModel) result).getHistoryList();
									if (datas != null && datas.size() != 0) {
										for (int i = 0; i < datas.size(); i++) {
											JourneyHistoryListModel.DataBean dataBean = datas.get(i);
											if (dataBean != null && dataBean.getData() !=null){
												LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) dataBean.getData();
												Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
												String jsonStr = gson.toJson(map);
												DBUserCameraData userCameraData = gson.fromJson(jsonStr, DBUserCameraData.class);
												// The record may carry both updateTime and
												// updatetime; the second fills the first only when
												// the first is 0, e.g. 0 and 57 become 57, while a
												// non-zero updateTime is kept.
												if (userCameraData.getUpdateTime() == 0
														&& userCameraData.getUpdatetime() != 0) {
													userCameraData.setUpdateTime(userCameraData.getUpdatetime());
												}
												// The same fallback for the two user-data fields:
												// userdata fills userData only when userData is
												// empty.
												if (TextUtils.isEmpty(userCameraData.userData)
														&& !TextUtils.isEmpty(userCameraData.getUserdata())) {
													userCameraData.userData = userCameraData.getUserdata();
												}
												userCameraData.setLocalStatus(0);
												// Gson gives JSON numbers as Double, whose text form
												// can be scientific; BigDecimal's toPlainString
												// turns it back into digits, e.g. "1.16397128E8"
												// becomes "116397128", so intValue gives 116397128.
												// Records without a lat key are never inserted, and
												// a lat without a lon throws, ending the loop.
												if (map.get("lat")!=null){
													BigDecimal  lat = new BigDecimal(map.get("lat").toString());
													BigDecimal  lon = new BigDecimal(map.get("lon").toString());
													// The Point's x holds the latitude and its y the
													// longitude.
													userCameraData.position = new Point(Double.valueOf(lat.toPlainString()).intValue(),
															Double.valueOf(lon.toPlainString()).intValue());
													ElectronEyeProvideUtil.insertElectronEye(MainActivity.getContext(), userCameraData);
												}
												
											}
										}

									}
								}
							} catch (Exception e) {
								e.getMessage();
							}finally{
								
								// Posted in finally, so the repair runs after a successful save
								// and also after an exception in the loop.
								GlobalUtil.getHandler().post(new Runnable() {
									@Override
									public void run() {
										CameraDataManager.getInstance().repairCameraData();
									}
								});
							}
						}
					});
				}

				@Override
				public void onFail(Object error) {
					// A failed fetch repairs camera data directly on the callback's thread.
					CameraDataManager.getInstance().repairCameraData();
				}
			});
		}catch(Exception e){

		}

	}

	//同步车辆信息
	private void syncCars() {
		// Code 500 must match the one uploadCars passes to getHistoryByIds; the whole pass is
		// skipped when car sync is disabled.
		HistoryApi historyApi = new HistoryApi();
		historyApi.getHistoryAnchor(500, 0,
				new ResultCallback() {

					@Override
					public void onComplete(final Object result) {
						NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

							@Override
							public void run() {
								try{
									if (result != null && result instanceof FDStringModel && ((FDStringModel) result).getData() !=null){
										String[] value = ((FDStringModel) result).getData().split("#");
										ArrayList<AnchorPoint> anpls = new ArrayList<AnchorPoint>();
										if (value.length==3){
											int size = Integer.valueOf(value[0]);
											long anchor = Long.valueOf(value[1]);
											String hash = value[2];
											anpls = FDLogic.getInstance().getVectorAnchor(size, anchor, hash);
										}	
										// Local cars are queried by user id alone, with no context
										// argument.
										ArrayList<Information> informations = CarProvideUtil.queryOtherTable(UserSession.getInstance()
												.getUserId());
										ArrayList<Information> addToRemote = new ArrayList<Information>();
										ArrayList<Information> updateToRemote = new ArrayList<Information>();
										ArrayList<Information> addToLocal = new ArrayList<Information>();
										ArrayList<Information> removeFromLocal = new ArrayList<Information>();
										ArrayList<AnchorPoint> localNotExistInServer = new ArrayList<AnchorPoint>();
										UserDataUtil.classifyCarInformationWithAnchors(informations, anpls, addToRemote,
												updateToRemote, addToLocal, removeFromLocal, localNotExistInServer);
												// Each non-null Information from the three task
												// lists becomes its own CarTask; nulls are skipped.
												SyncTaskManager manager = SyncTaskManager.getInstance();
												// 上传同步
												for (int i = 0; i < addToRemote.size(); i++) {
													Information information = addToRemote.get(i);
													if (information != null) {
														CarTask task = new CarTask();
														task.setInformation(information);
														manager.addTask(task);
													}
												}
												for (int i = 0; i < updateToRemote.size(); i++) {
													Information information = updateToRemote.get(i);
													if (information != null) {
														CarTask task = new CarTask();
														task.setInformation(information);
														manager.addTask(task);
													}
												}
												for (int i = 0; i < addToLocal.size(); i++) {
													Information information = addToLocal.get(i);
													if (information != null) {
														CarTask task = new CarTask();
														task.setInformation(information);
														manager.addTask(task);
													}
												}
												for (int i = 0; i < removeFromLocal.size(); i++) {
													Information information = removeFromLocal.get(i);
													if (information != null) {
														// Local removals are deleted at once through
														// CarProvideUtil.
														CarProvideUtil.deleteCar(information);
													}
												}
												// uploadCars has no try of its own, so any exception
												// it throws while building ids or starting the
												// request is caught by the catch below.
												uploadCars(localNotExistInServer);
									}
								}catch(Exception e){

								}


							}
						} );
					}

					@Override
					public void onFail(Object error) {
					}
				});
	}

	/**
	 * 按锚点拉取服务器车辆数据，并更新当前车辆选择
	 *
	 */
	private void uploadCars(ArrayList<AnchorPoint> anchorPoints) {
		// Fetches by id the server cars with no local row, syncs or removes each one, then applies
		// the pending car selection and notifies the CarManager listener.
		String ids = "";
		// Nulls and negative hashes are skipped, so 0 is kept; e.g. hashes 4, -1 and 0 give "4,0".
		for (int i = 0; i < anchorPoints.size(); i++) {
			AnchorPoint point = anchorPoints.get(i);
			if (point != null && point.hash >= 0) {
				if (ids.equals(""))
					ids += point.hash;
				else
					ids += "," + point.hash;
			}
		}
		// With nothing to fetch, the car-selection step below still runs on the GlobalUtil handler
		// before returning.
		if (ids.equals("")) {
			GlobalUtil.getHandler().post(new Runnable() {

				@Override
				public void run() {
					// A non-zero current hash is stored in NaviPrefs.selectCar and then reset to
					// 0, so a second run of this block does not store it again; changeVehicleInfo
					// runs only when a hash was stored.
					if (CarManager.getInstance().getCurrentHash() != 0) {
						NaviPrefs.selectCar.set(CarManager.getInstance().getCurrentHash());
						CarManager.getInstance().setCurrentHash(0);
						TruckInformationSettingController.getInstance().changeVehicleInfo();
					}

					// The listener, when set, is told on every run of this block, whether or not a
					// hash was stored.
					if (CarManager.getInstance().getListener() != null) {
						CarManager.getInstance().getListener().onCarChoose();
					}
				}
			});
			return;
		}
		HistoryApi historyApi = new HistoryApi();
		historyApi.getHistoryByIds(500, ids, 0, new ResultCallback() {

			@Override
			public void onComplete(final Object result) {
				NaviStateManager.getInstance().getFixedExecutor().execute(new Runnable() {

					@Override
					public void run() {
						try {
							// 如果json转换成功，直接存到原表
							if (result != null && result instanceof JourneyHistoryListModel) {
								List<JourneyHistoryListModel.DataBean> datas = ((JourneyHistoryListModel) result).getHistoryList();
								if (datas != null && datas.size() != 0) {
									for (int i = 0; i < datas.size(); i++) {
										// Each entry has its own try, so one bad record is skipped
										// without stopping the rest.
										try {
											JourneyHistoryListModel.DataBean dataBean = datas.get(i);
											if (dataBean != null && dataBean.getData() !=null){
												LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) dataBean.getData();
												Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
												String jsonStr = gson.toJson(map);
												CarModel carModel = gson.fromJson(jsonStr, CarModel.class);
												Information info = CarModel.toInformation(carModel);
												
												// 字段为空的不同步更新为本地
												if (info != null && (info.hash != (long) 0) && (info.isAvailableAll()) ){
													// The entry hash must equal the converted car's
													// hash: e.g. entry 12 with car 12 is synced locally
													// with status 0, while entry 12 with car 13 removes
													// remote car 12.
													if (dataBean.getHash() == info.hash) {
														info.setLocalStatus(0);
														CarManager.getInstance().syncCar(info);
													} else {
														CarManager.getInstance().removeRemoteCarUnchecked(dataBean.getHash());
													}
												}else{
													CarManager.getInstance().removeRemoteCarUnchecked(dataBean.getHash());
												}
											}
										} catch (Exception e) {
											e.getMessage();
										}
									}

									// Posted only when the server returned a non-empty list; an
									// empty or unexpected result, or a failed request, skips the
									// car-selection step and the listener call.
									GlobalUtil.getHandler().post(new Runnable() {

										@Override
										public void run() {
											if (CarManager.getInstance().getCurrentHash() != 0) {
												NaviPrefs.selectCar.set(CarManager.getInstance().getCurrentHash());
												CarManager.getInstance().setCurrentHash(0);
												TruckInformationSettingController.getInstance().changeVehicleInfo();
											}

											if (CarManager.getInstance().getListener() != null) {
												CarManager.getInstance().getListener().onCarChoose();
											}
										}
									});

								}
							}
						} catch (Exception e) {
							e.getMessage();
						}
					}
				} );
			}

			@Override
			public void onFail(Object error) {
			}
		});

	}

	
	/**
	 * Unlike the other passes the logo list comes from CarLogoManager.fetchLogoList, and its
	 * result is processed directly in the callback rather than on the fixed executor.
	 */
	private void syncCarLogos() {
		// 同步车系id的封面和标志
		CarLogoManager.getInstance().fetchLogoList(new ResultCallback() {
			
			@Override
			public void onComplete(Object result) {
				// A null result passes this cast and then throws inside the try when its icons are
				// read, which ends the pass silently.
				CarLogoModel carLogoModel = (CarLogoModel) result;
				try {
					ArrayList<CarLogoBean> carLogoBeans = CarLogoManager.getInstance().queryCarLogos(true);
					ArrayList<CarLogoBean> addToRemote = new ArrayList<CarLogoBean>();
					ArrayList<CarLogoBean> updateToRemote = new ArrayList<CarLogoBean>();
					ArrayList<CarLogoBean> addToLocal = new ArrayList<CarLogoBean>();
					ArrayList<CarLogoBean> removeFromLocal = new ArrayList<CarLogoBean>();
					ArrayList<CarLogoModel.CustomCarIconBean> updateFromServer = new ArrayList<CarLogoModel.CustomCarIconBean>();
					// Besides the four lists the other passes use, classifyLogos fills a fifth
					// list of server icons to download.
					CarLogoManager.getInstance().classifyLogos(carLogoBeans, carLogoModel.getCustomCarIcons(), addToRemote, updateToRemote,
							addToLocal, removeFromLocal, updateFromServer);
					// Each non-null bean from the three task lists becomes its own CarLogoTask;
					// nulls are skipped.
					SyncTaskManager manager = SyncTaskManager.getInstance();
					// 上传同步
					for (int i = 0; i < addToRemote.size(); i++) {
						CarLogoBean carLogoBean = addToRemote.get(i);
						if (carLogoBean != null) {
							CarLogoTask task = new CarLogoTask();
							task.setCarLogoBean(carLogoBean);
							manager.addTask(task);
						}
					}
					for (int i = 0; i < updateToRemote.size(); i++) {
						CarLogoBean carLogoBean = updateToRemote.get(i);
						if (carLogoBean != null) {
							CarLogoTask task = new CarLogoTask();
							task.setCarLogoBean(carLogoBean);
							manager.addTask(task);
						}
					}
					for (int i = 0; i < addToLocal.size(); i++) {
						CarLogoBean carLogoBean = addToLocal.get(i);
						if (carLogoBean != null) {
							CarLogoTask task = new CarLogoTask();
							task.setCarLogoBean(carLogoBean);
							manager.addTask(task);
						}
					}
					for (int i = 0; i < removeFromLocal.size(); i++) {
						CarLogoBean carLogoBean = removeFromLocal.get(i);
						if (carLogoBean != null) {
							// Local removals are deleted at once through CarLogoEyeProvideUtil.
							CarLogoEyeProvideUtil.deleteCarLogo(carLogoBean);
						}
					}
					
					for (int i = 0; i < updateFromServer.size(); i++) {
						CarLogoModel.CustomCarIconBean customCarIconBean = updateFromServer.get(i);
						if (customCarIconBean != null) {
							// Each server icon gets its own download task, queued after all logo
							// tasks and deletions above.
							CarLogoDownloadTask task = new CarLogoDownloadTask();
							task.setCustomCarIconBean(customCarIconBean);
							//同步的时候需要创建本地地址
							task.setAddLocal(true);
							manager.addTask(task);
						}
					}
					
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFail(Object error) {
				onLogoFail((CarLogoModel) error);
			}

			public void onLogoFail(CarLogoModel carLogoModel) {
				
			}
		});
	}

	public boolean isSkipSync() {
		return skipSync;
	}
	/**
	 * Returns this so calls can be chained. The favorites pass reads the flag inside its executor
	 * task, so a change made after execute but before that task runs still takes effect.
	 */
	public SyncController setSkipSync(boolean skipSync){
		this.skipSync=skipSync;
		return this;
	}
	public boolean getMergeLocalData(){
		return this.mergeLocalData;
	}
	/**
	 * Has an effect only when called before execute, which reads the flag once.
	 */
	public void setMergeLocalData(boolean mergeLocalData){
		this.mergeLocalData=mergeLocalData;
	}
}
