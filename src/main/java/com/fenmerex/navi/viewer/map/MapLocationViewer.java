/*
 * Shows the map's my-location button, whose background matches the current map lock mode, and
 * changes that mode when the button is tapped. The constructor takes the lock manager singleton,
 * then hands the new instance to MapLocationViewerAspect, which registers receivers so that event
 * 100025 calls onRegulationChanged and event 100021 calls onRefresh. appear binds the button the
 * first time, loads the three mode drawables when the view is set up, then refreshes the icon and
 * visibility. A tap moves LOCK to HEAD_UP_3D, and both UNLOCK and HEAD_UP_3D to LOCK, sending the
 * new mode to both the map controller and the navigation state manager.
 */
package com.fenmerex.navi.viewer.map;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.adapter.FootprintDeleter;
import com.valmetec.android.anno.Monitor;
import com.valmetec.android.anno.PageMonitor;
import com.valmetec.android.anno.PageProcess;
import com.ellaza.android.controller.AnnotationPanelController;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.manager.MapLockManager;
import com.ellaza.android.mapbarmap.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自车定位标
 */
public class MapLocationViewer extends MapOverlayViewer implements View.OnClickListener {
    /**
     * Read by updateLockIcon and onClick to learn the current mode; this class changes the mode
     * only through the map controller and state manager, not through this field.
     */
    private final MapLockManager lockManager;

    /**
     * Assigned only in appear's isInitViewer branch; setLocationIcon dereferences it, so icon
     * updates must not run before that branch.
     */
    Button locationButton;

    /**
     * Null until appear's isInitView branch loads them; setLocationIcon ignores null, so earlier
     * icon updates leave the background unchanged.
     */
    private Drawable lockDrawable;
    private Drawable unlockDrawable;
    private Drawable headUpDrawable;
    private LinearLayout.LayoutParams layoutParams;
    private Resources resources;

    /**
     * Static join point for this constructor, built once and passed to the aspect on every
     * construction.
     */
    private static final JoinPoint.StaticPart initializationJoinPoint = new Factory("MapLocationViewer.java", MapLocationViewer.class)
            .makeSJP("initialization", new Factory("MapLocationViewer.java", MapLocationViewer.class)
                    .makeConstructorSig("1", "com.fenmerex.navi.viewer.map.MapLocationViewer", "", "", ""), 0);

    public MapLocationViewer() {
        lockManager = MapLockManager.getInstance();
        // The aspect sets up the sub viewers and event handlers once construction has finished.
        MapLocationViewerAspect.getInstance().onViewerCreated(Factory.makeJP(initializationJoinPoint, this, this));
    }

    @Override
    public void appear() {
        // First-time binding also caches resources, which the drawable loading below relies on.
        if (isInitViewer()) {
            locationButton = (Button) getContentView().findViewById(R.id.btn_map_my_location);
            locationButton.setOnClickListener(this);
            resources = getContext().getResources();
        }
        if (isInitView()) {
            if (isLandscape()) {
                lockDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location_portrait);
                unlockDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location2_portrait);
                headUpDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_map_3d_bule_portrait);

            } else {
                lockDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location_portrait);
                unlockDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_location2_portrait);
                headUpDrawable = resources.getDrawable(R.drawable.fdnavi_fdmap_btn_map_3d_bule_portrait);

            }
            // The icon is set as soon as the drawables exist; onRegulationChanged repeats it and
            // also makes the content view visible.
            updateLockIcon();
            onRegulationChanged();

        }

    }

    /**
     * The aspect registers a receiver for this same id 100025 with page START, and that receiver
     * calls this method.
     */
    @Monitor(page = @PageMonitor(PageProcess.START), value = 100025)
    public void onRegulationChanged() {
        updateLockIcon();
        setViewVisible(true);
    }

    /**
     * Target of event 100021 through the aspect's second receiver; it currently does nothing.
     */
    @Monitor(100021)
    public void onRefresh() {
    }

    private void setViewVisible(boolean value) {
        getContentView().setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * If the mode matches none of the three values, the button keeps whatever background it
     * already had.
     */
    private void updateLockIcon() {
        if (lockManager.getLockMode() == LockMapMode.LOCK) {
            setLocationIcon(lockDrawable);
        } else if (lockManager.getLockMode() == LockMapMode.UNLOCK) {
            setLocationIcon(unlockDrawable);
        } else if (lockManager.getLockMode() == LockMapMode.HEAD_UP_3D) {
            setLocationIcon(headUpDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_map_my_location:
                // Lock-show info is set on every tap, whichever mode transition follows.
                AnnotationPanelController.InstanceHolder.instance.setLockShowInfo(true);
                // LOCK goes to HEAD_UP_3D; for example, tapping twice from LOCK goes to HEAD_UP_3D
                // and then back to LOCK.
                if (lockManager.getLockMode() == LockMapMode.LOCK) {
                    MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.HEAD_UP_3D);
                    NaviStateManager.getInstance().setLockMode(LockMapMode.HEAD_UP_3D);
                } else if (lockManager.getLockMode() == LockMapMode.UNLOCK) {
                    MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
                    NaviStateManager.getInstance().setLockMode(LockMapMode.LOCK);
                    // Only the UNLOCK to LOCK transition tries to hide the footprint tip.
                    dismissTip();
                } else if (lockManager.getLockMode() == LockMapMode.HEAD_UP_3D) {
                    MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.LOCK);
                    NaviStateManager.getInstance().setLockMode(LockMapMode.LOCK);
                }
                break;
        }
    }

    private void dismissTip() {
        // The tip is hidden only when a valid location exists; otherwise it stays.
        if (LocationManager2.getInstance().hasValidLocation()) {
            FootprintDeleter.hide();
        }
    }

    private void setLocationIcon(Drawable icon) {
        if (icon == null) {
            return;
        }
        locationButton.setBackgroundDrawable(icon);
    }

    /**
     * Returns null for a null view instead of throwing.
     */
    private Drawable getDrawableOf(ImageView view) {
        if (view == null) {
            return null;
        }
        return view.getDrawable();
    }

}
