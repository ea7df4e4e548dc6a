package com.ellaza.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;

/**
 * 地图内置的放大、缩小按钮
 */
public class ZoomView extends LinearLayout {
    /**
     * 背景图片对应的状态：按下、不可用、普通
     */
    private static final int STATE_PRESSED = 0;
    private static final int STATE_DISABLED = 1;

    private final ImageButton zoomInButton;
    private final ImageButton zoomOutButton;
    private MapView mMapView;

    public ZoomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        zoomInButton = new ImageButton(context);
        zoomOutButton = new ImageButton(context);
        addView(zoomInButton);
        addView(zoomOutButton);
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView != null && mMapView.getMapRenderer() != null) {
                    mMapView.getMapRenderer().zoomIn(1.0F);
                }
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView != null && mMapView.getMapRenderer() != null) {
                    mMapView.getMapRenderer().zoomOut(1.0F);
                }
            }
        });
    }

    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * @param names 图片资源
     * @param states 各图片对应的状态（0 按下，1 不可用，其他为普通）
     */
    public void setZoomInBackground(String[] names, int[] states) {
        zoomInButton.setBackgroundDrawable(createBackground(names, states));
    }

    public void setZoomOutBackground(String[] names, int[] states) {
        zoomOutButton.setBackgroundDrawable(createBackground(names, states));
    }

    /**
     * 到达最大（最小）级别时放大（缩小）按钮不可用
     */
    public void updateZoomLevel(float zoomLevel) {
        float min = 0.0F;
        float max = 17.0F;
        if (mMapView != null && mMapView.getMapRenderer() != null) {
            Vector2DF range = mMapView.getMapRenderer().getZoomLevelRange();
            if (range != null) {
                min = range.getX();
                max = range.getY();
            }
        }
        zoomInButton.setEnabled(zoomLevel < max);
        zoomOutButton.setEnabled(zoomLevel > min);
    }

    private StateListDrawable createBackground(String[] names, int[] states) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = null;
        for (int i = 0; i < names.length && i < states.length; i++) {
            Drawable d;
            try {
                d = Drawable.createFromStream(getContext().getAssets().open(names[i]), names[i]);
            } catch (IOException e) {
                // 资源不存在时忽略
                continue;
            }
            if (states[i] == STATE_PRESSED) {
                drawable.addState(new int[] {android.R.attr.state_pressed}, d);
            } else if (states[i] == STATE_DISABLED) {
                drawable.addState(new int[] {-android.R.attr.state_enabled}, d);
            } else {
                normal = d;
            }
        }
        if (normal != null) {
            drawable.addState(new int[] {}, normal);
        }
        return drawable;
    }
}
