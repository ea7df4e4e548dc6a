/*
 * Wraps a native image overlay whose picture comes from a UTF-8 file path or a Bitmap. forceLoad
 * decides whether the native side keeps holding the image. Each method follows the same pattern: a
 * zero handle makes setters no-ops and getters return defaults. Otherwise the matching static
 * native call is made between NativeEnv.lockSync and unlockSync. Position, orientation in radians,
 * pivot, display area, scale and animation-group membership are all held natively.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsRect;

/**
 * 图片覆盖物
 */
public class IconOverlay extends Overlay {
    private static final String TAG = "[IconOverlay]";
    
    /**
     * This wraps an already created native handle. Unlike the public constructors, it leaves
     * mCreated unchanged.
     */
    protected IconOverlay(long handle) {
        super(handle);
    }
    /**
     * IconOverlay的构造函数
     *
     * @param name
     *            [in] 图标的绝对路径，路径为字符串，为utf8编码。IconOverlay内部不会复制图标数据，而是用该字符串访问该图标资源。
     *            故如果要改变底层的IconOverlay对应的图标资源，则重新构建一个IconOverlay，并将旧的delete，同时需要内部的Icon更新；
     * @param forceLoad 是否强制加载
     */
    public IconOverlay(String name, boolean forceLoad) {
        // forceLoad reaches the native parameter named bPermanent.
        super(nativeCreate(name, forceLoad));
        mCreated = true;
    }
    
    /**
     * IconOverlay的构造函数
     *
     * @param image
     *            [in] 图标
     * @param forceLoad 是否强制加载 当为true时，会一直持有该图标，直到更换图标或者icon被删除；
     *                                    当为false时，如果图标已经被内存池释放，会重新加载该图标，如果已经在内存池中，会直接使用，icon和内存池共用该图标；
     */
    public IconOverlay(Bitmap image, boolean forceLoad) {
        // The Bitmap itself is handed to the native side; forceLoad controls whether that image
        // stays held there or is shared with the memory pool.
        super(nativeCreateWithBitmap(image, forceLoad));
        mCreated = true;
    }

    /**
     * 修改icon图片的绝对路径。
     *
     * @param name
     *            [in] 图标的绝对路径，路径为字符串，为utf8编码。
     */
    public void setImage(String name) {
        // Only the path string is forwarded; the native side reads the image through it.
        if (0 == mHandle) {
            return;
        }

        NativeEnv.lockSync();
        nativeSetImage(mHandle, name);
        NativeEnv.unlockSync();
    }

    /**
     * IconOverlay作为动画的关键帧,标明自己在该动画组中的序号及组名 关键帧序号为0,该icon会跟随动画组而初始化,一般设置为默认图标
     *
     * @param sequence
     *            [in] icon在动画组中的序号
     * @param groupName
     *            [in] 动画组的名称
     */
    public void markAsAnimated(int sequence, String groupName) {
        // Sequence 0 marks the frame that the icon takes when the group initializes, usually its
        // default image.
        if (0 == mHandle) {
            return;
        }

        NativeEnv.lockSync();
        nativeMarkAsAnimated(mHandle, sequence, groupName);
        NativeEnv.unlockSync();
    }

    /**
     * 设置overlay的缩放比例(乘以原始大小)
     *
     * @param sf
     *            [in] 缩放比例 >0且 <1.0为缩小，>1.0为放大
     */
    public void setScaleFactor(float sf) {
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetScaleFactor(mHandle, sf);
        NativeEnv.unlockSync();
    }

    /**
     * 获取overlay的缩放比例(乘以原始大小)
     *
     * @return 缩放比例
     */
    public float getScaleFactor() {
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetScaleFactor(mHandle);
        NativeEnv.unlockSync();
        return ret;
    }

    /**
     * 设置标注点的位置
     *
     * @param coord
     *            [in] 标注点的位置
     */
    @Override
    public void setPosition(Point coord) {
        // coord must be non-null; its x and y are passed as ints in map coordinates.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetPosition(mHandle, coord.x, coord.y);
        NativeEnv.unlockSync();
    }

    /**
     * 获取标注点的位置
     *
     * @return 标注点的位置
     */
    @Override
    public Point getPosition() {
        // This returns null when there is no native object, so callers must check before reading x
        // or y.
        if (0 == mHandle) {
            return null;
        }
        NativeEnv.lockSync();
        Point ret = nativeGetPosition(mHandle);
        NativeEnv.unlockSync();
        return ret;
    }

    /**
     * 设置标注点的方向.
     *
     * @param orientAngle
     *            [in] 方向，范围[-Pi, Pi]，正北方向为0。
     */
    public void setOrientAngle(float orientAngle) {
        // The angle is in radians with north at 0, so a 90 degree bearing is passed as about
        // 1.5708.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetOrientAngle(mHandle, orientAngle);
        NativeEnv.unlockSync();
    }

    /**
     * 获取标注点的方向
     *
     * @return 标注点的方向，返回值范围[-Pi, Pi]
     */
    public float getOrientAngle() {
        // With no handle this returns 0.0f, which is the same as pointing north.
        if (0 == mHandle) {
            return 0.0f;
        }
        NativeEnv.lockSync();
        float ret = nativeGetOrientAngle(mHandle);
        NativeEnv.unlockSync();
        return ret;
    }

    /**
     * 设置overlay的中心点(如果要更换中心点的偏移值，在调用setPosition和setOrientAngle后调用该函数)
     *
     * @param ox
     *            [in] 中心点偏移值 0.0为最左边，1.0为最右边
     * @param oy
     *            [in] 中心点偏移值 0.0为最上边，1.0为最下边
     */
    public void setPivot(float ox, float oy) {
        // Both values are fractions of the image, so (0.5f, 1.0f) pins the bottom center to the
        // position.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetPivot(mHandle, ox, oy);
        NativeEnv.unlockSync();
    }

    /**
     * 设置overlay的显示区域 若rc.bottom==rc.top或rc.right==rc.left,则不显示该overlay
     *
     * @param rc
     *            [in]显示区域，起始位置为图像左上角
     */
    public void setDisplayArea(NdsRect rc) {
        // rc must be non-null; a rectangle with equal left and right, or equal top and bottom,
        // hides the overlay.
        if (0 == mHandle) {
            return;
        }
        NativeEnv.lockSync();
        nativeSetDisplayArea(mHandle, rc.left, rc.top, rc.right, rc.bottom);
        NativeEnv.unlockSync();
    }

    /**
     * Every native takes the handle as its first argument, apart from the two creators, which
     * return a new one.
     */
    private static native long nativeCreate(String name, boolean bPermanent);
    private static native long nativeCreateWithBitmap(Bitmap bitmap, boolean forceLoad);
    private static native void nativeSetImage(long nativehandle, String name);
    private static native void nativeMarkAsAnimated(long nativehandle, int sequence, String groupName);
    private static native void nativeSetScaleFactor(long nativehandle, float sf);
    private static native float nativeGetScaleFactor(long nativehandle);
    private static native void nativeSetPosition(long nativehandle, int x, int y);
    private static native Point nativeGetPosition(long nativehandle);
    private static native void nativeSetOrientAngle(long nativehandle, float angle);
    private static native float nativeGetOrientAngle(long nativehandle);
    private static native void nativeSetPivot(long nativehandle, float ox, float oy);
    private static native void nativeSetDisplayArea(long nativehandle, int l, int t, int r, int b);
}
