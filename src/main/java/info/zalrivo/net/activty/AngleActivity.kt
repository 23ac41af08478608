/*
 * Runs a camera preview behind the angle-measuring screen, switched on and off by the camera
 * button, whose selected state records whether the preview is meant to be on. Turning it on goes
 * through a CAMERA permission request, makes the SurfaceView visible and calls startPreview.
 * startPreview opens the camera driver at once if a surface exists, or registers this activity as
 * the holder callback so that surfaceCreated opens it later. The hasSurface flag, set and cleared
 * by the surface callbacks, joins these two paths. CameraManager.init must run before any
 * CameraManager.get() call.
 */
package info.zalrivo.net.activty

import android.Manifest
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import info.zalrivo.net.R
import info.zalrivo.net.ad.AdActivity
import info.zalrivo.net.util.MyPermissionsUtils
import info.zalrivo.net.view.ruler.camera.CameraManager

class AngleActivity : AdActivity(), SurfaceHolder.Callback {

    /**
     * True only between surfaceCreated and surfaceDestroyed, and read by startPreview to choose
     * between opening the driver now and waiting for the surface.
     */
    private var hasSurface: Boolean = false

    override fun getContentViewId(): Int {
        return R.layout.activity_angle
    }

    override fun init() {
        // Runs first in init because every later camera call goes through CameraManager.get().
        CameraManager.init(this)

        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }
        hasSurface = false
        findViewById<QMUIAlphaImageButton>(R.id.qib_camera).setOnClickListener {
            // With permission already granted the button toggles directly; without it an
            // explanation dialog comes first, and its confirm action runs the same toggle.
            if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
                QMUIDialog.MessageDialogBuilder(activity).show().dismiss()
                // Selected means the preview is on, so this branch turns it off: icon back to
                // closed, surface hidden, driver closed.
                if (findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected = false
                    findViewById<QMUIAlphaImageButton>(R.id.qib_camera).setImageResource(R.mipmap.ic_camera_close)

                    val surfaceView = findViewById<SurfaceView>(R.id.surface)
                    if (surfaceView != null) surfaceView.visibility = View.INVISIBLE
                    stopPreview()
                } else {
                    // Only the listener's havePermission callback turns the preview on, so a
                    // refused request leaves the button unselected and the camera closed.
                    MyPermissionsUtils.requestPermissionsTurn(
                        this,
                        object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected = true
                                findViewById<QMUIAlphaImageButton>(R.id.qib_camera).setImageResource(R.mipmap.ic_camera_open)
                                // Closes any driver still open before startPreview opens it again.
                                stopPreview()

                                val surfaceView = findViewById<SurfaceView>(R.id.surface)
                                // An INVISIBLE SurfaceView releases its surface, which clears
                                // hasSurface; making it VISIBLE again lets surfaceCreated open the
                                // driver through the callback that startPreview registers.
                                if (surfaceView != null) surfaceView.visibility = View.VISIBLE
                                startPreview()
                            }
                        },
                        Manifest.permission.CAMERA
                    )
                }
            } else {
                QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("提示：")
                    .setMessage("未授予相机权限，无法使用相机！相机权限用于量角器功能。")
                    .addAction(
                        "取消",
                        QMUIDialogAction.ActionListener { dialog, index -> dialog.dismiss() })
                    .addAction(
                        "确定",
                        QMUIDialogAction.ActionListener { dialog, index ->
                            if (findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected) {
                                findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected = false
                                findViewById<QMUIAlphaImageButton>(R.id.qib_camera).setImageResource(R.mipmap.ic_camera_close)

                                val surfaceView = findViewById<SurfaceView>(R.id.surface)
                                if (surfaceView != null) surfaceView.visibility = View.INVISIBLE
                                stopPreview()
                            } else {
                                MyPermissionsUtils.requestPermissionsTurn(
                                    this,
                                    object : MyPermissionsUtils.HavePermissionListener {
                                        override fun havePermission() {
                                            findViewById<QMUIAlphaImageButton>(R.id.qib_camera).isSelected = true

                                            findViewById<QMUIAlphaImageButton>(R.id.qib_camera).setImageResource(R.mipmap.ic_camera_open)
                                            stopPreview()

                                            val surfaceView = findViewById<SurfaceView>(R.id.surface)
                                            if (surfaceView != null) surfaceView.visibility = View.VISIBLE
                                            startPreview()
                                        }
                                    },
                                    Manifest.permission.CAMERA
                                )
                            }
                            // Dismissed after the toggle or permission request has started,
                            // whichever branch ran.
                            dialog.dismiss()
                        })
                    .show()
            }
        }

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Opens the driver once per surface lifetime, even if the callback is registered more than
        // once.
        if (!hasSurface) {
            hasSurface = true
            initCamera(holder)
        }
    }

    /**
     * Size and format changes are ignored; the driver keeps the settings from openDriver.
     */
    override fun surfaceChanged(
        holder: SurfaceHolder, format: Int, width: Int, height: Int
    ) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so the next startPreview waits for a fresh surface instead of opening the driver
        // on a released one.
        hasSurface = false
    }

    /**
     * Any exception from openDriver ends the method quietly, so the preview just doesn't appear
     * and no message is shown.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder)
        } catch (e: Exception) {
            return
        }
    }

    internal fun startPreview() {
        val surfaceView = findViewById<SurfaceView>(R.id.surface)
        val surfaceHolder = surfaceView.holder
        // Example: first switch-on, surface not yet created, so hasSurface is false and the
        // callback is added; once the surface exists, surfaceCreated sets the flag and opens the
        // driver.
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
        }
    }

    /**
     * The preview stops before the driver closes, so frames end before the camera is released.
     */
    internal fun stopPreview() {
        CameraManager.get().stopPreview()
        CameraManager.get().closeDriver()
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera whenever the screen leaves the foreground.
        stopPreview()
    }

    override fun onDestroy() {
        // Only stops the preview; in the normal lifecycle onPause has already run and closed the
        // driver.
        CameraManager.get().stopPreview()
        super.onDestroy()
    }


}
