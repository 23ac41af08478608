/*
 * Reports the SIM card's carrier as a display string, chosen from the MCC+MNC code that the
 * telephony service returns.
 */
package info.zalrivo.net.util

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log

class OperatorUtil {
    private val TAG = ""
    fun getSimOperatorName(context: Context): String {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 得到MCC+MNC
        val operator = telephonyManager.simOperator
        // Any SIM state other than ready returns the unknown label. The four listed states are
        // logged first, and any other state returns without logging.
        if (telephonyManager.simState != TelephonyManager.SIM_STATE_READY) {
            when (telephonyManager.simState) {
                TelephonyManager.SIM_STATE_ABSENT -> Log.i(TAG, "没有Sim卡")
                TelephonyManager.SIM_STATE_PUK_REQUIRED -> Log
                    .i(TAG, "Sim卡状态锁定，需要PUK解锁")
                TelephonyManager.SIM_STATE_PIN_REQUIRED -> Log
                    .i(TAG, "Sim卡状态锁定，需要PIN解锁")
                TelephonyManager.SIM_STATE_NETWORK_LOCKED -> Log
                    .i(TAG, "需要网络PIN码解锁")
            }
            return "未知"
        }
        // Both the raw code and the system's carrier name are logged, but the result depends only
        // on the code.
        Log.i(TAG, "getSimOperator()获取的MCC+MNC为：$operator")
        Log.i(
            TAG,
            "getSimOperatorName()方法获取的运营商名称为:" + telephonyManager.simOperatorName
                    + " "
        )

        // Codes are matched as exact strings against fixed groups, and the first group that
        // matches decides the label.
        if ("46001" == operator || "46006" == operator
            || "46009" == operator
        ) { // 中国联通
            return "中国联通"
        } else if ("46000" == operator || "46002" == operator
            || "46004" == operator || "46007" == operator
        ) { // 中国移动
            return "中国移动"
        } else if ("46003" == operator || "46005" == operator
            || "46011" == operator
        ) { // 中国电信
            return "中国电信"
        } else if ("46020" == operator) { // 中国铁通
            return "中国铁通"
        }
        // Reached for a ready SIM whose code is in none of the four groups.
        return "其他"
    }
}
