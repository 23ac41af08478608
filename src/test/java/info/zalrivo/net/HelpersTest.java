/*
 * Calls the app's helper classes directly and checks their results, using shadow state that each
 * test sets up itself. The ad notice switch is stored in SharedPreferences and written into the ad
 * SDK's config. Storage figures come from registered StatFs numbers, and the SIM operator name
 * from its MCC/MNC code. Asset text, a random range and score rounding are checked as well.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import info.zalrivo.net.ad.TTAdManagerHolder;
import info.zalrivo.net.entity.VideoModel;
import info.zalrivo.net.util.OperatorUtil;
import info.zalrivo.net.util.StorageUtil;
import info.zalrivo.net.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The public helpers, called in the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noticeChoiceIsStoredAndPushedToTheAdSdk() {
        // With no stored choice, the notice switch is on.
        assertTrue(TTAdManagerHolder.getNoticeState());
        // Clearing sInit makes init build the SDK config again instead of returning early.
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        TTAdManagerHolder.init(null);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"1\""));

        TTAdManagerHolder.updateNotice(false);
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"0\""));
        // The choice is kept under key "isOpen" in the "ADNotice" preferences.
        assertFalse(context.getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true));

        // the next process's init builds its config with the stored choice
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        TTAdSdk.init(context, null);
        TTAdManagerHolder.init(null);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"0\""));
    }

    @Test
    public void storageSizesAndAvailableShare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 blocks in total, 25 free and 25 available, at the shadow's 4096-byte block size.
        // That gives 25/100 = "25.0%" available, 100 × 4096 bytes in total, and (100 − 25) × 4096
        // bytes used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 25, 25);
        assertEquals("25.0%", StorageUtil.getSDCardAvailSize());
        assertEquals(StorageUtil.getSDTotalSize(), android.text.format.Formatter.formatFileSize(context, 100L * 4096));
        assertEquals(StorageUtil.getSDYiyongSize(), android.text.format.Formatter.formatFileSize(context, 75L * 4096));
        assertEquals(StorageUtil.getTotalMemorySize(), StorageUtil.getMemTotal());
    }

    private String operator(int state, String code) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state decides first. With SIM_STATE_ABSENT the result is "未知" even for a code
        // that would otherwise map.
        shadowOf(manager).setSimState(state);
        shadowOf(manager).setSimOperator(code);
        return new OperatorUtil().getSimOperatorName(context);
    }

    @Test
    public void operatorFromMccMnc() {
        assertEquals("中国联通", operator(TelephonyManager.SIM_STATE_READY, "46006"));
        assertEquals("中国移动", operator(TelephonyManager.SIM_STATE_READY, "46007"));
        assertEquals("中国电信", operator(TelephonyManager.SIM_STATE_READY, "46011"));
        assertEquals("中国铁通", operator(TelephonyManager.SIM_STATE_READY, "46020"));
        // A code that matches none of the known ones maps to "其他".
        assertEquals("其他", operator(TelephonyManager.SIM_STATE_READY, "31026"));
        assertEquals("未知", operator(TelephonyManager.SIM_STATE_ABSENT, "46001"));
    }

    @Test
    public void assetTextRandomRangeAndScore() {
        assertTrue(Util.getStringFromAssets("privacy_policy.html").contains("function setCompany"));
        assertEquals(Util.getJson("privacy_policy.html"), Util.getStringFromAssets("privacy_policy.html"));
        assertTrue(Util.getStringListFromAssets("user_agreement.html").size() > 1);
        for (int i = 0; i < 50; i++) {
            // The upper bound is exclusive, so (3, 5) can only give 3 or 4; 50 draws check this.
            int value = Util.getRandomInt(3, 5);
            assertTrue(value == 3 || value == 4);
        }
        // The ratio is rounded half-up to two decimals: 2/3 = 0.666… becomes 0.67 and 1/8 = 0.125
        // becomes 0.13. The zero delta requires an exact match.
        assertEquals(0.67, Util.getScore(2, 3), 0);
        assertEquals(0.13, Util.getScore(1, 8), 0);
        // The built-in video list has exactly two entries.
        assertEquals(2, VideoModel.getVideos().size());
    }
}
