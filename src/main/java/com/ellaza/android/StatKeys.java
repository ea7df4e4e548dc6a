/*
 * Holds the app's analytics vocabulary as string constants. These are an app key and a channel key
 * name, a few ASCII event ids for launch and timing, and a long run of readable Chinese labels for
 * taps, toggles and mode choices on each screen. Some labels are prefixes that end in a separator
 * so further text can be appended. A closing block holds short lower-case ASCII category ids.
 * There are no methods and no mutable state: every member is a public static final String
 * initialized from a literal, so Java inlines each value into every class that reads it, and a
 * changed value only reaches those classes after they are recompiled.
 */
package com.ellaza.android;

/**
 * 统计
 */
public class StatKeys {
	// 友盟appkey
	
	public static final String umengAppKey = "YOUR_UMENG_APP_KEY";
	
	// 页面停留时长
	public static final String pingTimeEvent = "ping_time_event";
	// 导航过程耗时
	public static final String naviTimeEvent = "navi_time_event";
	/**
	 * The value ends in a full-width colon with no unit, so whatever duration text is appended
	 * directly after it must carry its own unit.
	 */
	public static final String naviDurationPrefix = "导航过程耗时大约：";

	/**
	 * An upper-case ASCII identifier rather than a readable label, so treat it as a key name and
	 * keep its spelling exact rather than translating it.
	 */
	public static final String umengChannel = "UMENG_CHANNEL";
	// ------------------- 启动 ------------
	public static final String eventLaunch = "launch";

	/**
	 * Online and offline launch share the 启动 label before the full-width colon and differ only in
	 * the state after it. They read as two values of one event rather than two unrelated events.
	 */
	public static final String launchOnline = "启动：在线";
	/**
	 * Counterpart of launchOnline. Only the word after the colon differs, so comparing the two
	 * strings tells the states apart.
	 */
	public static final String launchOffline = "启动：离线";

	// ------------------- 首页 ------------
	// -----主图标-----------
	// 路况
	public static final String trafficOn = "路况：开";
	/**
	 * Toggles in this class are recorded as one constant per resulting state, so a caller picks
	 * trafficOn or trafficOff from the new value rather than passing a flag.
	 */
	public static final String trafficOff = "路况：关";

	// 首页图层
	public static final String homeLayerFavoriteOn = "首页图层_收藏点：开";
	/**
	 * The 首页图层_ prefix groups this with the other home-layer labels. The word after the full-width
	 * colon names the state the layer was switched to.
	 */
	public static final String homeLayerFavoriteOff = "首页图层_收藏点：关";

	/**
	 * History-destination layer switched on. It pairs with homeLayerHistoryOff below, and the two
	 * differ only in the final character.
	 */
	public static final String homeLayerHistoryOn = "首页图层_历史目的地：开";
	public static final String homeLayerHistoryOff = "首页图层_历史目的地：关";

	// 首页地图contorl
	public static final String homeCompass = "首页_指南针";

	// mapNorth 地图正北
	public static final String mapNorth = "地图正北";

	/**
	 * A bare label with no screen prefix, like mapNorth above and track and track3D after it.
	 * Reports built by grouping on a prefix will not place it under the home screen.
	 */
	public static final String locate = "定位";

	// 跟踪
	public static final String track = "跟踪";
	// 跟踪且3D
	public static final String track3D = "跟踪且3D";
	/**
	 * The text differs from homeSearchBox further down (首页_搜索框), which uses an underscore and a
	 * different noun. The two constants are not interchangeable.
	 */
	public static final String homeSearchBar = "首页搜索栏";
	
	/**
	 * 2D and 3D are separate labels rather than an on/off pair. Each records which view was
	 * picked.
	 */
	public static final String homeLayer2D = "首页图层_2D";
	public static final String homeLayer3D = "首页图层_3D";
	/**
	 * Another choice under the same 首页图层_ prefix, recorded as its own constant like the 2D and 3D
	 * entries.
	 */
	public static final String homeLayerSatellite = "首页图层_卫星";
	public static final String homeLayerCamera = "首页图层_电子眼";

	/**
	 * Three underscore-separated levels: the layer group, the 违章限行入口 entry, and the item chosen
	 * inside it.
	 */
	public static final String homeViolationTruck = "首页图层_违章限行入口_货车限行";
	public static final String homeViolationHighRisk = "首页图层_违章限行入口_违章高发";
	/**
	 * Same two-level parent as the two lines above, so all three share a common prefix up to the
	 * final underscore.
	 */
	public static final String homeViolationParking = "首页图层_违章限行入口_违章停车";

	// -----底部图标-----------
	public static final String homeStarMap = "首页图层_星图";
	/**
	 * One of the bottom-bar labels. Each uses the 首页_ prefix followed by the tab name with no
	 * colon or state.
	 */
	public static final String homeNavi = "首页_导航";
	public static final String homeService = "首页_服务";
	public static final String homeNearby = "首页_附近";
	public static final String homeMine = "首页_我的";
	// POI相关
	public static final String homePoiNearby = "首页_POI_查周边";
	/**
	 * Favorite and unfavorite are separate constants. The caller must choose by the action taken,
	 * not by a boolean.
	 */
	public static final String homePoiFavorite = "首页_POI_收藏";
	public static final String homePoiUnfavorite = "首页_POI_取消收藏";
	public static final String homePoiGoHere = "首页_POI_到这去";
	/**
	 * The last of the POI bubble actions, all prefixed 首页_POI_. The same actions on the
	 * search-result map use the 搜索结果地图页_ prefix instead.
	 */
	public static final String homePoiDetail = "首页_POI_查看详情";

