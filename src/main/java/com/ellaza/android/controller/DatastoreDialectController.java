/*
 * Manages voice (dialect) package downloads and the navigation TTS role, leaving item storage and
 * transfers to the NNaviVoicePackageManager singleton. Each wrapped method builds an AspectJ
 * JoinPoint, packs this, its arguments and the point into an AroundClosure, and hands that to
 * ControllerAspect.weaveJoinPoint. The closure's run then calls the matching static body method
 * here, so the aspect decides when the real work happens. init registers uiListListener and starts
 * the manager; the manager's list callbacks become EventManager events. The chosen role is kept in
 * the single instance's roleName and in FlowPrefs and is applied to NaviSession, and downloads and
 * resumes first pass the inherited storage check.
 */
package com.ellaza.android.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.ellaza.android.bean.datastore.LogicDatastoreItem;
import com.ellaza.android.config.FlowPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.datastore2.IDatastoreUIListListener;
import com.ellaza.android.mapbarmap.datastore2.manager.NNaviVoicePackageManager;
import com.ellaza.android.mapbarmap.datastore2.utils.LogicDatastoreItemStatusUtil;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.navi.NaviSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class DatastoreDialectController extends DatastoreStorageController {
	// AspectJ 织入所用的连接点
	private static JoinPoint.StaticPart initStaticPart;
	private static JoinPoint.StaticPart setTtsRoleStaticPart;
	private static JoinPoint.StaticPart initDialectStaticPart;
	private static JoinPoint.StaticPart voiceItemClickStaticPart;
	private static JoinPoint.StaticPart undoneItemStaticPart;
	private static JoinPoint.StaticPart exitStaticPart;
	private static JoinPoint.StaticPart resumeListStaticPart;
	private static JoinPoint.StaticPart resumeAllStaticPart;
	private static JoinPoint.StaticPart resumeNowStaticPart;
	private static JoinPoint.StaticPart pauseAllStaticPart;
	/**
	 * Current TTS role name. applyTtsRole writes it (the default role name when given null or
	 * empty), loadSavedRole writes it from FlowPrefs, and getTtsRoleName copies the stored value
	 * into it.
	 */
	private String roleName;

	static {
		// Runs before any wrapper can be called, so every StaticPart field is already set when
		// Factory.makeJP reads it.
		initStaticParts();
	}

	/**
	 * Builds one static join-point descriptor per wrapped method from its modifiers, name,
	 * declaring class, parameter type and name, and return type. The two resumeAllDownloadsInner
	 * entries differ only in their parameter list, which keeps the overloads apart.
	 */
	private static void initStaticParts() {
		Factory factory = new Factory("DatastoreDialectController.java", DatastoreDialectController.class);
		initStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "init", "com.ellaza.android.controller.DatastoreDialectController",
				"boolean", "isBackgroud", "", "void"), 42);
		setTtsRoleStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setTTSRole", "com.ellaza.android.controller.DatastoreDialectController",
				"java.lang.String", "name", "", "void"), 114);
		initDialectStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "initDialect", "com.ellaza.android.controller.DatastoreDialectController",
				"", "", "", "void"), 148);
		voiceItemClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onVoiceItemClick",
				"com.ellaza.android.controller.DatastoreDialectController", "java.lang.String", "key", "", "void"), 187);
		undoneItemStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "achieveUndoneItem",
				"com.ellaza.android.controller.DatastoreDialectController",
				"com.ellaza.android.bean.datastore.LogicDatastoreItem", "logicDatastoreItem", "", "void"), 216);
		exitStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "exitDatastore", "com.ellaza.android.controller.DatastoreDialectController",
				"", "", "", "void"), 251);
		resumeListStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "resumeAllDownloadsInner",
				"com.ellaza.android.controller.DatastoreDialectController", "java.util.List", "downloadingList", "",
				"void"), 256);
		resumeAllStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "resumeAllDownloads",
				"com.ellaza.android.controller.DatastoreDialectController", "boolean", "withNotice", "", "void"), 274);
		resumeNowStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "resumeAllDownloadsInner",
				"com.ellaza.android.controller.DatastoreDialectController", "", "", "", "void"), 290);
		pauseAllStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "pauseAllDownloads",
				"com.ellaza.android.controller.DatastoreDialectController", "", "", "", "void"), 341);
	}

	/**
	 * 获取单例的实体
	 * 
	 * @return 单例的实例
	 */
	public static DatastoreDialectController getInstance() {
		// SingletonHolder is initialized, and the private constructor run, only on the first read
		// of INSTANCE; class initialization runs once, so every later call returns that same
		// object.
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 静态内部类
	 */
	public static final class SingletonHolder {
		public static final DatastoreDialectController INSTANCE = new DatastoreDialectController();
	}

	private DatastoreDialectController() {
	}

	/**
	 * Body of init, reached through InitClosure. The listener is added before start so that it is
	 * already registered when the manager begins.
	 */
	static final void initBody(DatastoreDialectController controller, boolean isBackgroud, JoinPoint point) {
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "init -->> , this = " + controller);
		}
		NNaviVoicePackageManager voiceManager = NNaviVoicePackageManager.getInstance();
		voiceManager.addInnerStatusListener(controller.uiListListener);
		voiceManager.start();
	}

	/**
	 * Wrapper pattern shared by every wrapped method: the join point records the boxed argument,
	 * args holds {this, argument, point} in the exact slot order the closure unpacks, and the
	 * aspect runs the closure. Any Throwable, checked or not, leaves through rethrow unchanged.
	 */
	protected void init(boolean isBackgroud) {
		try {
			JoinPoint point = Factory.makeJP(initStaticPart, this, this, Conversions.booleanObject(isBackgroud));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(isBackgroud), point};
			aspect.weaveJoinPoint(new InitClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Reflects the voice package manager's own initialized state.
	 */
	public boolean isInited2() {
		return NNaviVoicePackageManager.getInstance().isInited();
	}

	@Override
	public LogicDatastoreItem getDatastoreItem(String key) {
		// Returns whatever the manager holds for the key; handleVoiceItemClick treats a null
		// result as an unknown key.
		return NNaviVoicePackageManager.getInstance().getLogicDatastoreItem(key);
	}

	public List<LogicDatastoreItem> getMapdataTreeList2() {
		return NNaviVoicePackageManager.getInstance().getMapdataTreeList();
	}

	/**
	 * Body of setTTSRole. A null or empty name becomes the default role name. The default resets
	 * the NaviSession role and saves an empty dialect name, so later reads of FlowPrefs fall back
	 * to the default. Any other name is matched by exact equals against TTSEnumRoles; for example,
	 * with roles A and X, "X" selects X's description and saves "X".
	 */
	static final void applyTtsRole(DatastoreDialectController controller, String roleName, JoinPoint point) {
		if (!TextUtils.isEmpty(roleName)) {
			controller.roleName = roleName;
		} else {
			controller.roleName = "普通话女";
		}
		NaviSession naviSession = NaviSession.getInstance();
		// Tests the field rather than the argument, so an empty argument, already replaced by the
		// default, takes this branch too.
		if (controller.roleName.equals("普通话女")) {
			naviSession.TTSResetRole();
			FlowPrefs.setDialectName("");
		} else {
			// If no enumerated role has this name, rr stays null; that null is passed to
			// TTSSetRole and the name is still saved.
			TTSRoleDescription[] ttsRoles = naviSession.TTSEnumRoles();
			TTSRoleDescription rr = null;
			for (TTSRoleDescription ttsRoleDescription : ttsRoles) {
				if (controller.roleName.equals(ttsRoleDescription.getName())) {
					rr = ttsRoleDescription;
					break;
				}
			}
			naviSession.TTSSetRole(rr);
			FlowPrefs.setDialectName(controller.roleName);
		}
	}

	/**
	 * The closure passes roleName through unchanged, so null reaches applyTtsRole and selects the
	 * default role.
	 */
	public void setTTSRole(String roleName) {
		try {
			JoinPoint point = Factory.makeJP(setTtsRoleStaticPart, this, this, roleName);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, roleName, point};
			aspect.weaveJoinPoint(new SetTtsRoleClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Body of initDialect. It restores the saved dialect, using the default when none is saved,
	 * then applies it through setTTSRole, which passes through the aspect a second time.
	 */
	static final void loadSavedRole(DatastoreDialectController controller, JoinPoint point) {
		controller.roleName = FlowPrefs.getDialectName();
		if (TextUtils.isEmpty(controller.roleName)) {
			controller.roleName = "普通话女";
		}
		controller.setTTSRole(controller.roleName);
	}

	public void initDialect() {
		try {
			JoinPoint point = Factory.makeJP(initDialectStaticPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new InitDialectClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * A stored dialect name is returned as is. The scan below runs only when no name is stored;
	 * with an empty tree list it returns roleName directly.
	 */
	public String getTtsRoleName() {
		// 优先从属性持久化中索引方言是否在逻辑状态为已完成并设置 之后从ui中索引ui是否设置 不行就重置
		// 标记为普通话
		if (!TextUtils.isEmpty(FlowPrefs.getDialectName())) {
			return FlowPrefs.getDialectName();
		}
		List<LogicDatastoreItem> mapdataTreeList = getMapdataTreeList2();
		// 尝试从根节点查找是否有tts向的配置 设置
		for (int i = 0; i < mapdataTreeList.size(); i++) {
			LogicDatastoreItem logicDatastoreItem = mapdataTreeList.get(i);
			String name = logicDatastoreItem.getName();
			// A root item whose name equals the stored value resets the role to the default if it
			// is not downloaded; otherwise the stored value is copied into roleName, which is then
			// returned.
			if (FlowPrefs.getDialectName().equals(name)) {
				// The list is fetched again and read at index i, so this relies on the manager
				// returning items in the same order as the list being scanned.
				if (!isItemDownloaded(getMapdataTreeList2().get(i))) {
					setTTSRole(null);
				} else {
					this.roleName = FlowPrefs.getDialectName();
				}
			}
		}
		return this.roleName;
	}

	// 点击列表条目：可暂停则暂停，否则执行下载、更新、恢复或重试
	static final void handleVoiceItemClick(DatastoreDialectController controller, String key, JoinPoint point) {
		LogicDatastoreItem item = controller.getDatastoreItem(key);
		// An unknown key only logs at debug level and returns, with no toast and no manager call.
		if (item == null) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, key + "无法找到对应的点击条目");
			}
			return;
		}
		String itemName = item.getName();
		// 可暂停的正在下载的项则执行暂停动作 否者执行其他动作
		if (LogicDatastoreItemStatusUtil.canPause(item)) {
			Toast.makeText(GlobalUtil.getContext(), itemName + " 已暂停", Toast.LENGTH_SHORT).show();
			NNaviVoicePackageManager.getInstance().pauseDownloadingItem(key);
		} else {
			// Every other state goes through the aspect again via achieveUndoneItem before
			// applyItemAction picks the action.
			controller.achieveUndoneItem(item);
		}
	}

	public void onVoiceItemClick(String key) {
		try {
			JoinPoint point = Factory.makeJP(voiceItemClickStaticPart, this, this, key);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, key, point};
			aspect.weaveJoinPoint(new VoiceItemClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Body of achieveUndoneItem. Storage is checked for this single key first; when it fails,
	 * showNoSpaceToast runs and nothing starts. Otherwise the first matching status wins, in the
	 * order update, download, resume, retry. For example, an item for which both canDownload and
	 * canResume hold is downloaded. Update and download both call downloadOrUpgradeItem and differ
	 * only in the toast, and no match only logs.
	 */
	static final void applyItemAction(DatastoreDialectController controller, LogicDatastoreItem item, JoinPoint point) {
		if (controller.checkKeys(new String[]{item.getKey()})) {
			if (LogicDatastoreItemStatusUtil.canUpdate(item)) {
				Toast.makeText(GlobalUtil.getContext(), item.getName() + " 开始更新", Toast.LENGTH_SHORT).show();
				NNaviVoicePackageManager.getInstance().downloadOrUpgradeItem(item.getKey());
			} else if (LogicDatastoreItemStatusUtil.canDownload(item)) {
				Toast.makeText(GlobalUtil.getContext(), item.getName() + " 开始下载", Toast.LENGTH_SHORT).show();
				NNaviVoicePackageManager.getInstance().downloadOrUpgradeItem(item.getKey());
			} else if (LogicDatastoreItemStatusUtil.canResume(item)) {
				Toast.makeText(GlobalUtil.getContext(), item.getName() + " 已恢复", Toast.LENGTH_SHORT).show();
				NNaviVoicePackageManager.getInstance().resumeDownloadingItem(item.getKey());
			} else if (LogicDatastoreItemStatusUtil.canRetry(item)) {
				Toast.makeText(GlobalUtil.getContext(), item.getName() + " 已重试", Toast.LENGTH_SHORT).show();
				NNaviVoicePackageManager.getInstance().retryDownloadingItem(item.getKey());
			} else if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.d(LogTag.DATA_STORE, " -->> , this = " + controller + " ErrorStatus" + item);
			}
		} else {
			controller.showNoSpaceToast();
		}
	}

	private void achieveUndoneItem(LogicDatastoreItem logicDatastoreItem) {
		try {
			JoinPoint point = Factory.makeJP(undoneItemStaticPart, this, this, logicDatastoreItem);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, logicDatastoreItem, point};
			aspect.weaveJoinPoint(new UndoneItemClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Body of exitDatastore; calls destory on the manager singleton.
	 */
	static final void destroyManager(DatastoreDialectController controller, JoinPoint point) {
		NNaviVoicePackageManager.getInstance().destory();
	}

	public void exitDatastore() {
		try {
			JoinPoint point = Factory.makeJP(exitStaticPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new DestroyClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	static final void resumeListedDownloads(DatastoreDialectController controller, List<String> downloadingList, JoinPoint point) {
		// All listed keys are checked for storage at once (duplicates collapse in checkKeys' set).
		// If the check fails, nothing resumes and only the no-space toast shows.
		if (controller.checkKeys(downloadingList.toArray(new String[downloadingList.size()]))) {
			// The toast is shown once before the loop, even if no listed item turns out to be
			// resumable.
			Toast.makeText(GlobalUtil.getContext(), "恢复所有暂停任务", Toast.LENGTH_SHORT).show();
			for (String string : downloadingList) {
				LogicDatastoreItem logicDatastoreItem = controller.getDatastoreItem(string);
				// Keys whose item cannot resume are skipped, so a mixed list resumes only its
				// paused-and-resumable entries.
				if (LogicDatastoreItemStatusUtil.canResume(logicDatastoreItem)) {
					NNaviVoicePackageManager.getInstance().resumeDownloadingItem(string);
				}
			}
		} else {
			controller.showNoSpaceToast();
		}
	}

	/**
	 * List overload; resumeIfAny and resumeAllDownloadsNow reach it only with a non-empty list.
	 */
	private void resumeAllDownloadsInner(List<String> downloadingList) {
		try {
			JoinPoint point = Factory.makeJP(resumeListStaticPart, this, this, downloadingList);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, downloadingList, point};
			aspect.weaveJoinPoint(new ResumeListClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Body of resumeAllDownloads. getDownloadingKeys returns null for an empty manager list, so
	 * this check covers both the null and the empty case and leaves nothing to resume or toast.
	 */
	static final void resumeIfAny(DatastoreDialectController controller, boolean withNotice, JoinPoint point) {
		List<String> downloadingList = controller.getDownloadingKeys();
		if (downloadingList != null && downloadingList.size() > 0) {
			controller.resumeAllDownloadsInner(downloadingList);
		}
	}

	public void resumeAllDownloads(boolean withNotice) {
		try {
			JoinPoint point = Factory.makeJP(resumeAllStaticPart, this, this, Conversions.booleanObject(withNotice));
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, Conversions.booleanObject(withNotice), point};
			aspect.weaveJoinPoint(new ResumeAllClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Body of the no-argument resumeAllDownloadsInner; follows the same steps as resumeIfAny.
	 */
	static final void resumeAllDownloadsNow(DatastoreDialectController controller, JoinPoint point) {
		List<String> downloadingList = controller.getDownloadingKeys();
		if (downloadingList != null && downloadingList.size() > 0) {
			controller.resumeAllDownloadsInner(downloadingList);
		}
	}

	public void resumeAllDownloadsInner() {
		try {
			JoinPoint point = Factory.makeJP(resumeNowStaticPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new ResumeNowClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Deletes through the manager. After a successful delete, if the item's name equals the
	 * current role name, setTTSRole(null) resets TTS to the default role. The item is looked up
	 * again after deletion to read its name.
	 */
	public boolean deleteDownloadItem(String key) {
		boolean deleteItem = NNaviVoicePackageManager.getInstance().deleteItem(key);
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.d(LogTag.DATA_STORE, " -->> , this = " + this + ", deleteItem result = " + deleteItem);
		}
		// 调用设置空的方言会导致重置tts语音到默认
		if (deleteItem && TextUtils.equals(getTtsRoleName(), getDatastoreItem(key).getName())) {
			setTTSRole(null);
		}
		return deleteItem;
	}

	/**
	 * Returns null, not an empty list, when nothing is downloading, so every caller checks for
	 * null first.
	 */
	public List<String> getDownloadingKeys() {
		return toKeyList(NNaviVoicePackageManager.getInstance().getDownloadingList());
	}

	/**
	 * 内部工具方法，用于将 {@code List<LogicDatastoreItem>} 转换为
	 * {@code List<String>}。
	 * 
	 * @param downloadingList
	 *            条目列表。
	 * @return key列表，或null。
	 */
	private List<String> toKeyList(List<LogicDatastoreItem> downloadingList) {
		// Null and empty input both give null. Otherwise keys keep the item order; for example,
		// items A and B give [A's key, B's key].
		if (downloadingList == null || downloadingList.size() == 0) {
			return null;
		} else {
			// 申请空间
			List<String> downloadingKeys = new ArrayList<String>(downloadingList.size());
			for (LogicDatastoreItem item : downloadingList) {
				downloadingKeys.add(item.getKey());
			}
			return downloadingKeys;
		}
	}

	// 暂停所有任务
	static final void pauseDownloadingList(DatastoreDialectController controller, JoinPoint point) {
		List<String> downloadingList = controller.getDownloadingKeys();
		if (downloadingList == null || downloadingList.isEmpty()) {
			// 没有下载中项，无需暂停。
			return;
		}
		if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
			Log.i(LogTag.DATA_STORE, "");
		}
		// Only keys whose item canPause are collected, then paused in one batch call; if none
		// qualify, an empty array is passed.
		List<String> keys = new ArrayList<String>();
		for (String key : downloadingList) {
			LogicDatastoreItem logicDatastoreItem = controller.getDatastoreItem(key);
			boolean canPause = LogicDatastoreItemStatusUtil.canPause(logicDatastoreItem);
			if (canPause) {
				// 下载中条目，暂停
				keys.add(key);
			}
		}
		NNaviVoicePackageManager.getInstance().pauseDownloadingItems(keys.toArray(new String[keys.size()]));
	}

	/**
	 * Protected wrapper for pauseDownloadingList; follows the same join-point and closure steps as
	 * the other wrappers.
	 */
	protected void pauseAllDownloads() {
		try {
			JoinPoint point = Factory.makeJP(pauseAllStaticPart, this, this);
			ControllerAspect aspect = ControllerAspect.aspectOf();
			Object[] args = {this, point};
			aspect.weaveJoinPoint(new PauseAllClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 检查指定字符串列表的内容空间是否足够。
	 * 
	 * @param keys
	 *            检查的内容key序列。
	 * @return 检查结果。
	 */
	protected boolean checkKeys(String... keys) {
		// A LinkedHashSet drops repeated keys while keeping their first-seen order, for example
		// {a, b, a} becomes {a, b}, before the inherited hasEnoughStorage is asked.
		Set<String> dataList = new LinkedHashSet<String>();
		dataList.addAll(Arrays.asList(keys));
		return super.hasEnoughStorage(dataList);
	}

	/**
	 * 判断 {@link LogicDatastoreItem} 标示的条目是否为“已下载”。
	 * 
	 * @param logicDatastoreItem
	 *            DC Item。
	 * 
	 * @return 判断结果。
	 */
	public boolean isItemDownloaded(LogicDatastoreItem logicDatastoreItem) {
		// Delegates entirely to LogicDatastoreItemStatusUtil.isDownloaded; getTtsRoleName uses it
		// to decide whether to keep a stored role.
		return LogicDatastoreItemStatusUtil.isDownloaded(logicDatastoreItem);
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the unchecked cast lets a
		// checked Throwable escape without a throws clause. The declared return type lets callers
		// write throw rethrow(e), so the catch block counts as ending abruptly.
		throw (T) thrown;
	}

	// 监听数据的变化
	private IDatastoreUIListListener uiListListener = new IDatastoreUIListListener() {

		// Registered in initBody. A finished list init sends event 100121 through
		// EventManager.sendToCycle, whatever the status flag.
		@Override
		public void onDatastoreListInit(boolean status) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI ");
			}
			EventManager.getInstance().sendToCycle(100121);
		}

		// Progress updates are ignored; no event is sent for them.
		@Override
		public void onDatastoreDownloadingProgressUpdate(String status) {
		}

		@Override
		public void onDatastoreDownloadingListStatusUpdate(String status) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI");
			}
			// 发送命令用来更新队列
			EventManager.getInstance().sendToCycle(100122);
		}

		// Struct updates send the same event 100122 as status updates.
		@Override
		public void onDatastoreDownloadingListStructUpdated(String status) {
			if (Log.isLoggable(LogTag.DATA_STORE, Log.DEBUG)) {
				Log.i(LogTag.DATA_STORE, " UpdateUI");
			}
			// 发送命令给ui用来更新单个项刷新ui
			EventManager.getInstance().sendToCycle(100122);
		}
	};

}
