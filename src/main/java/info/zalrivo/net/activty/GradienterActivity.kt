/*
 * Works as a spirit level: accelerometer and magnetometer readings are combined on every event
 * into a rotation matrix and orientation angles. Pitch and roll are shown as whole degrees and
 * passed to GradienterView. init looks up both sensors, and if either is missing a non-cancelable
 * dialog appears and haveSensor becomes false, so listeners are never registered. They are
 * registered in onResume and unregistered in onStop.
 */
package info.zalrivo.net.activty

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import info.zalrivo.net.R
import info.zalrivo.net.ad.AdActivity
import info.zalrivo.net.view.GradienterView

/**
 * 水平仪
 */

class GradienterActivity : AdActivity(), SensorEventListener {

    /**
     * Set once from checkSensors in init, and gates listener registration in onResume and removal
     * in onStop.
     */
    private var haveSensor = true

    private var sensorManager: SensorManager? = null
    private var accSensor: Sensor? = null
    private var magSensor: Sensor? = null

    private fun checkSensors(): Boolean {
        var result = true
        // Both sensors are needed, because getRotationMatrix takes gravity and magnetic field
        // together.
        if (accSensor == null || magSensor == null) {
            QMUIDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage("未检测到相关的传感器，水平仪无法运作！")
                .addAction("确认",
                    QMUIDialogAction.ActionListener { dialog, index -> dialog.dismiss() })
                .show()
            result = false
        }
        return result
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_gradienter
    }


    override fun init() {

        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        haveSensor = checkSensors()

        showSecondPageAd_TwoBanner(
            findViewById<FrameLayout>(R.id.bannerView),
            findViewById<FrameLayout>(R.id.bannerView2)
        )
    }

    //定义一个存储加速度传感器返回值的数组
    private var accValues = FloatArray(3)

    //定义一个存储磁场传感器返回值的数组
    private var magValues = FloatArray(3)

    //定义一个R
    private var r = FloatArray(9)

    //定义一个方向数组
    private var values = FloatArray(3)

    override fun onSensorChanged(event: SensorEvent?) {
        when (event?.sensor?.type) {
            // Cloned because the framework may reuse the event's values array. Each event replaces
            // only its own sensor's array; the other keeps its last reading, all zeros until that
            // sensor first reports.
            Sensor.TYPE_ACCELEROMETER -> accValues = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> magValues = event.values.clone()
        }

        SensorManager.getRotationMatrix(r, null, accValues, magValues)
        // values becomes azimuth, pitch and roll in radians, in indices 0, 1 and 2.
        SensorManager.getOrientation(r, values)
        updateView()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * @describe: 更新view
     *
     */
    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // Pitch with its sign flipped, in degrees. Example: values[1] = -0.5236 gives 30.0, shown
        // as "30°"; toInt truncates toward zero, so 29.9 shows as 29.
        val angle180 =
            -Math.toDegrees(values[1].toDouble()) //转换的度数,值为 值为0 表示手机位于水平位置，而-90 表示手机直立放置
        val angle90 = Math.toDegrees(-values[2].toDouble()) //转换的度数，值为-90 表示手机位于垂直位置。
        findViewById<TextView>(R.id.tv_gradienter1).text = "${angle180.toInt()}°"
        findViewById<TextView>(R.id.tv_gradienter2).text = "${angle90.toInt()}°"

        //刷新UI
        val gradienterView = findViewById<GradienterView>(R.id.gradienter_view)
        // The view gets radians, roll negated and pitch unchanged, matching the signs used for the
        // two labels.
        gradienterView.setAngle(-values[2].toDouble(), values[1].toDouble())
    }

    override fun onResume() {
        super.onResume()
        if (haveSensor) {
            // Both sensors report to this one listener, and the type check in onSensorChanged
            // keeps their readings apart.
            sensorManager?.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (haveSensor) {
            // Removes the listener from every sensor it was registered for, both of them here.
            sensorManager?.unregisterListener(this)
        }
    }

}