	// 首页_我的位置分享
	public static final String homeMyLocationShare = "首页_我的位置分享";

	// 首页广告
	public static final String homeAdButton = "首页_广告按钮";

	// ------------------- 路线 ------------
	// 算路途经点数量
	public static final String routeWaypointCount = "算路途经点数量：";

	// 路线规划
	public static final String routeSwapEndpoints = "路线规划_起终点对调";
	/**
	 * Home and company navigation share the 路线规划_ prefix and a trailing 导航 after a full-width
	 * colon. Only the place word differs.
	 */
	public static final String routeHomeNavi = "路线规划_家：导航";
	public static final String routeCompanyNavi = "路线规划_公司：导航";

	// PIN气泡
	public static final String bubbleSetWaypointNonNavi = "气泡面板_设置途径点：非导航";
	/**
	 * Each bubble action comes as a 非导航/导航 pair after the full-width colon. The caller picks the
	 * variant that matches whether guidance is running when the tap happens.
	 */
	public static final String bubbleSetWaypointNavi = "气泡面板_设置途径点：导航";
	public static final String bubbleDeleteWaypointNonNavi = "气泡面板_删除途经点：非导航";
	/**
	 * Delete-waypoint during navigation. It mirrors bubbleDeleteWaypointNonNavi above with only
	 * the state word changed.
	 */
	public static final String bubbleDeleteWaypointNavi = "气泡面板_删除途经点：导航";
	public static final String bubbleAddWaypointNonNavi = "气泡面板_添加途经点：非导航";
	public static final String bubbleAddWaypointNavi = "气泡面板_添加途经点：导航";
	public static final String bubbleSetEndNonNavi = "气泡面板_设置终点：非导航";
	/**
	 * Set-end-point during navigation, the last of the four paired bubble actions.
	 */
	public static final String bubbleSetEndNavi = "气泡面板_设置终点：导航";

	// 途经点
	public static final String wayPopupReplaceNonNavi = "途经点弹窗_替换途经点：非导航";
	/**
	 * The waypoint popup repeats the bubble panel's navi/non-navi split, with the 途经点弹窗_ prefix.
	 */
	public static final String wayPopupReplaceNavi = "途经点弹窗_替换途经点：导航";
	public static final String wayPopupAddNonNavi = "途经点弹窗_添加途经点：非导航";
	/**
	 * Add-waypoint from the popup during navigation, paired with wayPopupAddNonNavi above.
	 */
	public static final String wayPopupAddNavi = "途经点弹窗_添加途经点：导航";

	// 三种算路方式
	public static final String manualNavi = "人工导航";

	/**
	 * Route mode is a three-way choice. Each of bus, drive and walk has its own constant after the
	 * shared label and full-width colon.
	 */
	public static final String routeModeBus = "路线规划模式选择：公交";
	public static final String routeModeDrive = "路线规划模式选择：驾车";
	public static final String routeModeWalk = "路线规划模式选择：步行";

	// 发起算路
	public static final String segmentBrowse = "分段浏览";
	/**
	 * A bare label like segmentBrowse above. The walking equivalents below add a 步行_ prefix.
	 */
	public static final String simulateNavi = "模拟导航";

	// 路线详情
	public static final String routeDetail = "路线详情";
	/**
	 * Nested under routeDetail's text with an extra _导航, so the two share a common start.
	 */
	public static final String routeDetailNavi = "路线详情_导航";

	/**
	 * Ends with an ASCII colon and a trailing space. routeWaypointCount above ends with a
	 * full-width colon and no space, so text appended to each reads differently.
	 */
	public static final String routePlanWaypointCount = "路线规划算路途经点数量: ";

	// 在线算路 路线选择
	public static final String routeAvoidConfirm = "路线选择_避让_确定：";
	/**
	 * Bare option text with no prefix or colon. The six options fit after a label such as
	 * routeAvoidConfirm, whose value ends in a full-width colon.
	 */
	public static final String avoidCongestion = "避让拥堵";
	public static final String avoidHighway = "避让高速";
	public static final String avoidFerry = "避让轮渡";
	public static final String lessToll = "少收费";
	public static final String highwayFirst = "高速优先";
	/**
	 * The last of the six route-preference option labels. Like the others it is a plain phrase
	 * with no state suffix.
	 */
	public static final String shortestRoute = "最短路线";
	// ------------------- 导航 ------------
	// 导航_工具
	public static final String naviTools = "导航-工具";

	/**
	 * Forward and mirrored HUD are two separate labels under 导航_工具_HUD_.
	 */
	public static final String naviToolsHudForward = "导航_工具_HUD_正向";
	public static final String naviToolsHudMirror = "导航_工具_HUD_镜像";

