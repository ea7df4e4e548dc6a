package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * 自定义标注。
 *
 */
public class CustomAnnotation extends Annotation
{
	/** TAG */
    private static final String TAG = "[CustomAnnotation]";

    /**
     * 构造函数。
     * @param annotationId [in] 自定义类型。
     * @param coordinate [in] 标注点的坐标位置
     * @param layer [in] 标注点被绘制的图层，-1表示由SDK按照标注尺寸自动选择
     * @param anchor [in] 标注锚点，传入xy坐标0～1间的float数
     * @param image [in] 标注图标
     */
    public CustomAnnotation(int annotationId, Point coordinate, int layer,
                Vector2DF anchor, Bitmap image)
    {
        // Passes false as isMiniPos, while the NdsPoint constructor passes true, so native reads x
        // and y as a different kind of coordinate. The anchor and image must not be null, or a
        // NullPointerException is thrown before the native call. The image's hasAlpha flag is
        // passed along with it.
        super(nativeCreate(annotationId, coordinate.x, coordinate.y, layer, 
                        anchor.getX(), anchor.getY(), image, image.hasAlpha(),
                        false));
        mCreated = true;
    }
    
    /**
     * 构造函数。
     * @param annotationId [in] 自定义类型。
     * @param coordinate [in] 标注点的坐标位置
     * @param layer [in] 标注点被绘制的图层，-1表示由SDK按照标注尺寸自动选择
     * @param anchor [in] 标注锚点，传入xy坐标0～1间的float数
     * @param image [in] 标注图标
     */
    public CustomAnnotation(int annotationId, NdsPoint coordinate, int layer,
                Vector2DF anchor, Bitmap image)
    {
        super(nativeCreate(annotationId, coordinate.x, coordinate.y, layer,
                        anchor.getX(), anchor.getY(), image, image.hasAlpha(),
                        true));
        mCreated = true;
    }

    /**
     * 设置自定义图标。
     * @param anchor [in] 标注锚点，传入xy坐标0～1间的float数
     * @param image [in] 标注图标
     */
    public void setCustomIcon(Vector2DF anchor, Bitmap image)
    {
        // With no native handle the icon change is ignored.
        if(0 == mHandle)
        {
            return;
        }
        NativeEnv.lockSync();
        // The anchor and image must not be null. The bitmap's alpha flag is sent with it on every
        // change.
        nativeSetCustomIcon(mHandle, anchor.getX(), anchor.getY(),
                        image, image.hasAlpha());
        NativeEnv.unlockSync();
    }

    /**
     * 底层创建
     * @param customType
     * @param x
     * @param y
     * @param layer
     * @param anchorX
     * @param anchorY
     * @param image
     * @param alpha
     * @param isMiniPos
     * @return 标注的自定义handle
     * 
     */
    private static native long nativeCreate(int customType, int x, int y,
                    int layer, float anchorX, float anchorY, Bitmap image,
                    boolean alpha, boolean isMiniPos);

    /**
     * 底层设置自定义图标
     * @param handle
     * @param anchorX
     * @param anchorY
     * @param image
     * @param alpha
     *
     */
    private static native void nativeSetCustomIcon(long handle, float anchorX,
                    float anchorY, Bitmap image, boolean alpha);

}
