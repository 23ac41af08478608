/*
 * Shows the feedback screen: the top bar gets a title and a back button, and submitting only shows
 * a thank-you toast and closes the screen.
 */
package info.zalrivo.net.activty

import android.widget.Button
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import info.zalrivo.net.R
import info.zalrivo.net.base.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("问题反馈")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            Toast.makeText(this@FeedbackActivity, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
