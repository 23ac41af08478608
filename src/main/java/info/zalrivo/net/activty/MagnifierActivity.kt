/*
 * Shows a live camera preview as a magnifier once camera permission is granted, with a seek bar
 * for zoom and two banner ads. Granting permission, at start or through the empty view's button,
 * runs initCamera, which puts a MagicCameraView2 into the frame layout and sets isInit. Only then
 * does the seek bar reach mcv's camera engine. A separate Camera and Parameters pair drives the
 * zoom, rotation, focus and touch handlers, each of which does nothing while mCamera is null;
 * onDestroy releases it.
 */
package info.zalrivo.net.activty

import android.Manifest
import android.graphics.Color
import android.hardware.Camera
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.zero.magicshow.core.widget.MagicCameraView2

import info.zalrivo.net.R
import info.zalrivo.net.ad.AdActivity
import info.zalrivo.net.util.MyPermissionsUtils
import info.zalrivo.net.view.MagnifierView

import java.util.Calendar

class MagnifierActivity : AdActivity(), View.OnTouchListener {
    /**
     * Set by initCamera; the seek bar listener checks it so the lateinit mcv is never read before
     * it is assigned.
     */
    private var isInit = false
    private var isFrozen = false
    /**
     * Last seek bar progress, passed to the engine together with the bar's max.
     */
    private var zoom = 0
    private var maxZoom = 0
    /**
     * Display orientation in degrees, kept at 0, 90, 180 or 270 by rotateClick.
     */
    private var rotate = 90
    /**
     * Rotation of mMagnifierView in degrees, stepped by 5 within 0 to 360.
     */
    private var rotateLong = 0f
    private var mParameters: Camera.Parameters? = null
    private var mCamera: Camera? = null
    private lateinit var mcv: MagicCameraView2
    private var downTime: Long = 0
    private var mMagnifierView: MagnifierView? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_magnifier
    }

    override fun init() {
        // With permission already granted, the preview is built right away and the camera switch
        // button is shown.
        if (XXPermissions.isGranted(this@MagnifierActivity, Manifest.permission.CAMERA)) {
            findViewById<QMUIAlphaImageButton>(R.id.iv_swich).visibility = View.VISIBLE
            initCamera()
        } else {

            findViewById<QMUIEmptyView>(R.id.empty_view).setDetailColor(Color.WHITE)
            // The false argument shows the empty view without a loading state; the detail text
            // says camera permission is missing, and the button starts the request.
            findViewById<QMUIEmptyView>(R.id.empty_view).show(
                false,
                "",
                "未授予相机权限，无法使用此功能！相机权限用于放大镜功能。",
                "去授权",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        MyPermissionsUtils.requestPermissionsTurn(
                            this@MagnifierActivity,
                            object : MyPermissionsUtils.HavePermissionListener {
                                // Runs only after the permission is obtained, so the preview is
                                // built at that point rather than in init.
                                override fun havePermission() {
                                    initCamera()
                                    findViewById<QMUIAlphaImageButton>(R.id.iv_swich).visibility =
                                        View.VISIBLE
                                }
                            },
                            Permission.CAMERA
                        )
                    }
                })

        }



        showSecondPageAd_TwoBanner(
            findViewById(R.id.bannerView),
            findViewById(R.id.bannerView2)
        )


        findViewById<SeekBar>(R.id.sb_main_enlarge).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (isInit) {
                    zoom = progress
                    // The max is passed as well so the engine can scale the progress against the
                    // full range.
                    mcv.cameraEngine2.zoom(findViewById<SeekBar>(R.id.sb_main_enlarge).max, zoom)
                    // Integer division: progress 25 gives "2x" and progress 9 gives "0x".
                    findViewById<TextView>(R.id.qib2).text =
                        StringBuilder().append(progress / 10).append("x").toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

    }

    internal fun initCamera() {
        findViewById<QMUIEmptyView>(R.id.empty_view).hide()
        // Clears any earlier preview so that repeated calls, from the permission callback or the
        // focus retry, do not stack views.
        findViewById<FrameLayout>(R.id.fl_magnifier).removeAllViews()

        mcv = MagicCameraView2(this)
        mcv.setZOrderOnTop(false)
        findViewById<FrameLayout>(R.id.fl_magnifier).addView(mcv)
        // Returning false leaves touches unconsumed for the view's own handling.
        mcv.setOnTouchListener({ v, event -> false })
        isInit = true
    }


    /**
     * Returns null instead of throwing when Camera.open fails.
     */
    private fun safeCameraOpen(): Camera? {
        var camera: Camera? = null
        try {
            camera = Camera.open()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return camera
    }

    /**
     * Regaining focus triggers autofocus again; if that throws, the camera is released, the
     * preview is rebuilt and autofocus is tried once more.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            try {
                mCamera?.autoFocus(null)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    mCamera?.release()
                    mCamera = null
                    initCamera()
                    mCamera?.autoFocus(null)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }

            }

        }
    }

    fun onImgBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaImageButton>(R.id.iv_magnifier1)) {
            finish()
        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.iv_swich)) {
            mcv.switchCamera()
        }
    }

    /**
     * Consumes every touch, and records the press time on ACTION_DOWN only when a camera exists.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (mCamera == null) {
            return true
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.isPressed = true
            downTime = Calendar.getInstance().timeInMillis
        }
        return true
    }


    /**
     * Writes zoom into the cached parameters and applies them; it is skipped while frozen or
     * without a camera.
     */
    private fun zoom() {
        if (mCamera != null && !isFrozen) {
            mParameters?.zoom = zoom
            mCamera?.parameters = mParameters
            mCamera?.autoFocus(null)
        }
    }

    /**
     * Left adds 90 and wraps past 270 to 0 (270 becomes 0); right subtracts 90 and wraps below 0
     * to 270 (0 becomes 270). The new value is sent to both the display and the parameters.
     */
    private fun rotateClick(isLeft: Boolean) {
        if (mCamera == null || isFrozen) {
            return
        }
        if (isLeft) {
            rotate += 90
            if (rotate > 270) {
                rotate = 0
            }
        } else {
            rotate -= 90
            if (rotate < 0) {
                rotate = 270
            }
        }
        mCamera?.setDisplayOrientation(rotate)
        mParameters?.setRotation(rotate)
        mCamera?.parameters = mParameters
    }

    /**
     * The wrap is checked after the step: 355 goes to 360, which is kept, and the next step gives
     * 365, which resets to 0. Right from 0 gives -5, which becomes 360.
     */
    private fun rotateLongClick(isLeft: Boolean) {
        if (mCamera == null || isFrozen) {
            return
        }
        if (isLeft) {
            rotateLong += 5f
            if (rotateLong > 360) {
                rotateLong = 0f
            }
        } else {
            rotateLong -= 5f
            if (rotateLong < 0) {
                rotateLong = 360f
            }
        }
        mMagnifierView?.rotation = rotateLong
    }


    /**
     * Frees the camera hardware and drops the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCamera?.release()
        mCamera = null
    }
}