	/**
	 * A single label with no paired "on" constant, so only the closing action has a key here.
	 */
	public static final String naviJunctionZoomOff = "导航_路口放大图关闭";

	/**
	 * Tap and swipe are separate labels, so each records the gesture used as well as whether the
	 * sign expanded or collapsed.
	 */
	public static final String naviHighwaySignExpand = "导航_高速路牌：点击向下展开";
	public static final String naviHighwaySignCollapse = "导航_高速路牌：点击向上收起";
	public static final String naviHighwaySignSwipeDown = "导航_高速路牌：滑动向下展开";
	public static final String naviHighwaySignSwipeUp = "导航_高速路牌：滑动向上收起";
	/**
	 * A collapse reached by a rightward swipe. It is counted apart from the upward swipe and the
	 * upward tap.
	 */
	public static final String naviHighwaySignSwipeRight = "导航_高速路牌：滑动向右收起";

	/**
	 * Uses an ASCII colon where most neighbours use a full-width one. Copy the value exactly when
	 * comparing or building strings from it.
	 */
	public static final String naviActiveOn = "导航中状态:开";
	public static final String naviActiveOff = "导航中状态:关";

	// 导航_全览小地图
	public static final String naviOverviewMiniMap = "导航_路线全览：小地图";
	/**
	 * The mini-map and the overview button are separate labels after the same 导航_路线全览 and
	 * full-width colon.
	 */
	public static final String naviOverviewButton = "导航_路线全览：全览按钮";
	// 导航视角
	public static final String naviViewMode3D = "导航_工具_导航视角：3D";
	/**
	 * Three view modes: 3D, 2D and 2D north-up. 2D north-up is its own value, not 2D with a flag.
	 */
	public static final String naviViewMode2D = "导航_工具_导航视角：2D";
	public static final String naviViewMode2DNorth = "导航_工具_导航视角：2D正北";
	// 导航播报模式
	public static final String naviBroadcastSimple = "导航_工具_播报模式：简单";
	/**
	 * Broadcast detail is a three-way choice, simple, standard and detailed. The settings screen
	 * has a parallel set under 设置_.
	 */
	public static final String naviBroadcastStandard = "导航_工具_播报模式：标准";
	public static final String naviBroadcastDetailed = "导航_工具_播报模式：详细";

	// 导航昼夜模式
	public static final String naviDayNightDay = "导航_工具_昼夜模式：白天";
	/**
	 * Day, night and auto for the in-navigation tools. The settings-screen equivalents start with
	 * 设置_ instead.
	 */
	public static final String naviDayNightNight = "导航_工具_昼夜模式：夜晚";
	public static final String naviDayNightAuto = "导航_工具_昼夜模式：自动";

	// 导航工具更多
	public static final String naviToolsMore = "导航_工具_更多";
	// 设置 两个模式
	public static final String naviScreenLandscape = "开始导航的屏幕模式：导航横屏";
	/**
	 * Portrait and landscape start modes share one label before the full-width colon.
	 */
	public static final String naviScreenPortrait = "开始导航的屏幕模式：导航竖屏";
	// 导航工具：
	public static final String naviRealTimeTrafficOn = "导航_实时路况：开";
	/**
	 * The in-navigation traffic toggle. It differs from the home trafficOff label by its 导航_
	 * prefix and 实时 wording.
	 */
	public static final String naviRealTimeTrafficOff = "导航_实时路况：关";

	/**
	 * Compass taps are keyed by the view mode shown, with the same three modes as the naviViewMode
	 * labels.
	 */
	public static final String naviCompass2D = "导航_指南针：2D";
	public static final String naviCompass3D = "导航_指南针：3D";
	public static final String naviCompass2DNorth = "导航_指南针：2D正北";

	// 导航 _主辅路切换
	public static final String naviMainSideRoadSwitch = "导航 _主辅路切换：按钮";

	// ---------- poi详情页面---------------------------------

	// 添加桌面快捷方式
	public static final String poiDetailAddDesktopShortcut = "POI详情页_添加桌面快捷方式";
	/**
	 * POI detail actions all start with POI详情页_, so they group together by prefix.
	 */
	public static final String poiDetailShare = "POI详情页_分享";
	public static final String poiDetailMap = "POI详情页_地图";
	public static final String poiDetailSetEnd = "POI详情页_设为终点";
	public static final String poiDetailSetWaypoint = "POI详情页_设为途经点";
	/**
	 * Setting a POI as start point. Together with the end-point and waypoint labels above, it
	 * covers the three route roles.
	 */
	public static final String poiDetailSetStart = "POI详情页_设为起点";

	// 周边搜索
	public static final String poiDetailNearby = "POI详情页_查周边";
	// 报错
	public static final String poiDetailReport = "POI详情页_报错";
	// 收藏
	public static final String poiDetailFavorite = "POI详情页_收藏";

	// ---------- 搜索 ------------------------------
	public static final String homeSearchBox = "首页_搜索框";
	// 搜索界面 输入框
	public static final String searchInputBox = "搜索界面_输入框";
	// clearKeyword 清空关键字
	public static final String clearKeyword = "清空关键字";
	// backOnlineSearchResult 返回在线搜索结果
	public static final String backOnlineSearchResult = "返回在线搜索结果";

