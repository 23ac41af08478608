package info.zalrivo.net.activty

import android.view.View
import android.view.ViewGroup

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout

import info.zalrivo.net.R
import info.zalrivo.net.ad.AdActivity

import java.util.Objects

class RulerActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_ruler
    }
    override fun init() {
        val cLayout = if (findViewById<View>(android.R.id.content) is ViewGroup) findViewById<View>(android.R.id.content) as ViewGroup else null
        // Swipe-back is turned off only when the content's first child is a SwipeBackLayout. Other
        // layouts are left unchanged.
        if (cLayout?.getChildAt(0) is SwipeBackLayout) {
            val swipeBackLayout = if (findViewById<View>(android.R.id.content) is ViewGroup) findViewById<View>(android.R.id.content) as ViewGroup else null
            // The is-check above already ensures the child is non-null here.
            Objects.requireNonNull(swipeBackLayout?.getChildAt(0), "null cannot be cast to non-null type com.qmuiteam.qmui.arch.SwipeBackLayout")
            swipeBackLayout?.getChildAt(0)?.let {
                (it as SwipeBackLayout).setEnableSwipeBack(false)
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView),
            findViewById(R.id.bannerView2))
    }

    /**
     * With false, the status bar text is not drawn black on this screen.
     */
    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
