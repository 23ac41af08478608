/*
 * Robolectric tests that drive a fully set-up MainActivity and its HomeFrament, then check what
 * the user sees or what gets started: the entry buttons' intents, the home tabs and the
 * location-permission gate on the network tab, the network rows with Wi-Fi off, the timed
 * detection run, and the article list and detail page. Before each test, openMain switches ads on
 * with no delay, builds the activity and keeps the fragment's root view. The row and image helpers
 * read that root view's list rows and indicator drawables. Asynchronous steps are awaited with
 * Flow.waitFor, or by moving the main looper's clock with idle, so the detection timings are
 * virtual time rather than real time.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.activty.AboutActivity;
import info.zalrivo.net.activty.AngleActivity;
import info.zalrivo.net.activty.ArticleDetailActivity;
import info.zalrivo.net.activty.FeedbackActivity;
import info.zalrivo.net.activty.GradienterActivity;
import info.zalrivo.net.activty.HlActivity;
import info.zalrivo.net.activty.HuiLvActivity;
import info.zalrivo.net.activty.LargeFileCleanupActivity;
import info.zalrivo.net.activty.MagnifierActivity;
import info.zalrivo.net.activty.PhotoOrVedioClearActivity;
import info.zalrivo.net.activty.PrivacyActivity;
import info.zalrivo.net.activty.RulerActivity;
import info.zalrivo.net.activty.UnitActivity;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.ad.AdConfig;
import info.zalrivo.net.adapter.HomeAdapter;
import info.zalrivo.net.adapter.Tab2Adapter;
import info.zalrivo.net.entity.DataModel;
import info.zalrivo.net.entity.HomeModel;
import info.zalrivo.net.fragment.HomeFrament;
import info.zalrivo.net.util.SQLdm;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's entries, the home tabs and detection in HomeFrament, the articles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHomeArticlesTest {

    /**
     * Rebuilt by openMain before every test, so no state from an earlier test's activity carries
     * over.
     */
    private MainActivity main;
    /**
     * Root view of the HomeFrament; row and image look up the home list and indicator icons under
     * it.
     */
    private View home;

    @Before
    public void openMain() {
        // These are static fields, so each test sets them again before building the activity: ads
        // on, and no delay before the ad step moves on.
        AdConfig.adDisable = false;
        AdActivity.AdDelay = 0;
        // setup() runs the activity through create, start and resume, so the fragment has a view
        // by the next line.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast fails the test if the fragment in R.id.home is not a HomeFrament.
        home = ((HomeFrament) main.getSupportFragmentManager().findFragmentById(R.id.home)).getView();
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by millis and runs the tasks that come due, so a
        // detection run can be stepped through in seconds of virtual time; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private HomeModel row(int position) {
        // The HomeModel at that position in the HomeAdapter of the home list, that is, the row the
        // current tab shows.
        return ((HomeAdapter) ((RecyclerView) home.findViewById(R.id.list)).getAdapter()).getItem(position);
    }

    private int image(int id) {
        // The resource id that the ImageView's drawable was created from, so indicator states can
        // be compared with R.mipmap constants.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void everyEntryOpensItsScreen() {
        // Each row is {clicked view id, expected activity, optional expected "type" extra}; the
        // three photo/video entries share one activity and differ only by type 1, 2 and 3.
        Object[][] entries = {
                {R.id.entry_unit, UnitActivity.class}, {R.id.entry_huilv, HuiLvActivity.class},
                {R.id.entry_hl, HlActivity.class}, {R.id.entry_angle, AngleActivity.class},
                {R.id.entry_gradienter, GradienterActivity.class}, {R.id.entry_magnifier, MagnifierActivity.class},
                {R.id.entry_ruler, RulerActivity.class}, {R.id.entry_large_file, LargeFileCleanupActivity.class},
                {R.id.entry_photo, PhotoOrVedioClearActivity.class, 1}, {R.id.entry_short_video, PhotoOrVedioClearActivity.class, 2},
                {R.id.entry_long_video, PhotoOrVedioClearActivity.class, 3}, {R.id.entry_about, AboutActivity.class},
                {R.id.entry_feedback, FeedbackActivity.class}, {R.id.entry_policy, PrivacyActivity.class, PrivacyActivity.ShowPolicy},
                {R.id.entry_agreement, PrivacyActivity.class, PrivacyActivity.ShowUserAgreement}};
        for (Object[] entry : entries) {
            main.findViewById((int) entry[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own click's intent; a click that started nothing gives null and the next line fails.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Only three-element rows check the extra; a missing extra reads as the default -1.
            if (entry.length > 2) {
                assertEquals(entry[2], intent.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void tabsSwitchAfterTheAdAndNetworkNeedsLocation() {
        // The first tab is shown at start, and its first row is titled "设备".
        assertEquals("设备", row(0).getTitle());
        home.findViewById(R.id.btnScreen).performClick();
        // The switch is not expected at once, because it comes after the ad step, so the test
        // waits for the first row to change.
        Flow.waitFor(() -> "屏幕分辨率".equals(row(0).getTitle()));
        assertTrue(home.findViewById(R.id.btnScreen).isSelected());

        home.findViewById(R.id.btnNet).performClick();
        // With location not yet granted, pressing the network tab must open a prompt instead of
        // switching.
        Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Flow.find(prompt.getWindow().getDecorView(), "未授予位置权限，无法使用此功能！位置权限用于网络信息功能。") != null);
        // The refused switch leaves the network button unselected and the screen tab's rows in
        // place.
        assertFalse(home.findViewById(R.id.btnNet).isSelected());
        assertEquals("屏幕分辨率", row(0).getTitle());

        Flow.find(prompt.getWindow().getDecorView(), "去授权").performClick();
        // Runs the work the grant button posted, so the permission request is recorded before it
        // is read.
        idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver permission results by itself, so the test grants the
        // permission at app level and then hands the result to the activity directly.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the pending switch goes through and the selection moves from the screen
        // button to the network button.
        Flow.waitFor(() -> "连接wifi".equals(row(0).getTitle()));
        assertTrue(home.findViewById(R.id.btnNet).isSelected());
        assertFalse(home.findViewById(R.id.btnScreen).isSelected());
    }

    @Test
    public void networkRowsWithWifiOff() {
        // Calls HomeModel.getNetwork directly, without any activity, with Wi-Fi disabled on the
        // shadow WifiManager.
        Context context = RuntimeEnvironment.getApplication();
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        List<HomeModel> rows = HomeModel.getNetwork(context);
        // Four rows are expected: row 0 reports no Wi-Fi connection, rows 1 and 3 report that no
        // information can be read, and row 2 is not checked.
        assertEquals(4, rows.size());
        assertEquals("未连接Wifi", rows.get(0).getDes());
        assertEquals("无法获取信息", rows.get(1).getDes());
        assertEquals("无法获取信息", rows.get(3).getDes());
    }

    @Test
    public void detectionRunsFiveIndicatorsAndSecondPressStops() {
        TextView start = home.findViewById(R.id.start);
        start.performClick();
        // The button text changing to "结束检测" marks a run in progress, and the ad indicator shows
        // its in-progress icon first.
        Flow.waitFor(() -> "结束检测".contentEquals(start.getText()));
        assertEquals(R.mipmap.check_ing_icon, image(R.id.ivAd));
        idle(2000);
        // Two seconds in, the Wi-Fi check has its done state and the ARP check is running.
        assertEquals(R.mipmap.check_nor, image(R.id.ivWifi));
        assertEquals(R.mipmap.check_ing_icon, image(R.id.ivArp));
        // After ten seconds in total the run has finished: the ad indicator shows its finished
        // icon and the button reads "开始检测" again.
        idle(8000);
        assertEquals(R.mipmap.check_finish_icon, image(R.id.ivAd));
        assertEquals("开始检测", start.getText().toString());

        // After a finished run the press starts a new one; a press while it runs stops it.
        start.performClick();
        Flow.waitFor(() -> "结束检测".contentEquals(start.getText()));
        assertEquals(R.mipmap.check_ing_icon, image(R.id.ivAd));
        // The second run is stopped three seconds in, before it can finish.
        idle(3000);
        start.performClick();
        // Stopping puts the indicators back to their start icon.
        Flow.waitFor(() -> image(R.id.ivWifi) == R.mipmap.check_start_icon);
        // Ten more seconds pass to show that no delayed step of the stopped run brings the
        // indicators or the button text back.
        idle(10000);
        for (int id : new int[]{R.id.ivWifi, R.id.ivArp, R.id.ivDns, R.id.ivFish, R.id.ivAd}) {
            assertEquals(R.mipmap.check_start_icon, image(id));
        }
        assertEquals("开始检测", start.getText().toString());
    }

    @Test
    public void articleRowOpensCleanedDetail() {
        RecyclerView articles = main.findViewById(R.id.articles);
        // The article list on the main screen is expected to hold exactly four rows.
        assertEquals(4, articles.getAdapter().getItemCount());
        articles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The clicked article travels to the detail screen as the Serializable "model" extra.
        DataModel model = (DataModel) intent.getSerializableExtra("model");
        assertEquals("如何判断网络是否被他人蹭用", model.getTitle());

        // The detail screen is built from the very intent the click produced.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        View webView = detail.findViewById(R.id.webView);
        // The WebView gets its page through loadDataWithBaseURL, so the test waits until the
        // shadow records one call.
        Flow.waitFor(() -> shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((android.webkit.WebView) webView).getLastLoadDataWithBaseURL().data;
        // The page must keep the single-content block and full-width sizing, drop the reply-read
        // part, all links and max-width rules, and show the article's first image as an img tag.
        assertTrue(html.contains("single-content"));
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("reply-read"));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("max-width"));
        assertTrue(html.contains("<img src=\"" + model.getImg1() + "\""));
    }

    @Test
    public void articleListTakesUpToTwoImages() throws Exception {
        // Reads the articles straight from SQLdm: the first has two different images, the second
        // has only img1, the third has none.
        List<DataModel> list = SQLdm.queryZixunList();
        assertEquals(4, list.size());
        assertNotEquals(list.get(0).getImg1(), list.get(0).getImg2());
        for (String img : new String[]{list.get(0).getImg1(), list.get(0).getImg2(), list.get(1).getImg1()}) {
            assertTrue(img.startsWith("data:image/png;base64,"));
            // The base64 payload starts after the first comma of the data URL; ImageIO.read gives
            // null for bytes it cannot read as an image, so assertNotNull checks that the bytes
            // are a real PNG.
            byte[] png = java.util.Base64.getDecoder().decode(img.substring(img.indexOf(',') + 1));
            assertNotNull(ImageIO.read(new ByteArrayInputStream(png)));
        }
        assertNull(list.get(1).getImg2());
        assertNull(list.get(2).getImg1());

        // A row view that showed an article without images shows both again for the first one.
        RecyclerView articles = main.findViewById(R.id.articles);
        Tab2Adapter adapter = (Tab2Adapter) articles.getAdapter();
        // The holder is created and bound by hand, so one view can be reused for several rows the
        // way a RecyclerView recycles it.
        BaseViewHolder holder = adapter.createViewHolder(articles, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        // Bound to the third article, which has no images, the view hides img1.
        assertEquals(View.GONE, holder.getView(R.id.img1).getVisibility());
        adapter.bindViewHolder(holder, 0);
        // Rebinding the same holder to the first article must make both image views visible again,
        // so a recycled view does not keep hiding them.
        assertEquals(View.VISIBLE, holder.getView(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.img2).getVisibility());
    }
}