	// backOfflineSearchResult 返回离线搜索结果
	public static final String backOfflineSearchResult = "返回离线搜索结果";

	// suggest列表
	public static final String searchSuggestList = "搜索界面_suggest列表";
	// 搜索界面_suggest列表_箭头
	public static final String searchSuggestListArrow = "搜索界面_suggest列表_箭头";
	/**
	 * The history list on the plain search screen. Its route-search counterpart adds the 路线
	 * prefix.
	 */
	public static final String searchHistoryList = "搜索界面_历史记录列表";
	/**
	 * The generic arrow label on the search screen, distinct from searchSuggestListArrow, which
	 * names the suggest-list arrow.
	 */
	public static final String searchArrow = "搜索界面_箭头";

	// searchHistoryDeleteOne 搜索界面_单条删除
	public static final String searchHistoryDeleteOne = "搜索界面_单条删除";
	// searchHistoryClear 搜索界面_清空记录
	public static final String searchHistoryClear = "搜索界面_清空记录";

	// 本地包_ 搜索界面_其他事件
	public static final String searchPrefix = "搜索界面_";
	// 搜索-查周边
	public static final String searchNearby = "搜索界面_查周边";

	// ------------------- 在线搜索结果页 ------------
	public static final String searchResultList = "搜索结果页_列表";
	// ------------------- 搜索结果地图页 ------------
	public static final String searchResultMap = "搜索结果页_看地图";
	/**
	 * Opening the map from the top-right control is a separate label from searchResultMap, which
	 * names the 看地图 action.
	 */
	public static final String searchResultTopRightMap = "搜索结果页_右上角地图";

	/**
	 * The search-result map screen uses its own 搜索结果地图页_ prefix rather than 搜索结果页_.
	 */
	public static final String searchResultMapClear = "搜索结果地图页_清空";
	public static final String searchResultMapInput = "搜索结果地图页_输入框";
	public static final String searchResultMapBubble = "搜索结果地图页_气泡面板";
	public static final String searchResultMapNearby = "搜索结果地图页_查周边";
	public static final String searchResultMapFavorite = "搜索结果地图页_收藏";
	/**
	 * Unfavorite on the result map, paired with searchResultMapFavorite above.
	 */
	public static final String searchResultMapUnfavorite = "搜索结果地图页_取消收藏";
	public static final String searchResultMapGoHere = "搜索结果地图页_到这去";

	// ------------------- 周边搜索结果页 ------------
	public static final String nearbyResultDistanceFilter = "周边搜索结果页_距离筛选项";
	/**
	 * Nearby results have three filters, distance, category and sort, each with its own label.
	 */
	public static final String nearbyResultCategoryFilter = "周边搜索结果页_类别筛选项";
	public static final String nearbyResultSortFilter = "周边搜索结果页_排序筛选项";

	// ------------------- 路线搜索界面 ------------
	public static final String routeSearchList = "路线搜索界面_列表";
	/**
	 * Mirrors searchResultTopRightMap but under the 路线搜索界面_ prefix.
	 */
	public static final String routeSearchTopRightMap = "路线搜索界面_右上角地图";

	/**
	 * Same 看地图 wording as searchResultMap, but under the route-search prefix.
	 */
	public static final String routeSearchMap = "路线搜索界面_看地图";
	// 本地包 路线搜索界面_其他事件统计 routeSearchPrefix
	public static final String routeSearchPrefix = "路线搜索界面_";

	/**
	 * This text also begins with routeSearchPrefix, so it falls under that prefix when labels are
	 * grouped by their start.
	 */
	public static final String routeSearchInputBox = "路线搜索界面_输入框";
	// clearKeyword 清空关键字
	public static final String routeSearchClearKeyword = "路线搜索界面_清空关键字";

	// suggest列表
	public static final String routeSearchSuggestList = "路线搜索界面_suggest列表";
	// 路线搜索界面_箭头
	public static final String routeSearchArrow = "路线搜索界面_箭头";

	// 历史纪录列表
	public static final String routeSearchHistoryList = "路线搜索界面_历史记录列表";
	/**
	 * The arrow beside the route-search history list.
	 */
	public static final String routeSearchHistoryArrow = "路线搜索界面_箭头";

	// searchHistoryDeleteOne 搜索界面_单条删除
	public static final String routeSearchHistoryDeleteOne = "路线搜索界面_单条删除";
	// searchHistoryClear 搜索界面_清空记录
	public static final String routeSearchHistoryClear = "路线搜索界面_清空记录";
	// 收藏选点 routeSearchFavoritePick
	public static final String routeSearchFavoritePick = "路线搜索界面_收藏选点";
	// 地图选点 routeSearchMapPick
	public static final String routeSearchMapPick = "路线搜索界面_地图选点";
	// 我的位置 routeSearchMyLocation
	public static final String routeSearchMyLocation = "路线搜索界面_我的位置";
	// 发起算路 routeSearchHistoryRoute
	public static final String routeSearchHistoryRoute = "路线搜索界面_历史记录列表_发起算路";

	// 清空历史记录弹窗确认提示框
	public static final String routeSearchHistoryClearConfirm = "路线搜索界面_清空历史记录弹窗确认提示框";

