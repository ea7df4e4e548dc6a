/*
 * Keeps home, company and plain favorite markers on parking overlays in step with favorite
 * changes. A listener registered in the constructor takes each FavoriteEvent, records its mode,
 * removes and/or adds markers, and then sends a home or company event. Every woven method here
 * (setMode, sendListener, sendHomeListener, sendCompanyListener, addMessage, deleteMessage,
 * setShowFav) builds a join point and a closure holding its arguments and hands both to
 * ControllerAspect. The real work sits in the matching static method, which runs only when that
 * closure runs. The showFav flag, set the same way, decides whether the add paths put markers on
 * overlays.
 */
package com.ellaza.android.controller;

import com.ellaza.android.config.PanelPrefs;
import com.ellaza.android.intermediate.aop.ControllerAspect;
import com.ellaza.android.intermediate.aop.ControllerProxy;
import com.ellaza.android.mapbarmap.core.EventManager;
import com.ellaza.android.mapbarmap.db.FavoriteEvent;
import com.ellaza.android.mapbarmap.db.FavoriteProviderUtil;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.manager.overlay.poi.ParkingOverlayManager;
import com.ellaza.android.query.bean.POIType;
import com.ellaza.android.query.bean.Poi;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@ControllerProxy
public class FavoriteOverlayController {
    /**
     * Join point descriptions, one per woven method, built once by initStaticParts from the static
     * initializer. Every makeJP call below reuses one of them.
     */
    private static JoinPoint.StaticPart setModeStaticPart = null;
    private static JoinPoint.StaticPart sendListenerStaticPart = null;
    private static JoinPoint.StaticPart sendHomeStaticPart = null;
    private static JoinPoint.StaticPart sendCompanyStaticPart = null;
    private static JoinPoint.StaticPart addMessageStaticPart = null;
    private static JoinPoint.StaticPart deleteMessageStaticPart = null;
    private static JoinPoint.StaticPart setShowFavStaticPart = null;
    
    /**
     * Mode of the last handled event. It is written only by applyMode and stays null until that
     * first runs.
     */
    private FavoriteEvent.EventMode mode;
    /**
     * Overlay for plain favorites, flag 3.
     */
    private ParkingOverlayManager otherOverlay;
    
    /**
     * True from the constructor and changed only through setShowFav. It is read by applyAddMessage
     * and not by applyDeleteMessage.
     */
    private boolean showFav;

    static {
        initStaticParts();
    }

    /**
     * Each static part records the method name, declaring type, parameter types and names, and
     * return type, which the aspect can read from the join point.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("OverlaySetController.java", FavoriteOverlayController.class);
        setModeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMode", "com.ellaza.android.controller.OverlaySetController",
                "com.ellaza.android.mapbarmap.db.FavoriteEvent$EventMode", "mode", "", "void"), 76);
        sendListenerStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "sendListener", "com.ellaza.android.controller.OverlaySetController", "int",
                "categoryFlag", "", "void"), 85);
        sendHomeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "sendFavoriteHomeListener",
                "com.ellaza.android.controller.OverlaySetController", "", "", "", "void"), 100);
        sendCompanyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "sendFavoriteCompanyListener",
                "com.ellaza.android.controller.OverlaySetController", "", "", "", "void"), 107);
        addMessageStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addMessage", "com.ellaza.android.controller.OverlaySetController",
                "int:com.ellaza.android.query.bean.Poi:com.ellaza.android.query.bean.Poi$Key", "categoryFlag:poi:key",
                "", "void"), 111);
        deleteMessageStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteMessage", "com.ellaza.android.controller.OverlaySetController",
                "int:com.ellaza.android.query.bean.Poi:com.ellaza.android.query.bean.Poi$Key", "categoryFlag:poi:key",
                "", "void"), 134);
        setShowFavStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setmIsShowFav", "com.ellaza.android.controller.OverlaySetController",
                "boolean", "mIsShowFav", "", "void"), 158);
    }

    /**
     * favoriteListener is declared further down but is already set here, because instance
     * initializers run before the constructor body. Registering it is what routes favorite events
     * into handleEvent.
     */
    public FavoriteOverlayController() {
        super();
        otherOverlay = ParkingOverlayManager.getNormal();
        homeOverlay = ParkingOverlayManager.getCompany();
        companyOverlay = ParkingOverlayManager.getCompany();
        defaultOverlay = ParkingOverlayManager.getList();
        showFav = true;
        FavoriteProviderUtil.addFavoriteListeners(favoriteListener);
    }
    public FavoriteEvent.EventMode getMode() {
        return mode;
    }

