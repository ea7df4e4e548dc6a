package com.welvivik.orclibrary.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welvivik.foundation.log.LogUtil;

import java.io.IOException;

/**
 * Camera preview for the card capture: opens the chosen camera while the page is resumed and
 * takes a picture on request.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private Camera camera;
    /** 1: back camera, 0: front camera */
    private int frontBack = 1;
    private boolean surfaceReady;
    private OnTakePicCallBack onTakePicCallBack;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraFrontBack(int frontBack) {
        this.frontBack = frontBack;
    }

    public void setOnTakePicCallBack(OnTakePicCallBack onTakePicCallBack) {
        this.onTakePicCallBack = onTakePicCallBack;
    }

    public void onResume() {
        if (camera != null) {
            return;
        }
        int facing = frontBack == 1 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "open camera failed: " + e.getMessage());
                }
                break;
            }
        }
        startPreview();
    }

    public void onPause() {
        releaseRes();
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            cam.startPreview();
            if (onTakePicCallBack != null) {
                onTakePicCallBack.onPictureTaken(data);
            }
        });
    }

    public void releaseRes() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.e(TAG, "start preview failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    public interface OnTakePicCallBack {
        void onPictureTaken(byte[] data);
    }
}