	// 本地包 路线搜索结果地图页_其他事件统计
	public static final String routeSearchResultMapPrefix = "路线搜索结果地图页_";
	/**
	 * This text begins with routeSearchResultMapPrefix followed by the action word.
	 */
	public static final String routeSearchResultMapClear = "路线搜索结果地图页_清空";

	// ------------------- 周边搜索界面 ------------
	public static final String nearbySearchInputBox = "周边搜索界面_输入框";

	// 周边搜索 本机包内事件处理
	public static final String nearbyClearKeyword = "清空关键字";

	// 周边搜索 本机包内事件处理
	public static final String nearbySearchPrefix = "周边搜索界面_";
	// 本地包 沿路搜索界面其他事件统计
	public static final String alongRouteSearchPrefix = "沿路搜索_";

	// ---------- 爱心推推 --------------
	public static final String heartPushNotificationClick = "爱心推推送-点击通知";

	// ---------- 我的: 收藏 -------------------

	public static final String favoriteEdit = "收藏_编辑";
	/**
	 * Favorites labels share 收藏_. Sync, set home and set company each get their own constant.
	 */
	public static final String favoriteSync = "收藏_同步";
	public static final String favoriteSetHome = "收藏_设置家";
	public static final String favoriteSetCompany = "收藏_设置公司";
	/**
	 * Contains an ASCII colon and a full-width comma inside the text, so the label runs past the
	 * colon rather than ending at it.
	 */
	public static final String favoriteHomeQuickNavi = "收藏_家快捷导航:已设置地址，快速启动导航按钮";
	public static final String favoriteCompanyQuickNavi = "收藏_公司快捷导航:已设置地址，快速启动导航按钮";

	/**
	 * Edit-mode actions nest one level deeper as 收藏_编辑_ plus the action.
	 */
	public static final String favoriteEditRemark = "收藏_编辑_备注";
	public static final String favoriteEditDelete = "收藏_编辑_删除";
	public static final String favoriteEditSelectAll = "收藏_编辑_全选";
	/**
	 * Deselect all. It is a separate constant from select all, so the direction of the toggle is
	 * recorded.
	 */
	public static final String favoriteEditDeselectAll = "收藏_编辑_取消全选";

	// -------------------我的: 电子眼 -------------------
	// 列表：电子眼列表页入口
	public static final String eyeListEntry = "电子眼_列表：电子眼列表页入口";
	// 设置:入口
	public static final String eyeSettings = "电子眼_设置";
	/**
	 * Auto-start uses Latin _ON/_OFF, while the other camera settings below end in Chinese 开/关.
	 */
	public static final String eyeAutoStartOn = "电子眼_设置：自动启动电子眼_ON";
	public static final String eyeAutoStartOff = "电子眼_设置：自动启动电子眼_OFF";
	/**
	 * From here down each camera setting is an 开/关 pair joined by an underscore, not a full-width
	 * colon.
	 */
	public static final String eyeBroadcastOn = "电子眼_设置：电子眼播报_开";
	public static final String eyeBroadcastOff = "电子眼_设置：电子眼播报_关";
	public static final String eyeSpeedLimitOn = "电子眼_设置：限速电子眼_开";
	public static final String eyeSpeedLimitOff = "电子眼_设置：限速电子眼_关";
	public static final String eyeTrafficLightOn = "电子眼_设置：红绿灯照相_开";
	public static final String eyeTrafficLightOff = "电子眼_设置：红绿灯照相_关";
	public static final String eyeMonitorOn = "电子眼_设置：电子监控_开";
	public static final String eyeMonitorOff = "电子眼_设置：电子监控_关";
	public static final String eyeOtherAlertOn = "电子眼_设置：其他警示播报_开";
	/**
	 * Closes the six camera setting pairs, each with its own on and off constant.
	 */
	public static final String eyeOtherAlertOff = "电子眼_设置：其他警示播报_关";
	// 电子眼 列表:添加电子眼"
	public static final String eyeListAddButton = "电子眼列表：添加电子眼按钮";
	// 电子眼 列表:确认添加按钮
	public static final String eyeListConfirmAddButton = "电子眼列表：确认添加按钮";
	// 电子眼列表：编辑按钮
	public static final String eyeListEditButton = "电子眼列表：电子眼编辑按钮";
	// 电子眼列表：看地图按钮
	public static final String eyeListMapButton = "电子眼列表：电子眼看地图按钮";

	// 电子眼 查看地图：编辑按钮
	public static final String eyeMapEditButton = "电子眼查看地图：编辑按钮";

	// 查看地图：删除按钮
	public static final String eyeMapDeleteButton = "电子眼查看地图：删除按钮";

