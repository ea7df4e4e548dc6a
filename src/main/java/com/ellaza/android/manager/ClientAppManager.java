/*
 * Holds the app-wide state of data-package syncing. syncDataList parses the stored local data-list
 * JSON and a server JSON into DataInfo objects, merges them, stores the result and announces
 * FETCHDATA. Download callbacks and setters update the volatile size, remaining-time and speed
 * fields, and announce the matching DataSyncListStatus to status listeners. The merge compares
 * packages only when both sides share a non-blank JSON format version, and it checks the base and
 * cmr packages before the rest.
 */
package com.ellaza.android.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellaza.android.bean.transport.DataInfo;
import com.ellaza.android.bean.transport.DataListBean;
import com.ellaza.android.bean.transport.FileListBean;
import com.ellaza.android.mapbarmap.datastore2.manager.NAmityDatastoreManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.mapbarmap.util.listener.WeakSimpleListeners;
import com.ellaza.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientAppManager {

	/**
	 * Returns the last value given to setSpeed, or 0.0 before any. Because the field is volatile,
	 * reads from other threads see the latest write.
	 */
	public double getSpeed() {
		return speed;
	}

	/**
	 * Events sent through statusListeners. FETCHDATA comes from syncDataList, DOWNLOADING from
	 * notifyDownloading, DOWNLOAD_CANCEL from onDownloadCancelled, DOWNLOAD_FINISH from
	 * onDownloadFinished and DOWNLOAD_ERROR from onDownloadError.
	 */
	public enum DataSyncListStatus {
		// 请求并通知拿到数据列表信息
		FETCHDATA,
		// 正在下载中
		DOWNLOADING,
		// 下载过程中客户端取消下载
		DOWNLOAD_CANCEL,
		// 下载执行完毕
		DOWNLOAD_FINISH,
		// 下载出错
		DOWNLOAD_ERROR
	}
	
	private ClientAppManager() {
	}
	
	/**
	 * The instance is built when getInstance first loads this holder class. JVM class
	 * initialisation makes sure only one is ever created, even if several threads call at once.
	 */
	private static final class InstanceHolder {
		private static final ClientAppManager INSTANCE = new ClientAppManager();
	}

	/**
	 * 获取单例
	 *
	 * @return 单例
	 */
	@SuppressWarnings("unused")
	public static ClientAppManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * The stored local list is the client side of the merge, and jsonServer is the server side.
	 */
	public void syncDataList(JSONObject jsonServer) {
		JSONObject jsonLocal = null;
		String localData = NAmityDatastoreManager.getInstance().getDataJson();
		try {
			jsonLocal = new JSONObject(localData);
			if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.DEBUG)) {
				Log.d(LogTag.TRANSPORT_SERVER, " -->> , this = " + this + ", method = handleLocalData");
			}
		} catch (JSONException e) {
			// Invalid stored JSON is only printed here and jsonLocal stays null. The client then
			// has no packages, so the merged list comes out empty.
			e.printStackTrace();
		}
		DataInfo client = parseServerData(jsonLocal);
		DataInfo server = parseServerData(jsonServer);
		// 合并服务端和客户端的数据
		dataInfo = mergeDataInfo(client, server);
		// Sent after dataInfo is replaced, so a listener that calls getDataInfo sees the new
		// merge.
		statusListeners.conveyEvent(DataSyncListStatus.FETCHDATA);
	}

	/**
	 * 解析数据列表json
	 * <p>
	 *
	 * @param jsonObject 待解析的jsonObject
	 * @return  数据的对象封装
	 */
	private DataInfo parseServerData(JSONObject jsonObject) {
		// Used for both local and server JSON, so the stored local data must follow the same key
		// layout. A null object gives a DataInfo whose only set field is an empty data list.
		DataInfo dataInfo = new DataInfo();
		List<DataListBean> dataList = new ArrayList<>();
		if (null == jsonObject) {
			dataInfo.setDataList(dataList);
			return dataInfo;
		}
		// For missing keys, optString gives "" and optLong gives 0, so missing header fields never
		// throw.
		String engineVersion = jsonObject.optString(KEY_ENGINE_VERSION);
		String jsonFormatVersion = jsonObject.optString(KEY_JSON_FORMAT_VERSION);
		String mainPath = jsonObject.optString(KEY_MAIN_PATH);
		long totolSize = jsonObject.optLong(KEY_TOTAL_SIZE);
		long remainSize = jsonObject.optLong(KEY_REMAIN_SIZE);
		JSONArray jsonArrayPackage = jsonObject.optJSONArray(KEY_DATA_LIST);
		dataInfo.setEngineVersion(engineVersion);
		dataInfo.setJsonFormatVersion(jsonFormatVersion);
		dataInfo.setTotalSize(totolSize);
		dataInfo.setRemainSize(remainSize);
		dataInfo.setMainPath(mainPath);
		dataInfo.setDataList(dataList);
		if (jsonArrayPackage != null) {
			int length = jsonArrayPackage.length();
			for (int index = 0; index < length; index++) {
				// Entries in the list that are not JSON objects are skipped.
				JSONObject packageJsonObject = jsonArrayPackage.optJSONObject(index);
				if (null == packageJsonObject) {
					continue;
				}
				DataListBean dataListBean = new DataListBean();
				// Missing package fields become null strings and version -1 rather than "" or 0.
				String releaseNotes = packageJsonObject.optString(KEY_RELEASE_NOTES, null);
				String releaseDate = packageJsonObject.optString(KEY_RELEASE_DATE, null);
				String description = packageJsonObject.optString(KEY_DESCRIPTION, null);
				String dataId = packageJsonObject.optString(KEY_DATA_ID, null);
				String name = packageJsonObject.optString(KEY_NAME, null);
				int version = packageJsonObject.optInt(KEY_VERSION, -1);
				List<FileListBean> fileListBeenServer = new ArrayList<FileListBean>();
				dataListBean.setReleaseNotes(releaseNotes);
				dataListBean.setReleaseDate(releaseDate);
				dataListBean.setDescription(description);
				dataListBean.setDataId(dataId);
				dataListBean.setName(name);
				dataListBean.setVersion(version);
				// The bean is added before its file list is filled. The same list object is
				// appended to below, so the stored bean still sees every file.
				dataList.add(dataListBean);
				dataListBean.setFileList(fileListBeenServer);
				JSONArray fileList = packageJsonObject.optJSONArray(KEY_FILE_LIST);
				// A package with no fileList keeps an empty list, never null.
				if (null == fileList) {
					continue;
				}
				int length1 = fileList.length();
				for (int index1 = 0; index1 < length1; index1++) {
					JSONObject fileInfo = fileList.optJSONObject(index1);
					if (null == fileInfo) {
						continue;
					}
					String filePath = fileInfo.optString(KEY_FILE_PATH);
					// A missing filePath becomes "" and a missing size becomes -1.
					long size = fileInfo.optLong(KEY_SIZE, -1);
					FileListBean fileListBean = new FileListBean();
					fileListBean.setFilePath(filePath);
					fileListBean.setSize(size);
					fileListBeenServer.add(fileListBean);
				}
			}
		}
		return dataInfo;
	}
	/**
	 * 合并本地和服务端的数据.
	 * <p>
	 * @param client  客户端数据封装
	 * @param server  服务端的数据
	 * @return 合并后的数据封装
	 */
	private DataInfo mergeDataInfo(DataInfo client, DataInfo server) {
		DataInfo dataInfo = new DataInfo();
		// The client side supplies the main path, the engine version and the format version; the
		// server side supplies the total and remaining sizes.
		String clientJsonVersion = client.getJsonFormatVersion();
		dataInfo.setMainPath(client.getMainPath());
		dataInfo.setEngineVersion(client.getEngineVersion());
		dataInfo.setRemainSize(server.getRemainSize());
		dataInfo.setTotalSize(server.getTotalSize());
		dataInfo.setJsonFormatVersion(clientJsonVersion);

		List<DataListBean> dataListResult = new ArrayList<>();
		dataInfo.setDataList(dataListResult);
		// 只有两端的json格式版本号一致时，才比较各数据包是否需要更新
		if (!StringUtil.isNullOrEmptyOrSpace(clientJsonVersion)
				&& clientJsonVersion.equals(server.getJsonFormatVersion())) {
			// The client list is passed first, so these checks ask whether the client's base and
			// cmr packages are at least the server's. A client that lacks either package fails.
			List<DataListBean> clients = client.getDataList();
			List<DataListBean> servers = server.getDataList();
			boolean isLatestBaseData = checkBaseVersion(clients, servers);
			boolean isLatestCmrData = checkCmrVersion(clients, servers);
			if (isLatestBaseData && isLatestCmrData) {
				int size = clients.size();
				boolean notEmpty = false;
				// Keeps only client packages newer than the server's copy or missing on the
				// server. For example, client version 4 against server 3 is kept, and 3 against 3
				// is dropped.
				for (int index = 0; index < size; index++) {
					DataListBean clientBean = clients.get(index);
					if (isLatestVersion(clientBean, servers)) {
						dataListResult.add(clientBean);
					} else {
						notEmpty = true;
					}
				}
				// Set only when every client package was dropped. Example: base 5/5, cmr 3/3 and
				// another package 2/4 pass both checks, but all three are dropped, so the flag is
				// set.
				if (dataListResult.isEmpty() && notEmpty) {
					dataInfo.setCarNewer(true);
				}
			} else {
				// 任一列表为空时不做标记
				if (!(clients.isEmpty() || servers.isEmpty())) {
					// Reached when the base or cmr check fails, for example client base 4 against
					// server base 5. The flag is set unless either list is empty.
					dataInfo.setCarNewer(true);
				}
			}

		}

		return dataInfo;
	}


	/**
	 * 判断数据包在第二个列表中是否有更高的版本
	 * <p>
	 * @param clientBean  待比较的数据包
	 * @param servers     对比的数据列表
	 * @return true  版本比列表中同id的包高或列表中没有同id的包，   false为非最新
	 */
	private boolean isLatestVersion(DataListBean clientBean, List<DataListBean> servers) {
		// Takes the first server entry whose dataId matches, ignoring case, and returns true only
		// if the client's version is strictly higher. With no match it returns true.
		int size = servers.size();
		boolean latestVersion = true;
		int clientVersion = clientBean.getVersion();
		String clientDataId = clientBean.getDataId();
		for (int indexServer = 0; indexServer < size; indexServer++) {
			DataListBean serverBean = servers.get(indexServer);
			String serverDataId = serverBean.getDataId();
			if (clientDataId.equalsIgnoreCase(serverDataId)) {
				int serverVersion = serverBean.getVersion();
				latestVersion = clientVersion > serverVersion;
				break;
			}
		}
		return latestVersion;
	}


	/**
	 * 检查基础包的版本号，若第一个列表中的基础包版本不低于第二个列表中的，返回true,否则返回false
	 * @param serverList 含基础包的数据列表
	 * @param clientList 对比的数据列表
	 * @return 若为最新返回true,否则返回false
	 */
	private boolean checkBaseVersion(List<DataListBean> serverList, List<DataListBean> clientList) {
		// Returns false if the first list has no base package. Otherwise it compares that package
		// with the first base entry in the second list: 5 against 5 gives true and 4 against 5
		// gives false. If the second list has no base package, the result is true.
		DataListBean baseDataBean = findDataBean(serverList, BASE_DATA_ID);
		if (null == baseDataBean) {
			return false;
		}
		int size = clientList.size();
		boolean result = true;
		for (int index = 0; index < size; index++) {
			DataListBean dataListBean = clientList.get(index);
			if (BASE_DATA_ID.equalsIgnoreCase(dataListBean.getDataId())) {
				result = baseDataBean.getVersion() >= dataListBean.getVersion();
				break;
			}
		}
		return result;

	}

	/**
	 * 检查cmr包的版本号，若第一个列表中的cmr包版本不低于第二个列表中的，返回true,否则返回false
	 * @param serverList 含cmr包的数据列表
	 * @param clientList 对比的数据列表
	 * @return 若为最新返回true,否则返回false
	 */
	private boolean checkCmrVersion(List<DataListBean> serverList, List<DataListBean> clientList) {
		// Same rule as checkBaseVersion, applied to the cmr package id.
		DataListBean cmrDataBean = findDataBean(serverList, CMR_DATA_ID);
		if (null == cmrDataBean) {
			return false;
		}
		int size = clientList.size();
		boolean result = true;
		for (int index = 0; index < size; index++) {
			DataListBean dataListBean = clientList.get(index);
			if (CMR_DATA_ID.equalsIgnoreCase(dataListBean.getDataId())) {
				result = cmrDataBean.getVersion() >= dataListBean.getVersion();
				break;
			}
		}
		return result;

	}

	/**
	 * Returns the first entry whose dataId matches, ignoring case, or null if none does. An entry
	 * with a null dataId never matches, because equalsIgnoreCase(null) is false.
	 */
	private DataListBean findDataBean(List<DataListBean> dataBeanList, String dataId) {
		int size = dataBeanList.size();
		DataListBean result = null;
		for (int index = 0; index < size; index++) {
			DataListBean dataListBean = dataBeanList.get(index);
			if (dataId.equalsIgnoreCase(dataListBean.getDataId())) {
				result = dataListBean;
				break;
			}
		}
		return result;
	}

	/**
	 * The match ignores case, and a null id returns false.
	 */
	public boolean isBaseData(String dataId) {
		return BASE_DATA_ID.equalsIgnoreCase(dataId);
	}

	public boolean isCmrData(String dataId) {
		return CMR_DATA_ID.equalsIgnoreCase(dataId);
	}

	/**
	 * 服务端收到客户端的取消下载请求，处理方法.
	 * <p>
	 * 重置下载大小并通知取消下载
	 * 
	 * @param appToken 数据列表的的token
	 * @param missionToken 需要取消下载的包的唯一标识token
	 */
	public void onDownloadCancelled(@NonNull String appToken, @Nullable String missionToken) {
		// The tokens are only logged. The size is reset before listeners are notified, so they
		// read 0.
		if (Log.isLoggable(LogTag.TRANSPORT_SERVER, Log.INFO)) {
			Log.i(LogTag.TRANSPORT_SERVER, "服务端收到客户端的取消下载请求, appToken:%s, missionToken:%s", appToken, missionToken);
		}
		resetDownloadSize();
		statusListeners.conveyEvent( DataSyncListStatus.DOWNLOAD_CANCEL);
	}


	/**
	 * Same order as a cancel: the size is cleared first, then DOWNLOAD_ERROR is announced.
	 */
	public void onDownloadError() {
		resetDownloadSize();
		statusListeners.conveyEvent( DataSyncListStatus.DOWNLOAD_ERROR);
	}
	
	public void addStatusListener(Listener.SimpleListener<DataSyncListStatus> listener) {
		statusListeners.add(listener);
	}
	
	/**
	 * Clears only downloadSize. remainTime and speed keep their values, and no event is sent.
	 */
	public void reset() {
		resetDownloadSize();
	}
	
	/**
	 * The event carries no figures; listeners read the size, time and speed through the getters.
	 */
	public void notifyDownloading() {
		statusListeners.conveyEvent( DataSyncListStatus.DOWNLOADING);
	}
	
	/**
	 * The final size is stored before listeners are notified, so DOWNLOAD_FINISH listeners see it.
	 * It stays until the next cancel, error or reset.
	 */
	public void onDownloadFinished(long downloadSize) {
		resetDownloadSize();
		this.downloadSize = downloadSize;
		statusListeners.conveyEvent( DataSyncListStatus.DOWNLOAD_FINISH);
	}
	
	public long getDownloadSize() {
		return downloadSize;
	}
	
	/**
	 * remainTime is divided by 1000, so it is read as milliseconds. For example, 90500 becomes 90
	 * seconds, with the remainder dropped, before formatDurationRounded runs.
	 */
	public String getRemainTimeText() {
		return TimeUtils.formatDurationRounded((int) (remainTime / 1000));
	}
	
	private WeakSimpleListeners<DataSyncListStatus> statusListeners = new WeakSimpleListeners<DataSyncListStatus>();
	/**
	 * Package ids are always compared ignoring case, so "CN.BASE" matches too.
	 */
	private static final String BASE_DATA_ID = "cn.base";
	private static final String CMR_DATA_ID = "cn.cmr";
	private static final String KEY_ENGINE_VERSION = "engineVersion";
	private static final String KEY_JSON_FORMAT_VERSION = "jsonFormatVersion";
	private static final String KEY_MAIN_PATH  = "mainPath";
	private static final String KEY_REMAIN_SIZE= "remainSize";
	private static final String KEY_TOTAL_SIZE = "totalSize";
	private static final String KEY_DATA_LIST  = "dataList";
	private static final String KEY_NAME = "name";
	private static final String KEY_DATA_ID = "dataId";
	private static final String KEY_VERSION = "version";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_RELEASE_NOTES = "releaseNotes";
	private static final String KEY_RELEASE_DATE= "releaseDate";
	private static final String KEY_FILE_LIST = "fileList";
	private static final String KEY_SIZE = "size";
	private static final String KEY_FILE_PATH = "filePath";
	/**
	 * Null until the first syncDataList call, then replaced by each new merge.
	 */
	private DataInfo dataInfo;
	/**
	 * Volatile, so a value written by one thread is seen by reads on other threads.
	 */
	private volatile long downloadSize;
	private volatile long remainTime;
	private volatile double speed;


	/**
	 * Expected in milliseconds, because getRemainTimeText divides by 1000.
	 */
	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public void resetDownloadSize() {
		downloadSize = 0;
	}
	
	/**
	 * Returns the stored object itself, not a copy, so changes made by callers change the shared
	 * state. It is null before the first sync.
	 */
	public DataInfo getDataInfo() {
		return dataInfo;
	}
}
