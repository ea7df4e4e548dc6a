/*
 * Decides, for each map lock mode, which camera properties must change and to what value: center,
 * zoom, heading and elevation. Each constant answers four needChange queries, given the previously
 * active mode. A true answer means the target differs from what the map camera currently reports.
 * The target is then stored in static fields shared by all constants and read back through the
 * package getters. Callers must query needChange first and read the matching getter only after a
 * true result, because a false result leaves the last stored value in place.
 */
package com.ellaza.android.manager;

import com.ellaza.android.config.NaviPrefs;
import com.ellaza.android.controller.NaviStatus;
import com.ellaza.android.intermediate.map.MapController2;
import com.ellaza.mapdal.NdsPoint;

/**
 * Elevation, and the north-up heading of UNLOCK_2D and LOCK, are applied only on entering a mode.
 * Entry is detected by comparing this with the previous mode. The head-up heading and the locked
 * center are re-evaluated on every call.
 */
public enum LockMapMode {

    // 解锁模式
    UNLOCK(false, false) {

        // Free mode forces no camera property, so every query returns false and the stored targets
        // stay untouched.
        @Override
        boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter) {
            return false;
        }

        @Override
        boolean needChangeZoomLevel(LockMapMode lastLockMapMode,float lastZoomLevel) {
            return false;
        }

        @Override
        boolean needChangeHeading(LockMapMode lastLockMapMode, float heading) {
            return false;
        }