    private ParkingOverlayManager homeOverlay;
    private ParkingOverlayManager companyOverlay;
    private ParkingOverlayManager defaultOverlay;
    /**
     * Raw GenericListener: onEvent casts every info to FavoriteEvent, so any other event type
     * would throw ClassCastException.
     */
    private Listener.GenericListener<FavoriteEvent> favoriteListener = new Listener.GenericListener() {
        @Override
        public void onEvent(BaseEventInfo info) {
            handleEvent((FavoriteEvent) info);
        }
        public void handleEvent(FavoriteEvent o) {
            FavoriteEvent event = o;
            FavoriteEvent.EventMode mode = event.getEventMode();
            Poi newPoi = event.getNewPoi();
            Poi.Key oldKey = event.getOldKey();
            int categoryFlag = event.getCategoryFlag();
            // newPoi must be non-null for every mode, DELETE included, because getPOITags is
            // called on it.
            newPoi.getPOITags();
            // Example for UPDATE with flag 1: mode becomes UPDATE, the home marker under oldKey is
            // removed, the overlay is cleared and newPoi is added with category 3, and the home
            // event is sent. A mode other than these three skips straight to sendListener.
            if(FavoriteEvent.EventMode.ADD == mode) {
                setMode(FavoriteEvent.EventMode.ADD);
                addMessage(categoryFlag, newPoi, oldKey);
            }else if(FavoriteEvent.EventMode.DELETE == mode) {
                setMode(FavoriteEvent.EventMode.DELETE);
                deleteMessage(categoryFlag, newPoi, oldKey);
            }else if(FavoriteEvent.EventMode.UPDATE == mode) {
                setMode(FavoriteEvent.EventMode.UPDATE);
                // The delete comes before the add so the marker under the old key is gone before
                // the new one is placed.
                deleteMessage(categoryFlag, newPoi, oldKey);
                addMessage(categoryFlag, newPoi, oldKey);
            }
            // Runs for every mode. Only flags 1 and 2 lead to an event.
            sendListener(categoryFlag);
        }
    };
    
