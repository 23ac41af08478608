/*
 * Assigns every view field of UnitActivity from its layout by resource id, and routes clicks on
 * the start view to onViewClick. unbind later clears all of these fields again. The constructor
 * must run after the layout is in place. Each required lookup throws an IllegalStateException
 * naming the field when its id is missing or the view has another type. Clearing target first in
 * unbind lets a second call be detected.
 */
package info.zalrivo.net.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class UnitActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to tell a first call from a repeated
     * one.
     */
    private UnitActivity target;

    /**
     * Kept only so unbind can remove the click listener it set on the start view.
     */
    private View startView;

    public UnitActivity_ViewBinding(UnitActivity target) {
        // Without an explicit root, lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public UnitActivity_ViewBinding(UnitActivity target, View source) {
        this.target = target;

        // The top bar and banner ids come from the library's R class, while the other ids use the
        // app's own R, matching the activity's annotations.
        target.topBarLayout = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.topbar_layout, "field 'topBarLayout'", QMUITopBarLayout.class);
        View view;
        // The description text is what appears in the exception if the view is missing.
        view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onViewClick'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", ImageView.class);
        startView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has
        // finished being handled, so a rapid double tap runs onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick();
            }
        });
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
        target.mi = Utils.findRequiredViewAsType(source, R.id.danwei_mi, "field 'mi'", TextView.class);
        target.fenmi = Utils.findRequiredViewAsType(source, R.id.danwei_fenmi, "field 'fenmi'", TextView.class);
        target.limi = Utils.findRequiredViewAsType(source, R.id.danwei_limi, "field 'limi'", TextView.class);
        target.haomi = Utils.findRequiredViewAsType(source, R.id.danwei_haomi, "field 'haomi'", TextView.class);
        target.li = Utils.findRequiredViewAsType(source, R.id.danwei_li, "field 'li'", TextView.class);
        target.zhang = Utils.findRequiredViewAsType(source, R.id.danwei_zhang, "field 'zhang'", TextView.class);
        target.chi = Utils.findRequiredViewAsType(source, R.id.danwei_chi, "field 'chi'", TextView.class);
        target.cun = Utils.findRequiredViewAsType(source, R.id.danwei_cun, "field 'cun'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);

        target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
        target.danWei1 = Utils.findRequiredViewAsType(source, R.id.danwei_mi1, "field 'danWei1'", TextView.class);
        target.danWei2 = Utils.findRequiredViewAsType(source, R.id.danwei_fenmi1, "field 'danWei2'", TextView.class);
        target.danWei3 = Utils.findRequiredViewAsType(source, R.id.danwei_limi1, "field 'danWei3'", TextView.class);
        target.danWei4 = Utils.findRequiredViewAsType(source, R.id.danwei_haomi1, "field 'danWei4'", TextView.class);
        target.danWei5 = Utils.findRequiredViewAsType(source, R.id.danwei_li1, "field 'danWei5'", TextView.class);
        target.danWei6 = Utils.findRequiredViewAsType(source, R.id.danwei_zhang1, "field 'danWei6'", TextView.class);
        target.danWei7 = Utils.findRequiredViewAsType(source, R.id.danwei_chi1, "field 'danWei7'", TextView.class);
        target.danWei8 = Utils.findRequiredViewAsType(source, R.id.danwei_cun1, "field 'danWei8'", TextView.class);
    }

    @Override
    public void unbind() {
        UnitActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call hits the check above.
        this.target = null;

        target.topBarLayout = null;
        target.start = null;
        target.input = null;
        target.tv_danwei = null;
        target.mi = null;
        target.fenmi = null;
        target.limi = null;
        target.haomi = null;
        target.li = null;
        target.zhang = null;
        target.chi = null;
        target.cun = null;
        target.bannerView = null;
        target.content = null;
        target.danWei1 = null;
        target.danWei2 = null;
        target.danWei3 = null;
        target.danWei4 = null;
        target.danWei5 = null;
        target.danWei6 = null;
        target.danWei7 = null;
        target.danWei8 = null;

        // The listener holds a reference to target, so it is detached before the view reference is
        // dropped.
        startView.setOnClickListener(null);
        startView = null;

    }
}
