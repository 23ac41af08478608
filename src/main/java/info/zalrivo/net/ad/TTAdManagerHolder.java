/*
 * Wraps the ad SDK's one-time setup. init builds a config from the stored personalised-ads choice,
 * initialises the SDK once, then starts it once and relays the start result to the caller's
 * callback. Two static flags carry this state across calls, and a failed start clears its flag so
 * a later init tries again. updateNotice saves the choice and pushes it into the live SDK config,
 * and getNoticeState reads it back for the next config build.
 */
package info.zalrivo.net.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import info.zalrivo.net.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Set right after the SDK init call and never cleared, so that call runs at most once per
     * process.
     */
    private static boolean sInit;
    /**
     * Set before the asynchronous start reports back, so a call made while a start is still
     * pending is told success at once; fail resets it to allow a retry.
     */
    private static boolean sStart;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback initCallback) {
        doInit(initCallback);
    }

    private static void doInit(TTAdSdk.Callback initCallback) {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig());
            sInit = true;
            doStart(initCallback);
        } else {
            doStart(initCallback);
        }
    }

    private static void doStart(final TTAdSdk.Callback initCallback) {
        if (!sStart) {
            sStart = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    sStart = false;
                    if (initCallback != null) {
                        initCallback.fail(code, msg);
                    }

                }
            });
        } else {
            if (initCallback != null) {
                initCallback.success();
            }
        }
    }


    /**
     * The data string carries the stored choice, so a choice saved before init already applies at
     * startup.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType()
                .data(getData(getNoticeState()))
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .build();
    }

    public static void updateNotice(boolean isOpen) {
        SharedPreferences sp = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isOpen", isOpen).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(isOpen)).build());
    }

    public static boolean getNoticeState() {
        SharedPreferences sp = App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        return sp.getBoolean("isOpen", true);
    }

    /**
     * Builds a one-entry JSON array, e.g. isOpen true gives
     * [{"name":"personal_ads_type","value":"1"}]; on a JSON error it returns an empty string.
     */
    private static String getData(boolean isOpen) {
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", "personal_ads_type");
            object.put("value", isOpen ? "1" : "0");
            array.put(object);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