	// -------------------我的------------
	// 设置
	public static final String mineSettings = "我的_设置";
	// 路况概览
	public static final String mineTrafficOverview = "我的_路况概览";
	// 头像: 头像-基本信息
	public static final String mineAvatar = "我的_头像";
	// 积分
	public static final String mineCredits = "我的_积分";
	// 收藏
	public static final String mineFavorite = "我的_收藏";
	// 路况订阅
	public static final String mineTrafficSubscribe = "我的_路况订阅";
	// 消息盒子
	public static final String mineMessageBox = "我的_消息盒子";
	// 下载数据
	public static final String mineDownloadData = "我的_下载数据";
	// 精选车品
	public static final String mineSelectedCarGoods = "我的_精选车品";
	// 关于
	public static final String mineAbout = "我的_关于";
	// 违章
	public static final String mineViolation = "我的_违章";
	/**
	 * The text includes full-width quotation marks around a plus sign. Match it character for
	 * character.
	 */
	public static final String mineViolationAddQuery = "我的_违章_“+”_查询";
	// 我的_区域限行
	public static final String mineAreaRestriction = "我的_区域限行";
	// 积分-去兑换
	public static final String exchange = "去兑换";
	// 积分
	public static final String naviKilometerTask = "每导航一公里任务";
	// 积分
	public static final String claimNaviPoints = "领取导航积分";

	// 其他项 设置 欢迎语音： 开、关
	public static final String settingsWelcomeVoiceOn = "设置_欢迎语音：开";
	/**
	 * Settings toggles follow 设置_, the setting name, a full-width colon, and 开 or 关.
	 */
	public static final String settingsWelcomeVoiceOff = "设置_欢迎语音：关";
	// 主地图语音播报
	public static final String settingsMainMapVoiceOn = "设置_主地图语音播报：开";
	public static final String settingsMainMapVoiceOff = "设置_主地图语音播报：关";
	// 导航语音播报
	public static final String settingsNaviVoiceOn = "设置_导航语音播报：开";
	public static final String settingsNaviVoiceOff = "设置_导航语音播报：关";
	// 步行导航语音播报：开、关
	public static final String settingsWalkVoiceOn = "设置_步行导航语音播报：开";
	public static final String settingsWalkVoiceOff = "设置_步行导航语音播报：关";
	// 导航播报模式
	public static final String settingsNaviBroadcastSimple = "设置_导航播报模式：简单";
	/**
	 * Settings-screen broadcast modes. They use the same three values as the in-navigation
	 * naviBroadcast labels.
	 */
	public static final String settingsNaviBroadcastStandard = "设置_导航播报模式：标准";
	public static final String settingsNaviBroadcastDetailed = "设置_导航播报模式：详细";

	// 昼夜模式
	public static final String settingsDayNightDay = "设置_昼夜模式：白天";
	/**
	 * Settings day/night choices. They mirror the in-navigation set under a different prefix.
	 */
	public static final String settingsDayNightNight = "设置_昼夜模式：夜晚";
	public static final String settingsDayNightAuto = "设置_昼夜模式：自动";
	// 更换车标：节日图标、箭头、3d
	public static final String settingsCarIconHoliday = "设置_更换车标：节日图标";
	/**
	 * Car icon is a three-way choice of holiday icon, arrow or 3d. The 3d spelling is lower-case
	 * here.
	 */
	public static final String settingsCarIconArrow = "设置_更换车标：箭头";
	public static final String settingsCarIcon3D = "设置_更换车标：3d";
	// 导航显示小地图：开、关
	public static final String settingsNaviMiniMapOn = "设置_导航显示小地图：开";
	public static final String settingsNaviMiniMapOff = "设置_导航显示小地图：关";
	// 导航地图自动缩放：开、关
	public static final String settingsNaviAutoZoomOn = "设置_导航地图自动缩放：开";
	public static final String settingsNaviAutoZoomOff = "设置_导航地图自动缩放：关";
	// 双指旋转：开、关
	public static final String settingsTwoFingerRotateOn = "设置_双指旋转：开";
	public static final String settingsTwoFingerRotateOff = "设置_双指旋转：关";
	/**
	 * Weather-alert toggle, one of the settings on/off pairs.
	 */
	public static final String settingsWeatherAlertOn = "设置_显示天气提醒：开";
	public static final String settingsWeatherAlertOff = "设置_显示天气提醒：关";
	// 主地图屏幕常亮：开、关
	public static final String settingsScreenAlwaysOnOn = "设置_主地图屏幕常亮：开";
	public static final String settingsScreenAlwaysOnOff = "设置_主地图屏幕常亮：关";
	// 车机模式：开、关
	public static final String settingsCarModeOn = "设置_车机模式：开";
	/**
	 * Car mode off, paired with settingsCarModeOn.
	 */
	public static final String settingsCarModeOff = "设置_车机模式：关";
	// 数据存储目录
	public static final String settingsDataStorageDir = "设置_数据存储目录";
	/**
	 * These three values repeat settingsDataStorageDir's text and add a full-width colon and the
	 * chosen location. The bare label covers opening the setting itself.
	 */
	public static final String settingsDataStorageInternal = "设置_数据存储目录：内置卡";
	public static final String settingsDataStorageExternal = "设置_数据存储目录：外置卡";
	/**
	 * The custom directory option, the third storage choice.
	 */
	public static final String settingsDataStorageCustom = "设置_数据存储目录：自定义";
	// 接收推送：开、关
	public static final String settingsPushOn = "设置_接收推送：开";
	public static final String settingsPushOff = "设置_接收推送：关";
	// 在线算路优先：开、关
	public static final String settingsOnlineRouteFirstOn = "设置_在线算路优先：开";
	/**
	 * The last settings toggle pair in this group.
	 */
	public static final String settingsOnlineRouteFirstOff = "设置_在线算路优先：关";