    /**
     * Pattern shared by the woven methods: makeJP records this and the boxed arguments, the
     * closure gets the same values plus the join point, and weaveJoinPoint receives the linked
     * join point. The body runs only if the aspect proceeds. Any throwable passes through rethrow
     * unchanged.
     */
    private void sendListener(int categoryFlag) {
        try {
            JoinPoint point = Factory.makeJP(sendListenerStaticPart, this, this, Conversions.intObject(categoryFlag));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, Conversions.intObject(categoryFlag), point};
            aspect.weaveJoinPoint(new DispatchListenerClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Flag 1 sends the home event and 2 the company event. Flag 3 or any other value sends
     * nothing.
     */
    static final void dispatchListener(FavoriteOverlayController controller, int categoryFlag, JoinPoint point) {
        if(categoryFlag == 1) {
            // 家
            controller.sendHomeListener();
        }else if(categoryFlag == 2) {
            // 公司
            controller.sendCompanyListener();
        }
    }
    
    /**
     * mode changes only when SetModeClosure runs applyMode, so it depends on the aspect
     * proceeding.
     */
    public void setMode(FavoriteEvent.EventMode mode) {
        try {
            JoinPoint point = Factory.makeJP(setModeStaticPart, this, this, mode);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, mode, point};
            aspect.weaveJoinPoint(new SetModeClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void applyMode(FavoriteOverlayController controller, FavoriteEvent.EventMode mode, JoinPoint point) {
        controller.mode = mode;
    }

    public void sendHomeListener() {
        try {
            JoinPoint point = Factory.makeJP(sendHomeStaticPart, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, point};
            aspect.weaveJoinPoint(new SendHomeClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of sendHomeListener: posts one fixed code to the EventManager singleton's cycle.
     */
    static final void sendHomeCycleEvent(FavoriteOverlayController controller, JoinPoint point) {
        EventManager.getInstance().sendToCycle(100028);
    }

    private void sendCompanyListener() {
        try {
            JoinPoint point = Factory.makeJP(sendCompanyStaticPart, this, this);
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, point};
            aspect.weaveJoinPoint(new SendCompanyClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of sendCompanyListener; posts the company code the same way.
     */
    static final void sendCompanyCycleEvent(FavoriteOverlayController controller, JoinPoint point) {
        EventManager.getInstance().sendToCycle(100029);
    }
    
    /**
     * 添加标注
     * 
     * @param categoryFlag 类型标致
     */
    public void addMessage(int categoryFlag, Poi poi, Poi.Key key) {
        try {
            // With three arguments the join point takes an Object array. The closure array then
            // appends the join point in the order AddMessageClosure reads it.
            JoinPoint point = Factory.makeJP(addMessageStaticPart, this, this,
                    new Object[]{Conversions.intObject(categoryFlag), poi, key});
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, Conversions.intObject(categoryFlag), poi, key, point};
            aspect.weaveJoinPoint(new AddMessageClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Body of addMessage. Home and company share one overlay, which is cleared first and then
     * holds the new marker and the other one's stored entry. With showFav false, the old markers
     * are removed and none is added. Flag 3
     * appends without clearing, and only while PanelPrefs.isFavorite() is true. Other flags are
     * ignored. The POI's category is changed in place, and key is not read.
     */
    static final void applyAddMessage(FavoriteOverlayController controller, int categoryFlag, Poi poi, Poi.Key key,
            JoinPoint point) {
        // Example, flag 2 with showFav true: the company overlay is emptied, poi gets category 3
        // and is added, then the stored home entry (flag 1) is queried and, if present and
        // available, tagged HOME and added.
        if (categoryFlag == 1) {
            // 家
            controller.homeOverlay.clearPois();
            // Set before the showFav check, so the category changes even when nothing is added.
            poi.setCategory(3);
            if (controller.showFav) {
                controller.homeOverlay.addPoi(poi);
                Poi company = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 2, true);
                // A null or unavailable stored entry is skipped, leaving only the new marker.
                if (company != null && company.isAvailable()) {
                    company.getPOITags().add(POIType.COMPANY);
                    controller.companyOverlay.addPoi(company);
                }
            }
        } else if (categoryFlag == 2) {
            // 公司
            controller.companyOverlay.clearPois();
            poi.setCategory(3);
            if (controller.showFav) {
                controller.companyOverlay.addPoi(poi);
                Poi home = FavoriteProviderUtil.queryOftenAddressByTrench(GlobalUtil.getContext(), 1, true);
                if (home != null && home.isAvailable()) {
                    home.getPOITags().add(POIType.HOME);
                    controller.homeOverlay.addPoi(home);
                }
            }
        } else if (categoryFlag == 3) {
            // 普通收藏点
            if (true == PanelPrefs.isFavorite()) {
                poi.setCategory(1);
                if (controller.showFav) {
                    controller.otherOverlay.addPoi(poi);
                }
            }
        }
    }
    /**
     * 删除标注
     * 
     * @param categoryFlag
     */
    public void deleteMessage(int categoryFlag, Poi poi, Poi.Key key) {
        try {
            JoinPoint point = Factory.makeJP(deleteMessageStaticPart, this, this,
                    new Object[]{Conversions.intObject(categoryFlag), poi, key});
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, Conversions.intObject(categoryFlag), poi, key, point};
            aspect.weaveJoinPoint(new DeleteMessageClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void applyDeleteMessage(FavoriteOverlayController controller, int categoryFlag, Poi poi, Poi.Key key,
            JoinPoint point) {
        // Body of deleteMessage: removal goes by key only, so poi plays no part here, and showFav
        // is ignored, so hidden markers are still removed. Flag 3 also needs
        // PanelPrefs.isFavorite(). Other flags do nothing.
        if (categoryFlag == 1) {
            // 家
            controller.homeOverlay.removePoi(key);
        } else if (categoryFlag == 2) {
            // 公司
            controller.companyOverlay.removePoi(key);
        } else if (categoryFlag == 3) {
            // 普通收藏点
            if (true == PanelPrefs.isFavorite()) {
                controller.otherOverlay.removePoi(key);
            }
        }
    }
    
    /**
     * 是否显示收藏点
     */
    public boolean isShowFav() {
        return showFav;
    }

    /**
     * Body of setShowFav. Markers already on overlays stay until the next add or delete for their
     * flag.
     */
    static final void applyShowFav(FavoriteOverlayController controller, boolean showFav, JoinPoint point) {
        controller.showFav = showFav;
    }
    
    /**
     * 设置是否显示收藏点
     * 
     * @param showFav
     */
    public void setShowFav(boolean showFav) {
        try {
            // The flag is boxed with Conversions.booleanObject for both the join point and the
            // closure. SetShowFavClosure unboxes slot 1.
            JoinPoint point = Factory.makeJP(setShowFavStaticPart, this, this, Conversions.booleanObject(showFav));
            ControllerAspect aspect = ControllerAspect.aspectOf();
            Object[] os = {this, Conversions.booleanObject(showFav), point};
            aspect.weaveJoinPoint(new SetShowFavClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as an unchecked type at call sites, so checked
        // exceptions escape without a throws clause. The RuntimeException return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class InstanceHolder {
        /**
         * Built on first access to InstanceHolder, not when the controller class loads. The
         * constructor is public, so any other instance made with new registers its own listener as
         * well.
         */
        public static final FavoriteOverlayController INSTANCE = new FavoriteOverlayController();
    }
}
