/*
 * Runs the full-screen start screen. It fetches ad configuration from the server, starts analytics
 * and the ad SDK, may show a splash ad, then opens MainActivity and finishes. init picks
 * queryAdMethod or initAdConfig by whether an ad app id and a splash code are already set. Both
 * methods write into static AdConfig and AdActivity fields and end in showMain, which waits 500 ms
 * and then runs either the SDK start or goToMainActivity. SDK failure, splash load or render
 * failure and splash close each lead to goToMainActivity.
 */
package info.zalrivo.net.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import info.zalrivo.net.MainActivity;
import info.zalrivo.net.R;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.ad.AdConfig;
import info.zalrivo.net.ad.TTAdManagerHolder;
import info.zalrivo.net.ad.UIUtils;
import info.zalrivo.net.base.BaseActivity;
import info.zalrivo.net.entity.AdConfigModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Timeout in milliseconds for the splash ad load in loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3500;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Counts fetch attempts. Starting at 1, the error handlers retry while it is 1 or 2, so a
     * config fetch is made at most three times before showMain runs anyway.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and full-screen window settings come before super.onCreate because
        // requestWindowFeature throws once content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // When the system brings an existing task to the front through this activity, it finishes
        // at once and the start sequence does not run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static AdActivity fields to their start values on every launch that reaches
        // this point.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;

        // An app id of "1" or a missing splash code sends the fetch with the fixed key, whose
        // handler stores the ad ids into AdConfig. Otherwise the stored app id is the key, and
        // only the switches are refreshed.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }
    }

    /**
     * Starts the analytics SDK with the channel string from resources and automatic page
     * collection; called only when ads are not disabled.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // With still no splash code after the fetch, ads are disabled for this run, so neither the
        // SDK nor analytics is started.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }

        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // Navigation from these SDK callbacks is posted with runOnUiThread so that
                // startActivity and view changes run on the main thread.
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }

                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // An init failure turns ads off through AdConfig.adDisable before moving
                        // on.
                        AdConfig.adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    private void queryAdMethod() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "info.zalrivo.net")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel t) {
                        // Only code 200 with a non-null obj map fills in ad ids and switches; a
                        // null map or any other code applies only the closeAd flag.
                        if (t.getCode() == 200) {
                            Map<String, String> config = t.getObj();
                            if (config == null) {
                                AdConfig.adDisable = t.getCloseAd() == 1;
                            } else {
                                // Each slot id is read from its own key in the config map; a
                                // missing key passes null to the setter.
                                AdConfig.setAdAppId(config.get("appName"));
                                AdConfig.setSplashCodeId(config.get("huawei"));
                                AdConfig.setVideoCodeId(config.get("vivo"));
                                AdConfig.setDialogCodeId(config.get("xiaomi"));
                                AdConfig.setBannerCodeId(config.get("oppo"));
                                AdConfig.setFeedCodeId(config.get("three"));

                                // A closeAd of 1 forces ads off; any other value leaves adDisable
                                // as it was.
                                if (t.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }

                                // vacation starts as the response value and is overridden by
                                // adMode "1" to "5". Any other adMode, including a missing one,
                                // keeps the response value; for example, vacation 0 with adMode
                                // "3" becomes 3.
                                AdConfig.vacation = t.getVacation();
                                String adMode = config.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }

                                // adDelay is read as minutes: "5" gives 5 * 60 * 1000 = 300000 ms.
                                // A non-numeric value is logged, and the previous AdDelay is kept.
                                String adDelay = config.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        int delay = Integer.parseInt(adDelay);
                                        AdActivity.AdDelay = delay * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Splash ads are off only when a "zol" value is present or
                                // vacation is 3, and the AdConfig device check also returns true;
                                // every other case turns them on.
                                if (!TextUtils.isEmpty(config.get("zol")) || AdConfig.vacation == 3) {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                } else {
                                    AdConfig.isShowSplashAd = true;
                                }
                            }
                        } else {
                            AdConfig.adDisable = t.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries the same request until loadCount passes 2, then goes on to
                        // showMain with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            ++loadCount;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdConfig() {
        // Same flow as queryAdMethod but keyed by the stored app id; it leaves the slot ids
        // untouched and updates only the switches.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel t) {
                        if (t.getCode() == 200) {
                            Map<String, String> config = t.getObj();
                            if (config == null) {
                                AdConfig.adDisable = t.getCloseAd() == 1;
                            } else {
                                // Ads are also disabled when status is "0" and the entry keyed by
                                // this build's channel string equals "2.2", ignoring case.
                                if ("0".equals(config.get("status")) &&
                                        "2.2".equalsIgnoreCase(config.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                }
                                if (t.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }

                                AdConfig.vacation = t.getVacation();
                                String adMode = config.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }

                                String adDelay = config.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        int delay = Integer.parseInt(adDelay);
                                        AdActivity.AdDelay = delay * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (!TextUtils.isEmpty(config.get("zol")) || AdConfig.vacation == 3) {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                } else {
                                    AdConfig.isShowSplashAd = true;
                                }
                            }
                        } else {
                            AdConfig.adDisable = t.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            ++loadCount;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {

        // The slot gets the screen size twice: in pixels for image ads and in dp for express ads.
        int widthPixels = UIUtils.getScreenWidthInPx(this);
        int heightPixels = UIUtils.getScreenHeight(this);

        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, heightPixels);

        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(widthPixels, heightPixels).build();

        // Display happens in onSplashRenderSuccess, so onSplashLoadSuccess has nothing to do. A
        // render failure, a load failure or a close each lead to goToMainActivity.
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
        //加载开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                if (csjSplashAd == null) {
                    return;
                }
                // The container becomes visible only once a rendered ad is ready, and then the ad
                // view is placed in it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把开屏广告的View添加到容器中
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Any close type continues to MainActivity; closeType is not checked.
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                goToMainActivity();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    final void goToMainActivity() {

        // Starts MainActivity, empties the splash container so the ad view is detached, then
        // finishes this activity with no transition.
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);

        // The null check lets this run even if the container field has been cleared.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        finish();
    }
}
