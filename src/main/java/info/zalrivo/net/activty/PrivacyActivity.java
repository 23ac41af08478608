/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the type extra
 * passed to showRule. The page address is fetched from the api/getPolicyInfo endpoint: a code of
 * 200 loads the returned page under ApiConfig.baseUrl, and any other code, or a request error,
 * loads a bundled asset instead. After each page finishes loading, two JavaScript functions on the
 * page are called with the company name and the app name taken from string resources.
 */
package info.zalrivo.net.activty;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import info.zalrivo.net.R;
import info.zalrivo.net.base.BaseActivity;
import info.zalrivo.net.entity.ApiConfig;
import info.zalrivo.net.entity.ChannelIdConfig;
import info.zalrivo.net.entity.PolicyInfoModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {

    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // A missing extra gives 0, which is ShowPolicy; any value other than 0 shows the user
        // agreement.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished load, remote or bundled, so both kinds of page receive
                // the same company and app names; the returned values are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Differs from getPolicyInfo only in the umengid sent, the fallback asset and the title set by
     * init; umengid is the only request field that differs between the two documents.
     */
    private void getUserRule() {
        String umengid = "info.zalrivo.net.UserRule";
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", umengid)
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel o) {
                        System.out.println("onNext: " + o);
                        // A code other than 200 falls back to the bundled agreement; the loader
                        // stays on screen until onComplete hides it.
                        if (o.getCode() == 200) {
                            // The returned pageUrl is appended directly to ApiConfig.baseUrl, so
                            // it has to be a path relative to that base.
                            webView.loadUrl(ApiConfig.baseUrl + o.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        // The loader is hidden here because onComplete is not called after
                        // onError.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    private void getPolicyInfo() {
        String umengid = "info.zalrivo.net";
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", umengid)
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel o) {
                        System.out.println("onNext: " + o);
                        if (o.getCode() == 200) {
                            webView.loadUrl(ApiConfig.baseUrl + o.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError: " + e.getMessage());
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }
}
