// Stand-in for the MagicShow camera library (not served): a SurfaceView with the android.hardware.Camera preview.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class MagicCameraView2 extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraEngine2 cameraEngine2 = new CameraEngine2();
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean hasSurface;

    public MagicCameraView2(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Read from Kotlin as cameraEngine2. */
    public CameraEngine2 getCameraEngine2() {
        return cameraEngine2;
    }

    /** Reopens the camera that faces the other way. */
    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (hasSurface) {
            cameraEngine2.release();
            cameraEngine2.open(facing, getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        cameraEngine2.open(facing, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        cameraEngine2.release();
    }

    /** Holds the open camera. */
    public class CameraEngine2 {

        private Camera camera;

        void open(int facing, SurfaceHolder holder) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            try {
                camera = Camera.open(id);
                Camera.getCameraInfo(id, info);
                int degrees = 0;
                if (getDisplay() != null) {
                    degrees = new int[]{0, 90, 180, 270}[getDisplay().getRotation()];
                }
                camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - (info.orientation + degrees) % 360) % 360
                        : (info.orientation - degrees + 360) % 360);
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                release();
            }
        }

        void release() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        /** Sets the camera zoom to progress / max of its range. */
        public void zoom(int max, int progress) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(progress * parameters.getMaxZoom() / max);
                camera.setParameters(parameters);
            }
        }
    }
}
