/*
 * Converts an amount between two currencies by scraping a rate page. The two currency codes sit in
 * tv_input and tv_output and are changed through a single-choice dialog. The start button reads
 * the amount, builds a query URL from both codes and the amount, and fetches and parses the page
 * on a background thread. The result cell's HTML is posted back to the main thread and rendered
 * into queryResult. Both the success and the failure paths hide the loading indicator on the main
 * thread.
 */
package info.zalrivo.net.activty;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.R;

import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.entity.ApiConfig;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HuiLvActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(info.zalrivo.net.R.id.topBar)
    QMUITopBarLayout topBarLayout;
    @BindView(info.zalrivo.net.R.id.input)
    EditText input;
    @BindView(info.zalrivo.net.R.id.start)
    ImageView start;
    @BindView(info.zalrivo.net.R.id.tv_output)
    TextView tv_output;
    @BindView(info.zalrivo.net.R.id.queryResult)
    TextView queryResult;
    @BindView(info.zalrivo.net.R.id.tv_input)
    TextView tv_input;

    /**
     * Holds the last code picked in either dialog, while the query reads the codes from the two
     * text views.
     */
    private String huoBi;

    @Override
    protected int getContentViewId() {
        return info.zalrivo.net.R.layout.activity_huilv;
    }

    @Override
    protected void init() {
        topBarLayout.setTitle("汇率计算");
        topBarLayout.addLeftBackImageButton().setOnClickListener(v -> finish());

        showSecondPageAd_TwoBanner(bannerView, findViewById(info.zalrivo.net.R.id.bannerTop));
    }

    @OnClick(info.zalrivo.net.R.id.start)
    public void onClick(View view) {
        String content = input.getText().toString();
        // TextUtils.isEmpty rejects null or empty text, but an amount made only of spaces passes
        // and is sent trimmed to an empty value.
        if (TextUtils.isEmpty(content)) {
            showErrorTip(topBarLayout, "请输入金额");
            return;
        }

        showLoading("正在查询...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // For example, from CNY, to USD and amount " 100 " give
                // rateUrl?from=CNY&to=USD&q=100, with the codes and the trimmed amount placed in
                // the query as they are.
                String url = String.format(ApiConfig.rateUrl + "?from=%s&to=%s&q=%s", tv_input.getText().toString(), tv_output.getText().toString(), content.trim());
                try {
                    Document document = Jsoup.connect(url).get();
                    // The path into the page is fixed: the second element with class bd, its first
                    // table, that table's third row and that row's third cell. A missing level
                    // throws IndexOutOfBoundsException, which the catch below handles.
                    Element div = document.getElementsByClass("bd").get(1);
                    Element table = div.getElementsByTag("table").get(0);
                    Elements trs = table.getElementsByTag("tr");
                    Element tr = trs.get(2);
                    Elements tds = tr.getElementsByTag("td");
                    Element td = tds.get(2);
                    // The cell's inner HTML is kept rather than its text, so any markup inside it
                    // is rendered by Html.fromHtml.
                    String result = td.html().trim();
                    Log.d("TAG", "result: " + result);
                    topBarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            queryResult.setText(Html.fromHtml(result));
                        }
                    });
                } catch (IOException | IndexOutOfBoundsException e) {
                    // A network failure, or a page without the expected layout, also hides loading
                    // on the main thread before showing the retry tip.
                    topBarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBarLayout, "查询失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * Both currency labels share this handler, and the view id decides which label the dialog
     * updates.
     */
    @OnClick({info.zalrivo.net.R.id.tv_output, info.zalrivo.net.R.id.tv_input})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case info.zalrivo.net.R.id.tv_output:
                showSingleChoiceDialog(tv_output);
                break;
            case info.zalrivo.net.R.id.tv_input:
                showSingleChoiceDialog(tv_input);
                break;
        }
    }

    private void showSingleChoiceDialog(TextView view) {
        // Each item starts with a three-letter code followed by a Chinese name, so substring(0, 3)
        // keeps only the code, e.g. "USD美元" becomes "USD".
        String[] items = new String[]{"CNY人民币", "HKD港元", "TWD台币", "EUR欧元", "USD美元", "GBP英镑", "AUD澳元", "KRW韩元", "JPY日元"};
        new QMUIDialog.CheckableDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped entry in items.
                        huoBi = items[which].substring(0, 3);
                        view.setText(huoBi);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
