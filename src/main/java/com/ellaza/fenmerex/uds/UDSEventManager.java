/*
 * Turns user actions in the app into tracking events. The event methods first call checkUDS, which
 * requires Configs.UDS_ENABLE and the truck, init-complete and non-debug state held by the
 * UDSManager singleton. Only when it passes does a method hand one of three addEvent overloads a
 * fixed event key, the page the action happened on, and optionally a next page id and a map of
 * details. Numbers and booleans are turned into strings before they go into that map. Callers
 * reach one shared manager through getInstance.
 */
package com.ellaza.fenmerex.uds;

import java.util.HashMap;
import java.util.Map;

public class UDSEventManager {

    /**
     * The JVM initializes this nested class only on the first getInstance call, and class
     * initialization runs once and is thread-safe, so exactly one manager is built without any
     * locking.
     */
    private static final class InstanceHolder {
        public static final UDSEventManager udsEventManager = new UDSEventManager();
    }

    /**
     * Repeated calls return the same object, so callers can use getInstance().addX() freely
     * without holding a reference.
     */
    public static UDSEventManager getInstance() {
        return InstanceHolder.udsEventManager;
    }

    // 记录页面
    public void addPage(final String pageId) {

    }

    // P4001 注册页面
    public void addRegisterNext() {
        // The gate runs before anything else, so when tracking is off no map is built and addEvent
        // is not reached.
        if (checkUDS()){
            addEvent("E0001", "P4001");
        }
    }

    // P4002 登录
    public void addLoginRegister() {
        if (checkUDS()){
            // The three-argument overload is used when the action leads to another page; here it
            // records a move from P4002 to P4001.
            addEvent("E0002", "P4002", "P4001");
        }
    }
    public void addLoginLogin(final boolean isLogin) {
        if (checkUDS()){
            // A new map is built on every call, so details from one event never carry over into
            // the next.
            Map<String, String> params = new HashMap<>();
            // Concatenating with an empty string turns the flag into text, so true is stored as
            // "true" and false as "false".
            params.put("登录状态", "" + isLogin);
            addEvent("E0003", "P4002", "P1001", params);
        }
    }
    public void addLoginSms() {
        if (checkUDS()){
            addEvent("E0004", "P4002", "P4003");
        }
    }
    public void addLoginForget() {
        if (checkUDS()){
            addEvent("E0005", "P4002");
        }
    }
    public void addLoginWechat() {
        if (checkUDS()){
            addEvent("E0006", "P4002");
        }
    }
    public void addLoginBack() {
        if (checkUDS()){
            addEvent("E0007", "P4002");
        }
    }

