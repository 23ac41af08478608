/*
 * One shared instance, created by init and returned by get, owns a single Camera object.
 * openDriver opens the default camera if none is held, points its preview at the holder and starts
 * it. stopPreview stops the preview only while it is running, and closeDriver releases the camera
 * so the next openDriver opens it again. get returns null until init has run.
 */
package info.zalrivo.net.view.ruler.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera onto a preview surface, and stops and releases it.
 */
public class CameraManager {

    private static CameraManager cameraManager;
    private Camera camera;
    private boolean previewing;

    /**
     * Only the first call creates the instance; later calls keep the existing one.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none. That case is turned into an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // A released Camera cannot be used again, so the field is cleared and the next
            // openDriver opens a new one.
            camera.release();
            camera = null;
        }
    }
}
