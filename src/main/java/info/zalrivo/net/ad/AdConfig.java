package info.zalrivo.net.ad;

import android.content.Context;
import android.content.SharedPreferences;

import info.zalrivo.net.App;
import info.zalrivo.net.R;

/**
 * Ad switches for this run, and the ad ids fetched at launch, kept across launches.
 */
public class AdConfig {

    public static boolean adDisable = false;
    public static int vacation = 0;
    public static boolean isShowSplashAd = true;
    /**
     * Umeng app key; the product's own key is not in its source, so this is a placeholder of the
     * key's form.
     */
    public static String UmengId = "65a1b2c3d4e5f60718293a4b";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * "1" until the launch config gives the real app id.
     */
    public static String getAdAppId() {
        return sp().getString("appId", "1");
    }

    public static void setAdAppId(String id) {
        put("appId", id);
    }

    public static String getSplashCodeId() {
        return sp().getString("splash", "");
    }

    public static void setSplashCodeId(String id) {
        put("splash", id);
    }

    public static String getVideoCodeId() {
        return sp().getString("video", "");
    }

    public static void setVideoCodeId(String id) {
        put("video", id);
    }

    public static String getDialogCodeId() {
        return sp().getString("dialog", "");
    }

    public static void setDialogCodeId(String id) {
        put("dialog", id);
    }

    public static String getBannerCodeId() {
        return sp().getString("banner", "");
    }

    public static void setBannerCodeId(String id) {
        put("banner", id);
    }

    public static String getFeedCodeId() {
        return sp().getString("feed", "");
    }

    public static void setFeedCodeId(String id) {
        put("feed", id);
    }

    public static boolean isHuawei() {
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }
}