    // P4003 用户手机号登录
    public void addSmsCaptcha() {
        if (checkUDS()){
            addEvent("E0008", "P4003");
        }

    }
    public void addSmsLogin(final boolean isLogin) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("登录状态", "" + isLogin);
            // Both the page and the next page are P4003 here, so this event stays on the same
            // page.
            addEvent("E0009", "P4003", "P4003", params);
        }

    }
    public void addSmsPhone() {
        if (checkUDS()){
            addEvent("E0010", "P4003", "P4002");
        }
    }

    // P4004 用户收藏
    public void addFavoriteHome(final String adr) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            // HashMap accepts null values, so a null address is stored as a null value under this
            // key rather than throwing.
            params.put("收藏家的地址", adr);
            // An empty next page id is passed because only the four-argument overload takes a
            // detail map, even when the action leads to no other page.
            addEvent("E0011", "P4004", "", params);
        }


    }

    public void addFavoriteCompany(final String adr) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("收藏公司的地址", adr);
            addEvent("E0012", "P4004", "", params);
        }
    }

    public void addFavoriteManager() {
        if (checkUDS()){
            addEvent("E0013", "P4004");
        }
    }
    public void addFavoriteAdd() {
        if (checkUDS()){
            addEvent("E0014", "P4004");
        }
    }

    // P4005 离线数据
    public void addOfflineDataBase() {
        if (checkUDS()){
            addEvent("E0015", "P4005");
        }
    }
    public void addOfflineDataElectron() {
        if (checkUDS()){
            addEvent("E0016", "P4005");
        }
    }

    // P4006 日程提醒
    public void addScheduleSchedule() {
        if (checkUDS()){
            addEvent("E0017", "P4006");
        }
    }
    public void addScheduleFootprint() {
        if (checkUDS()){
            addEvent("E0018", "P4006");
        }
    }
    public void addScheduleTrack() {
        if (checkUDS()){
            addEvent("E0019", "P4006");
        }
    }
    public void addScheduleSetting() {
        if (checkUDS()){
            addEvent("E0020", "P4006");
        }
    }

    // P3001 路线偏好设置
    public void addRouteAvoidCongestion() {
        if (checkUDS()){
            addEvent("E0021", "P3001");
        }
    }
    public void addRouteAvoidHighway() {
        if (checkUDS()){
            addEvent("E0022", "P3001");
        }
    }
    public void addRouteAvoidCharge() {
        if (checkUDS()){
            addEvent("E0023", "P3001");
        }
    }
    public void addRouteAvoidHighwayPriority() {
        if (checkUDS()){
            addEvent("E0024", "P3001");
        }
    }
    public void addRouteAvoidDistancePriority() {
        if (checkUDS()){
            addEvent("E0025", "P3001");
        }
    }
    public void addRouteAvoidFerries() {
        if (checkUDS()){
            addEvent("E0026", "P3001");
        }
    }

    // P3002 路线规划
    public void addRouteMethodChangeTime() {
        if (checkUDS()){
            addEvent("E0027", "P3002");
        }
    }

    public void addRouteMethodEndPoint(final String name,
                                       final String adr,
                                       final int lon,
                                       final int lat) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("终点名称", name);
            params.put("终点地址", adr);
            // The string literal in the middle makes this string concatenation, not integer
            // addition: lon 1163975 and lat 399087 give "1163975,399087". Swapping to lon + lat +
            // "," would sum the numbers first.
            params.put("终点经纬度", lon + "," + lat);
            addEvent("E0029", "P3002", "", params);
        }

    }
    public void addRouteMethodNavi() {
        if (checkUDS()){
            addEvent("E0030", "P3002", "P3003");
        }
    }
    public void addRouteMethodSchedule() {
        if (checkUDS()){
            addEvent("E0031", "P3002");
        }
    }
    /**
     * Unlike the other methods, this one passes the caller's own map reference straight through
     * instead of building a new one, so the caller chooses all the keys.
     */
    public void addRouteMethodRefresh(final Map<String, String> param) {
        if (checkUDS()){
            addEvent("E0032", "P3002", "", param);
        }
    }
    public void addRouteMethodVia(final String name,
                                  final String adr,
                                  final int lon,
                                  final int lat) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("途经点名称", name);
            params.put("途经点地址", adr);
            params.put("途经点经纬度", lon + "," + lat);
            // Uses the same three keys as addGuidVia, so the two events are told apart only by
            // event key and page id.
            addEvent("E0033", "P3002", "", params);
        }

    }
    public void addRouteMethodPreference() {
        if (checkUDS()){
            addEvent("E0034", "P3002", "P3001");
        }
    }
    public void addRouteMethodSelect() {
        if (checkUDS()){
            addEvent("E0035", "P3002");
        }
    }


    // P3003 实时导航
    public void addGuidReRoute() {
        if (checkUDS()){
            addEvent("E0036", "P3003");
        }
    }
    public void addGuidRefresh() {
        if (checkUDS()){
            addEvent("E0037", "P3003");
        }
    }

    public void addGuidExit(final String type) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("退出方式", type);
            addEvent("E0038", "P3003", "", params);
        }
    }
    public void addGuidSetting() {
        if (checkUDS()){
            addEvent("E0039", "P3003");
        }
    }

    /**
     * Same fields and coordinate format as addRouteMethodVia, but logged against P3003 under its
     * own event key.
     */
    public void addGuidVia(final String name,
                           final String adr,
                           final int lon,
                           final int lat) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("途经点名称", name);
            params.put("途经点地址", adr);
            params.put("途经点经纬度", lon + "," + lat);
            addEvent("E0040", "P3003", "", params);
        }
    }

    public void addGuidEnd(final String name,
                           final String adr,
                           final int lon,
                           final int lat) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("终点名称", name);
            params.put("终点地址", adr);
            params.put("终点经纬度", lon + "," + lat);
            addEvent("E0041", "P3003", "", params);
        }
    }

    // P2001 搜索
    public void addSearchSearch(final String inputText) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("搜索内容", inputText);
            // The next page P2003 is recorded together with the typed text, linking the search to
            // the page it leads to.
            addEvent("E0043", "P2001", "P2003", params);
        }
    }
    public void addSearchHistory(final String keyword) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("选择的内容", keyword);
            addEvent("E0044", "P2001", "P2007", params);
        }
    }
    public void addSearchCategory(final String category) {
        if (checkUDS()){
            Map<String, String> params = new HashMap<>();
            params.put("分类记录", category);
            addEvent("E0045", "P2001", "", params);
        }
    }
    public void addSearchCleanHistory() {
        if (checkUDS()){
            addEvent("E0046", "P2001");
        }
    }

    // P2002 输入提示
    public void addSearchSuggest(final String keyword) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("推荐内容", keyword);
            addEvent("E0047", "P2002", "P2007", param);
        }

    }
    public void addSearchSuggestGo() {
        if (checkUDS()){
            addEvent("E0048", "P2002", "P3002");
        }
    }

    // P2003 搜索结果页
    public void addSearchResultMapSelect() {
        if (checkUDS()){
            addEvent("E0049", "P2003", "P3002");
        }

    }
    public void addSearchResultMapGo(final String name) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("选择内容", name);
            addEvent("E0050", "P2003", "P3002", param);
        }
    }
    public void addSearchResultGo() {
       if (checkUDS()){
            addEvent("E0053", "P2004", "P3002");
        }
    }

    // P2005 周边搜索结果页

    public void addSearchNearbySelect(final String category) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("分类记录", category);
            addEvent("E0054", "P2005", "", param);
        }
    }

    // P2006 续航导航
    public void addSearchNaviGas() {
        if (checkUDS()){
            // No details are passed, yet the three-argument overload is called with an empty next
            // page id; the event's key and page are the same as they would be with the
            // two-argument form.
            addEvent("E0056", "P2006", "");
        }
    }
    public void addSearchNaviCarSevice() {
        if (checkUDS()){
            addEvent("E0057", "P2006", "");
        }
    }
    public void addSearchNaviService() {
        if (checkUDS()){
            addEvent("E0058", "P2006", "");
        }
    }

    // P2007 搜索结果详情页
    public void addSearchResultDetailGo() {
        if (checkUDS()){
            addEvent("E0059", "P2007", "P3002");
        }
    }
    public void addSearchResultDetailNavi() {
        if (checkUDS()){
            addEvent("E0060", "P2007", "P3003");
        }
    }
    public void addSearchResultDetailFavorite() {
        if (checkUDS()){
            addEvent("E0061", "P2007");
        }
    }
    public void addSearchResultDetailNearby() {
        if (checkUDS()){
            addEvent("E0062", "P2007", "P2005");
        }
    }

    // P2008 路线管理
    public void addRouteManagerSearch(final String val) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("搜索内容", val);
            addEvent("E0064", "P2008", "P2003", param);
        }
    }
    public void addRouteManagerMapSelect() {
        if (checkUDS()){
            addEvent("E0065", "P2008");
        }
    }
    public void addRouteManagerFavorite() {
        if (checkUDS()){
            addEvent("E0066", "P2008");
        }
    }
    public void addRouteManagerLocation() {
        if (checkUDS()){
            addEvent("E0067", "P2008");
        }
    }
    public void addRouteManagerHistory(final String name,
                                       final String adr,
                                       final int lon,
                                       final int lat) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("名称", name);
            param.put("地址", adr);
            param.put("经纬度", lon + "," + lat);
            // These keys have no start, via or end prefix, unlike the other coordinate events, so
            // queries over history picks must use these plain names.
            addEvent("E0068", "P2008", "P3002", param);
        }
    }

    // P1001 浏览页
    public void addBrowseTruck(final String type) {
       if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("货车类型", type);
            addEvent("E0069", "P1001", "", param);
        }
    }
    public void addBrowseTool() {
        if (checkUDS()){
            addEvent("E0070", "P1001", "P1002");
        }
    }
    public void addBrowseSearch() {
        if (checkUDS()){
            addEvent("E0071", "P1001", "P2001");
        }
    }
    public void addBrowseNearby() {
        if (checkUDS()){
            addEvent("E0072", "P1001", "P2005");
        }
    }
    public void addBrowseRoute() {
        if (checkUDS()){
            addEvent("E0073", "P1001", "P2008");
        }
    }

    // P1002 工具栏
    public void addToolsFavorite(final String val) {
        // The state string is stored exactly as passed in; any format it has is decided by the
        // caller.
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("状态", val);
            addEvent("E0074", "P1002", "", param);
        }
    }
    public void addToolsRestriction(final String val) {
        if (checkUDS()){
            Map<String, String> param = new HashMap<>();
            param.put("状态", val);
            addEvent("E0075", "P1002", "", param);
        }
    }
    public void addToolsSafetyCall() {
       if (checkUDS()){
            addEvent("E0076", "P1002");
        }
    }
    public void addToolsTrack() {
        if (checkUDS()){
            addEvent("E0077", "P1002");
        }
    }
    public void addToolsReport() {
        if (checkUDS()){
            addEvent("E0078", "P1002");
        }
    }

    /**
     * The three overloads differ only in how much they take: key and page; key, page and next
     * page; or all of these plus details.
     */
    private void addEvent(String key, String pageId) {
    }

    private void addEvent(String key, String pageId, String nextPageId) {
    }

    /**
     * The only overload with a detail map, so any event that carries details must supply a next
     * page id too, even an empty one.
     */
    private void addEvent(String key, String pageId, String nextPageId, Map<String, String> param) {
    }

    /**
     * The && chain short-circuits left to right: with UDS_ENABLE false the UDSManager singleton is
     * never consulted. Every condition must hold: enabled, truck, init complete and debug false
     * all give true, but the same state with debug true gives false.
     */
    private boolean checkUDS() {
        return Configs.UDS_ENABLE && UDSManager.getInstance().isTruck() && UDSManager.getInstance().isInitComplete() && !UDSManager.getInstance().isDebug();
    }

}