	// ---------数据管理器-------------------
	// 1. 城市列表入口
	public static final String cityListEntry = "城市列表入口";
	// 2.下载管理入口
	public static final String downloadManagerEntry = "下载管理入口";
	// 3. 分省数据下载
	public static final String provinceDataDownload = "分省数据下载：";
	// 4. 全局按钮：全部暂停
	public static final String globalButtonPauseAll = "全局按钮：全部暂停";
	// 4. 全局按钮：全部开始
	public static final String globalButtonStartAll = "全局按钮：全部开始";
	// 4. 全局按钮：全部更新
	public static final String globalButtonUpdateAll = "全局按钮：全部更新";
	// 5. 数据长按删除
	public static final String dataLongPressDelete = "数据长按删除";

	/**
	 * Ends with an ASCII colon, so text appended after it follows without a space.
	 */
	public static final String naviVoicePrefix = "导航语音:";

	// --------------------- 广告
	public static final String routePlanAd = "路线规划_广告";
	/**
	 * The ad prefixes end in an ASCII colon, while routePlanAd is a complete label with no
	 * separator.
	 */
	public static final String homeAdPrefix = "首页_广告:";
	public static final String mineAdPrefix = "我的_广告:";
	public static final String searchAdPrefix = "搜索_广告:";
	// walk_plan 步行规划
	// 步行_分段浏览
	public static final String walkSegmentBrowse = "步行_分段浏览";
	// 步行_模拟导航
	public static final String walkSimulateNavi = "步行_模拟导航";
	// 步行_路线详情
	public static final String walkRouteDetail = "步行_路线详情";
	// 步行_路线详情_查看返程
	public static final String walkRouteDetailReturn = "步行_路线详情_查看返程";
	// 步行_路线详情_导航
	public static final String walkRouteDetailNavi = "步行_路线详情_导航";
	// 步行_路线规划_家
	public static final String walkRoutePlanHome = "步行_路线规划_家";
	// 步行_路线规划_公司
	public static final String walkRoutePlanCompany = "步行_路线规划_公司";
	// --------------------- 步行导航
	// 步行导航_工具
	public static final String walkNaviTools = "步行导航_工具";
	// 步行导航_实时路况：开
	public final static String walkNaviRealTimeTrafficOn = "步行导航_实时路况：开";

	// 步行导航_实时路况：关
	public final static String walkNaviRealTimeTrafficOff = "步行导航_实时路况：关";
	// 即时生效
	public final static String immediateOn = "开（即时生效）";
	/**
	 * A standalone suffix phrase. The walking broadcast and day/night labels below already embed
	 * the same （即时生效） text inline.
	 */
	public final static String immediateOff = "关（即时生效）";

	// 步行导航_指南针：3D
	public final static String walkNaviCompass3D = "步行导航_指南针：3D";
	// 步行导航_指南针：2D
	public final static String walkNaviCompass2D = "步行导航_指南针：2D";
	// 步行导航_工具_步行播报：开（即时生效）
	public final static String walkNaviBroadcastOn = "步行导航_工具_步行播报：开（即时生效）";
	// 步行导航_工具_步行播报：关（即时生效）
	public final static String walkNaviBroadcastOff = "步行导航_工具_步行播报：关（即时生效）";

	// 步行导航_工具_昼夜模式：白天（即时生效）
	public final static String walkNaviDayNightDay = "步行导航_工具_昼夜模式：白天（即时生效）";
	// 步行导航_工具_昼夜模式：夜晚（即时生效）
	public final static String walkNaviDayNightNight = "步行导航_工具_昼夜模式：夜晚（即时生效）";
	// 步行导航_工具_昼夜模式：自动（即时生效）
	public final static String walkNaviDayNightAuto = "步行导航_工具_昼夜模式：自动（即时生效）";

	// ---------生成家公司路况订阅

	// 生成家公司路况订阅弹窗：不再提示
	public static final String subscribePopupNoMore = "生成家公司路况订阅弹窗：不再提示";
	// 生成家公司路况订阅弹窗：生成
	public static final String subscribePopupGenerate = "生成家公司路况订阅弹窗：生成";
	// 每天新增路况订阅记录数
	public static final String dailyNewSubscribeCount = "每天新增路况订阅记录数";

	// ---------- 数据同步 ------------
	// 数据同步_手机入口（手机）
	public static final String dataSyncPhoneEntry = "数据同步_手机入口（手机）";
	// 数据同步_打开手机热点（手机）
	public static final String dataSyncPhoneHotspot = "数据同步_打开手机热点（手机）";
	// 数据同步_发送（手机）
	public static final String dataSyncPhoneSend = "数据同步_发送（手机）";
	// 数据同步_车机入口（车机）
	public static final String dataSyncCarEntry = "数据同步_车机入口（车机）";
	// 数据同步_USB方式（车机）
	public static final String dataSyncCarUsb = "数据同步_USB方式（车机）";
	// 数据同步_wifi热点方式（车机）
	public static final String dataSyncCarWifi = "数据同步_wifi热点方式（车机）";

