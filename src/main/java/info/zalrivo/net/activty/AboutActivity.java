/*
 * Shows a fixed about screen: a top bar with a Chinese title and a back button that finishes the
 * activity, plus a version label.
 */
package info.zalrivo.net.activty;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;
import info.zalrivo.net.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        // The double literal 2.2 is appended to the string, so the label reads "V2.2".
        version.setText("V" + 2.2);

    }

}