        @Override
        boolean needChangeElevation(LockMapMode lastLockMapMode) {
            return false;
        }
    },

    // 二维模式
    UNLOCK_2D(false, false) {

        @Override
        boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter) {
            return false;
        }

        @Override
        boolean needChangeZoomLevel(LockMapMode lastLockMapMode,float lastZoomLevel) {
            return false;
        }

        @Override
        boolean needChangeHeading(LockMapMode lastLockMapMode, float heading) {
            // Heading is reset to north (0) only on the transition into this mode; after that it
            // is left alone.
            if (this != lastLockMapMode) {
                return setHeading(0);
            }
            return false;
        }

        @Override
        boolean needChangeElevation(LockMapMode lastLockMapMode) {
            // The 2D modes use elevation 90 and HEAD_UP_3D uses 0; this value is applied only on
            // entry.
            if (this != lastLockMapMode) {
                return setElevation(90);
            }
            return false;
        }
    },

    // 锁定模式(固定为2D 并且 北向上)
    LOCK(true, false) {

        // The center follows the supplied point on every call, not only on entry, and returns true
        // whenever it differs from the camera's current center.
        @Override
        boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter) {
            return setWorldCenter(worldCenter);
        }

        @Override
        boolean needChangeZoomLevel(LockMapMode lastLockMapMode, float lastZoomLevel) {
            // On entry, zoom jumps to 13.01. While the mode stays the same, lastZoomLevel is
            // restored only during track navigation with autoMagnify on and when it is not -1. For
            // example, lastZoomLevel 14.5 gives a target of 14.5, and true if the camera is not
            // already at 14.5.
            if (this != lastLockMapMode) {
                return setZoomLevel(13.01f);
            } else if (NaviStatus.TRACK_NAVI.isActive()
                    && -1 != lastZoomLevel && NaviPrefs.autoMagnify.get()) {
                return setZoomLevel(lastZoomLevel);
            }
            return false;
        }

        @Override
        boolean needChangeHeading(LockMapMode lastLockMapMode, float heading) {
            // North-up: heading is forced to 0, but only on entry.
            if (this != lastLockMapMode) {
                return setHeading(0);
            }
            return false;
        }

        @Override
        boolean needChangeElevation(LockMapMode lastLockMapMode) {
            if (this != lastLockMapMode) {
                return setElevation(90);
            }
            return false;
        }
    },

    // 车头向上3D模式
    HEAD_UP_3D(true, true) {

        @Override
        boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter) {
            return setWorldCenter(worldCenter);
        }

        @Override
        boolean needChangeZoomLevel(LockMapMode lastLockMapMode, float lastZoomLevel) {
            // Same zoom rule as LOCK, but entering at 15.01 instead of 13.01.
            if (this != lastLockMapMode) {
                return setZoomLevel(15.01f);
            } else if (NaviStatus.TRACK_NAVI.isActive()
                    && -1 != lastZoomLevel && NaviPrefs.autoMagnify.get()) {
                return setZoomLevel(lastZoomLevel);
            }
            return false;
        }

        @Override
        boolean needChangeHeading(LockMapMode lastLockMapMode, float heading) {
            // Head-up: heading tracks the supplied value on every call, not only on entry.
            return setHeading(heading);
        }

        @Override
        boolean needChangeElevation(LockMapMode lastLockMapMode) {
            // The 3D head-up view uses elevation 0, unlike the 90 used by the 2D modes.
            if (this != lastLockMapMode) {
                return setElevation(0);
            }
            return false;
        }
    },

    // 车头向上2D模式
    HEAD_UP_2D(true, true) {

        @Override
        boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter) {
            return setWorldCenter(worldCenter);
        }

        @Override
        boolean needChangeZoomLevel(LockMapMode lastLockMapMode, float lastZoomLevel) {
            if (this != lastLockMapMode) {
                // Zoom rule identical to LOCK, including the 13.01 entry value.
                return setZoomLevel(13.01f);
            } else if (NaviStatus.TRACK_NAVI.isActive()
                    && -1 != lastZoomLevel && NaviPrefs.autoMagnify.get()) {
                return setZoomLevel(lastZoomLevel);
            }
            return false;
        }

        @Override
        boolean needChangeHeading(LockMapMode lastLockMapMode, float heading) {
            return setHeading(heading);
        }

        @Override
        boolean needChangeElevation(LockMapMode lastLockMapMode) {
            if (this != lastLockMapMode) {
                // Head-up 2D keeps elevation 90, like the other 2D modes.
                return setElevation(90);
            }
            return false;
        }
    };

    /**
     * Source of the current camera values that each setter compares against; it is fetched once
     * when the enum class initializes.
     */
    private static final MapController2 mapCameraManager = MapController2.getInstance();

    /**
     * Per-constant flags set by the constructor and exposed through isLockWorldCenter and
     * isLockHeading.
     */
    private boolean lockWorldCenter;
    private boolean lockHeading;

    // 各模式中的锁定值
    private static NdsPoint worldCenter;
    /**
     * Static targets shared by all constants: whichever mode last returned true for a property
     * decides what its getter returns.
     */
    private static float heading;
    private static float elevation;
    private static float zoomLevel;

    LockMapMode(boolean lockWorldCenter, boolean lockHeading) {
        this.lockWorldCenter = lockWorldCenter;
        this.lockHeading = lockHeading;
    }

    static NdsPoint getWorldCenter() {
        return worldCenter;
    }

    /**
     * Stores the target only when it differs, by equals, from the camera's center; the camera
     * itself is not moved here.
     */
    private static boolean setWorldCenter(NdsPoint worldCenter) {
        boolean isChanged = false;
        if (!mapCameraManager.getWorldCenterNds().equals(worldCenter)) {
            LockMapMode.worldCenter = worldCenter;
            isChanged = true;
        }
        return isChanged;
    }

    static float getHeading() {
        return heading;
    }

    /**
     * The comparison is exact float inequality, so a target of 0 against a camera heading of 0.001
     * counts as a change. The same holds for elevation and zoom.
     */
    private static boolean setHeading(float heading) {
        boolean isChanged = false;
        if (mapCameraManager.getHeading() != heading) {
            LockMapMode.heading = heading;
            isChanged = true;
        }
        return isChanged;
    }

    static float getElevation() {
        return elevation;
    }

    private static boolean setElevation(float elevation) {
        boolean isChanged = false;
        if (mapCameraManager.getElevation() != elevation) {
            LockMapMode.elevation = elevation;
            isChanged = true;
        }
        return isChanged;
    }

    static float getZoomLevel() {
        return zoomLevel;
    }

    private static boolean setZoomLevel(float zoomLevel) {
        boolean isChanged = false;
        if (mapCameraManager.getZoomLevel() != zoomLevel) {
            LockMapMode.zoomLevel = zoomLevel;
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * 是否锁定worldCenter
     */
    public boolean isLockWorldCenter() {
        return lockWorldCenter;
    }

    /**
     * 是否锁定heading
     */
    public boolean isLockHeading() {
        return lockHeading;
    }

    abstract boolean needChangeWorldCenter(LockMapMode lastLockMapMode, NdsPoint worldCenter);

    abstract boolean needChangeZoomLevel(LockMapMode lastLockMapMode, float lastZoomLevel);

    abstract boolean needChangeHeading(LockMapMode lastLockMapMode, float heading);

    abstract boolean needChangeElevation(LockMapMode lastLockMapMode);
}
