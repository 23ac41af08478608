package info.zalrivo.net.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import info.zalrivo.net.base.BaseActivity;

import java.util.List;

/**
 * Screens with ads: banners in two slots and a full-screen video whose close runs
 * adCloseCallBack. With ads off or no ad, the close callback runs at once.
 */
public abstract class AdActivity extends BaseActivity {

    /**
     * Time of the last video ad shown; set to 0 on every launch.
     */
    public static long lastWatchVideo = 0;
    public static long lastShowDialog = 0;
    public static boolean onlyOneVideo = true;
    /**
     * Least time in ms between two video ads, from the launch config.
     */
    public static int AdDelay = 0;

    protected void showVideoAd() {
        showVideoAd(this, this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    static void showVideoAd(Activity activity, Runnable onClose) {
        if (AdConfig.adDisable || System.currentTimeMillis() - lastWatchVideo < AdDelay) {
            onClose.run();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    lastWatchVideo = System.currentTimeMillis();
                    onClose.run();
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    public void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerTop) {
        showExpressAd(this, bannerView, AdConfig.getBannerCodeId(), true);
        showExpressAd(this, bannerTop, AdConfig.getBannerCodeId(), true);
    }

    /**
     * Loads a banner or a feed ad into the container; with no ad, the container stays empty.
     */
    static void showExpressAd(Activity activity, ViewGroup container, String codeId, boolean banner) {
        if (AdConfig.adDisable || container == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        };
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        if (banner) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