	// ---------- 微信互联 ------------
	// 微信互联_成功绑定
	public static final String wechatBindSuccess = "微信互联_成功绑定";
	// 微信互联_解绑账号
	public static final String wechatUnbind = "微信互联_解绑账号";

	// ---------- 微信点击记录同步 ------------
	// 微信互联_点击记录查看地图
	public static final String wechatRecordViewMap = "微信互联_点击记录查看地图";
	// 微信互联_点击记录到这去
	public static final String wechatRecordGoHere = "微信互联_点击记录到这去";
	// 微信互联_删除记录
	public static final String wechatRecordDelete = "微信互联_删除记录";

	// ---------- 用户账号类 ----------
	// 账号登陆
	public static final String loginAccount = "账号登录";
	// 短信验证登录
	public static final String loginSms = "短信验证登录";
	// 快速注册
	public static final String register = "快速注册";
	// 找回密码
	public static final String forgotPassword = "找回密码";
	// 设置头像
	public static final String setAvatar = "设置头像";
	// 设置昵称
	public static final String setNickname = "设置昵称";
	// 设置性别
	public static final String setGender = "设置性别";
	// 设置生日
	public static final String setBirthday = "设置生日";
	// 绑定邮箱
	public static final String bindEmail = "绑定邮箱";
	// 绑定手机
	public static final String bindPhone = "绑定手机";
	// 修改绑定邮箱
	public static final String changeBindEmail = "修改绑定邮箱";
	// 修改绑定手机
	public static final String changeBindPhone = "修改绑定手机";
	// 绑定微信
	public static final String bindWechat = "绑定微信";
	// 修改密码
	public static final String changePassword = "修改密码";
	
	// ---------- 首页 ----------
	// 点击立即添加
	public static final String homeAddNow = "首页_点击立即添加";
	
	
	// ---------- 路线规划 ----------
	// 点击车辆参数设置
	public static final String routePlanTruckParamSetting = "路线规划_货车避让限行-点击车辆参数设置";
	
	
	// ---------- 我的汽车 ----------
	// 点击我的汽车
	public static final String mineMyCar = "我的_点击我的汽车";
	// 添加车辆
	public static final String addCar = "添加车辆";
	
	
	
	/**货车规划-选择页面*/
	// 查看详情
	public static final String routeSelectViewDetail = "路线选择_点击查看详情";
	// 货车区域限行
	public static final String routeSelectTruckAreaRestriction = "路线选择_点击货车区域限行";
	
	/**
	 * Different text from mineAreaRestriction (我的_区域限行), so the two are recorded under separate
	 * names.
	 */
	public static final String mineAreaRestrictionClick = "我的_点击区域限行";
	
	
	
	/**
	 * 需求文档 列表-搜索界面-顶部搜索框各事件
	 */
	public static final String onlineSearch = "在线搜索";
	/**
	 * An ASCII id kept beside the Chinese onlineSearch label. Use the value exactly as written.
	 */
	public static final String onlineSearchDoc = "ument_search_online";
	
	public static final String offlineSearch = "离线搜索";
	/**
	 * The ASCII companion to offlineSearch, built the same way as onlineSearchDoc.
	 */
	public static final String offlineSearchDoc = "ument_search_offline";
	
	
	/**
	 * 需求文档 话题 search reslut 界面可输入的搜索规则
	 */
	public static final String searchRules = "search_rules";
	
	
	
	
	// 事件分类
	public static final String eventMap = "map";

	/**
	 * Category ids are short lower-case ASCII words, unlike the Chinese action labels above.
	 */
	public static final String eventRoute = "route"; 
	
	public static final String eventAvoid = "avoid";
	
	/**
	 * Walking categories add a walk_ prefix to the driving name, as eventWalkNavi does below.
	 */
	public static final String eventWalkRoute = "walk_route";

	public static final String eventNavi = "navi";
	public static final String eventWalkNavi = "walk_navi";

	public static final String eventPoi = "poi";
	public static final String eventSearch = "search";

	/**
	 * Spelled as shown. Any string compared against it must use this exact text.
	 */
	public static final String eventSearchResult = "searchreslut";

	public static final String eventNearby = "nearby";
	public static final String eventNaviSearch = "navisearch";
	public static final String eventPush = "push"; 
	public static final String eventRouteFailed = "routefailed";
	public static final String eventCamera = "camera";
	public static final String eventFavorite = "favorite";
	public static final String eventUser = "user";
	public static final String eventCredit = "credit";
	public static final String eventSetting = "setting";
	public static final String eventData = "data";
	public static final String eventAd = "ad";
	/**
	 * The only category id containing a space. Code that splits or trims ids on spaces would treat
	 * it differently.
	 */
	public static final String eventTrafficReminder = "traffic reminder";
	public static final String eventDataSync = "data_syn";
	public static final String eventWechatLink = "wechat_link";
	public static final String eventUserLogin = "user_login";
	/**
	 * The two truck ids end in _event, unlike the other category ids.
	 */
	public static final String eventTruckManager = "truck_manager_event";
	/**
	 * The last category id. Like the rest, it is a plain lower-case ASCII literal.
	 */
	public static final String eventTruckNavi = "truck_navi_event";
}
