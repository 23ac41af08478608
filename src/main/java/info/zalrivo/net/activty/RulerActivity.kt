/*
 * Shows the ruler layout with a back button and two banner ads. It also turns off swipe-back so
 * that a horizontal drag does not close the page.
 */
package info.zalrivo.net.activty

import android.view.View
import android.view.ViewGroup

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.SwipeBackLayout

import info.zalrivo.net.R
import info.zalrivo.net.ad.AdActivity

class RulerActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_ruler
    }
    override fun init() {
        // The safe cast and the type check leave swipe-back unchanged when the content root's
        // first child is not a SwipeBackLayout.
        val cLayout = findViewById<View>(android.R.id.content) as? ViewGroup
        val swipeBackLayout = cLayout?.getChildAt(0)
        if (swipeBackLayout is SwipeBackLayout) {
            swipeBackLayout.setEnableSwipeBack(false)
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
     * Returns false to the base class's hook for the status bar text colour.
     */
    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
