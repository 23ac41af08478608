/*
 * Converts a number typed by the user from one of three base units into eight related units, and
 * shows the results in a result panel. The units are kilometres, square kilometres and kilograms.
 * The unit picked in a single-choice dialog is stored in danwei and written to the tv_danwei
 * label. Pressing start parses the input and, for that danwei, fills the eight name labels and the
 * eight value views. Each value is the input times a fixed factor, multiplied through BigDecimal
 * in mul. Picking a new unit hides the panel until start is pressed again.
 */
package info.zalrivo.net.activty;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.R;

import info.zalrivo.net.ad.AdActivity;

import java.math.BigDecimal;

public class UnitActivity extends AdActivity {
    @BindView(info.zalrivo.net.R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(info.zalrivo.net.R.id.danwei_mi)
    TextView mi;
    @BindView(info.zalrivo.net.R.id.danwei_fenmi)
    TextView fenmi;
    @BindView(info.zalrivo.net.R.id.danwei_limi)
    TextView limi;
    @BindView(info.zalrivo.net.R.id.danwei_haomi)
    TextView haomi;
    @BindView(info.zalrivo.net.R.id.danwei_li)
    TextView li;
    @BindView(info.zalrivo.net.R.id.danwei_zhang)
    TextView zhang;
    @BindView(info.zalrivo.net.R.id.danwei_chi)
    TextView chi;
    @BindView(info.zalrivo.net.R.id.danwei_cun)
    TextView cun;
    @BindView(com.quexin.pickmedialib.R.id.topbar_layout)
    QMUITopBarLayout topBarLayout;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;
    @BindView(info.zalrivo.net.R.id.input)
    EditText input;
    @BindView(info.zalrivo.net.R.id.start)
    ImageView start;

    /**
     * Holds the raw text read on the last start press, including text that was then rejected.
     */
    private String inputString;
    /**
     * Only updated when parsing succeeds, so after a rejected press it still holds the previous
     * number.
     */
    private Double inputValue;

    @BindView(info.zalrivo.net.R.id.ll_content)
    LinearLayout content;
    @BindView(info.zalrivo.net.R.id.danwei_mi1)
    TextView danWei1;
    @BindView(info.zalrivo.net.R.id.danwei_fenmi1)
    TextView danWei2;
    @BindView(info.zalrivo.net.R.id.danwei_limi1)
    TextView danWei3;
    @BindView(info.zalrivo.net.R.id.danwei_haomi1)
    TextView danWei4;
    @BindView(info.zalrivo.net.R.id.danwei_li1)
    TextView danWei5;
    @BindView(info.zalrivo.net.R.id.danwei_zhang1)
    TextView danWei6;
    @BindView(info.zalrivo.net.R.id.danwei_chi1)
    TextView danWei7;
    @BindView(info.zalrivo.net.R.id.danwei_cun1)
    TextView danWei8;

    /**
     * Index into the dialog's items array: 0, 1 or 2. It starts at 0, so pressing start before the
     * dialog is ever opened converts the input as kilometres.
     */
    private int danwei;

    @Override
    protected int getContentViewId() {
        return info.zalrivo.net.R.layout.activity_danwei;
    }

    @Override
    protected void init() {
        topBarLayout.setTitle("单位换算");
        // The left button ends the activity.
        topBarLayout.addLeftImageButton(info.zalrivo.net.R.mipmap.back_white_icon, info.zalrivo.net.R.id.topbar_right_btn).setOnClickListener(v -> finish());
        tv_danwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself is passed in so the dialog can write the chosen unit name back
                // into it.
                showSingleChoiceDialog(tv_danwei);
            }
        });
        // The banner frame and the container found by id are handed to the ad helper inherited
        // from AdActivity.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bfl_container));
    }

    private void showSingleChoiceDialog(TextView view) {
        // The position of each name here is the meaning of danwei; onViewClick tests 0, 1 and 2
        // against this order, so reordering the array must be mirrored there.
        String[] items = new String[]{"千米", "平方千米", "千克"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        danwei = which;
                        view.setText(items[which]);
                        // Hides results computed for the old unit so they never appear under the
                        // new label; the panel only reappears on the next start press.
                        content.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(info.zalrivo.net.R.id.start)
    public void onViewClick() {
        inputString = input.getText().toString();
        // The keyboard is hidden on every press, including presses whose input is then rejected.
        QMUIKeyboardHelper.hideKeyboard(start);
        if (inputString.isEmpty()) {
            showErrorTip(topBarLayout, "请输入数字");
            return;
        }
        try {
            // parseDouble also accepts forms such as " 1e3 " (giving 1000.0) and "NaN"; a NaN
            // input flows through mul and every value shows "NaN".
            inputValue = Double.parseDouble(inputString);
        } catch (NumberFormatException e) {
            // Input that is not a number, such as "." or "-", gets the same tip.
            showErrorTip(topBarLayout, "请输入数字");
            return;
        }
        // The label check agrees with danwei == 0 because the dialog always sets the label and
        // danwei together.
        if (danwei == 0 || "千米".equals(tv_danwei.getText().toString())) {
            content.setVisibility(View.VISIBLE);
            danWei1.setText("米(m)");
            danWei2.setText("分米(dm)");
            danWei3.setText("厘米(cm)");
            danWei4.setText("毫米(mm)");
            danWei5.setText("里");
            danWei6.setText("丈");
            danWei7.setText("尺");
            danWei8.setText("寸");
            // Example: input "2.5" gives mul(2.5, 1000) = 2500.0, and appending "" turns it into
            // the text "2500.0".
            mi.setText(mul(inputValue, 1000) + "");
            fenmi.setText(mul(inputValue, 10000) + "");
            limi.setText(mul(inputValue, 100000) + "");
            haomi.setText(mul(inputValue, 1000000) + "");
            li.setText(mul(inputValue, 2) + "");
            zhang.setText(mul(inputValue, 300) + "");
            chi.setText(mul(inputValue, 3000) + "");
            cun.setText(mul(inputValue, 30000) + "");
        } else if (danwei == 1) {
            content.setVisibility(View.VISIBLE);
            danWei1.setText("公顷(ha)");
            danWei2.setText("公亩(are)");
            danWei3.setText("平方米(㎡)");
            danWei4.setText("平方分米(dm²)");
            danWei5.setText("顷");
            danWei6.setText("亩");
            danWei7.setText("分");
            danWei8.setText("平方尺");
            mi.setText(mul(inputValue, 100) + "");
            fenmi.setText(mul(inputValue, 10000) + "");
            limi.setText(mul(inputValue, 1000000) + "");
            // Results of 10^7 or more print in scientific form: input 3 here gives 3.0E8.
            haomi.setText(mul(inputValue, 100000000) + "");
            li.setText(mul(inputValue, 15) + "");
            zhang.setText(mul(inputValue, 1500) + "");
            chi.setText(mul(inputValue, 15000) + "");
            cun.setText(mul(inputValue, 9000000) + "");
        } else if (danwei == 2) {
            content.setVisibility(View.VISIBLE);
            danWei1.setText("克(g)");
            danWei2.setText("毫克(mg)");
            danWei3.setText("微克(μg)");
            danWei4.setText("克拉(ct)");
            danWei5.setText("斤");
            danWei6.setText("两");
            danWei7.setText("钱");
            danWei8.setText("分");
            mi.setText(mul(inputValue, 1000) + "");
            fenmi.setText(mul(inputValue, 1000000) + "");
            // Example: input 5 gives 5.0E9 on this row.
            limi.setText(mul(inputValue, 1000000000) + "");
            haomi.setText(mul(inputValue, 5000) + "");
            li.setText(mul(inputValue, 2) + "");
            zhang.setText(mul(inputValue, 20) + "");
            chi.setText(mul(inputValue, 200) + "");
            cun.setText(mul(inputValue, 2000) + "");
        } else
            showErrorTip(topBarLayout, "请入数字");
    }

    /**
     * Builds each BigDecimal from Double.toString, so the shortest decimal forms are multiplied
     * exactly before rounding back to double. For example, 0.1 times 3 gives 0.3 rather than the
     * 0.30000000000000004 of a plain double product. Integer factors arrive widened, such as 1000
     * as 1000.0.
     */
    public static double mul(double v1, double v2) {
        // NaN is returned early because Double.toString gives "NaN", which the BigDecimal string
        // constructor rejects with a NumberFormatException.
        if (Double.isNaN(v1) || Double.isNaN(v2))
            return Double.NaN;
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
