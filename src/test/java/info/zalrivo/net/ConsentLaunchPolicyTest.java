/*
 * Runs the consent dialog, LauncherActivity's config fetch and the policy pages against local HTTP
 * servers on the port in system property stub.port. That server is either StubServer, serving
 * files from stubs/server, or a JDK HttpServer (serve) that answers every path with one status and
 * body and counts requests in hits. reset restores the ad statics and clears the ad holder's init
 * flags before each test, and stop shuts down whichever servers were started. Launch tests read
 * the static fields in AdConfig and AdActivity that the app sets from the server's JSON. The
 * policy-page tests check where PrivacyActivity loads from, with and without a server.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import info.zalrivo.net.activty.LauncherActivity;
import info.zalrivo.net.activty.PrivacyActivity;
import info.zalrivo.net.activty.StartActivity;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.ad.AdConfig;
import info.zalrivo.net.ad.TTAdManagerHolder;
import info.zalrivo.net.entity.ApiConfig;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Consent, launch against the stand-in server, the policy pages; and the config
 * rules that the launch applies.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentLaunchPolicyTest {

    /**
     * Null unless the test started it; stop() closes only what is non-null.
     */
    private StubServer stubServer;
    private HttpServer fakeServer;
    /**
     * Counts requests to the serve() server, so retry counts can be asserted.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void reset() {
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdConfig.isShowSplashAd = true;
        AdActivity.AdDelay = 0;
        // the ad SDK is initialised once per process: each test is a fresh process
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sInit", false);
        ReflectionHelpers.setStaticField(TTAdManagerHolder.class, "sStart", false);
    }

    @After
    public void stop() {
        if (stubServer != null) {
            stubServer.stop();
        }
        if (fakeServer != null) {
            fakeServer.stop(0);
        }
    }

    /**
     * Answers every request on the app's server address with the given status and body.
     */
    private void serve(int status, String body) throws Exception {
        // If stub.port is unset, Integer.getInteger returns null and unboxing it throws, so these
        // tests need that property.
        fakeServer = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port")), 0);
        fakeServer.createContext("/", ex -> {
            hits.incrementAndGet();
            // The request body is read in full and dropped before the reply is sent.
            ex.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the reply is sent with a fixed Content-Length.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fakeServer.start();
    }

    /**
     * Runs LauncherActivity until it opens MainActivity.
     */
    private static void launch() {
        // Built without an intent, just as the system would start it. A launch that never reaches
        // MainActivity fails after 15 seconds.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Flow.nextStarted(launcher).getComponent().getClassName());
    }

    private static String config(String obj) {
        // Wraps the given fields in a code-200 reply with closeAd 0 and vacation 1. For example,
        // config("\"adMode\":\"3\"") gives obj {"huawei":"887","adMode":"3"}.
        return "{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{\"huawei\":\"887\"," + obj + "}}";
    }

    @Test
    public void consentIsAskedOnceAndDisagreeCloses() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Disagreeing finishes StartActivity and starts nothing else.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.privacy_content);
        // The spans are indexed by the type constants themselves. This only holds while ShowPolicy
        // and ShowUserAgreement equal the positions of their links in the text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        for (int type : new int[]{PrivacyActivity.ShowPolicy, PrivacyActivity.ShowUserAgreement}) {
            links[type].onClick(content);
            Intent rule = shadowOf(second).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), rule.getComponent().getClassName());
            assertEquals(type, rule.getIntExtra("type", -1));
        }
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No new dialog appears for the third StartActivity, so the agreement was stored.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void launchQueriesByPackageThenByStoredAppId() throws Exception {
        stubServer = Flow.startServer();
        launch();
        // The expected IDs and settings come from the reply files the stub server serves.
        assertEquals("5001234", AdConfig.getAdAppId());
        assertEquals("887001", AdConfig.getSplashCodeId());
        assertEquals("948002", AdConfig.getVideoCodeId());
        assertEquals(2, AdConfig.vacation);
        // 5 × 60 × 1000 = 300,000 milliseconds.
        assertEquals(5 * 60 * 1000, AdActivity.AdDelay);
        assertFalse(AdConfig.adDisable);
        assertEquals("5001234", TTAdSdk.getAdConfig().getAppId());
        assertTrue(UMConfigure.getInitStatus());

        // The second launch queries by the app ID stored by the first, and its reply raises
        // vacation to 4.
        launch();
        assertEquals(4, AdConfig.vacation);
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void launchTriesThreeTimesThenGoesOnWithoutAds() throws Exception {
        serve(500, "down");
        launch();
        // The launch tries exactly three times against a 500 reply, then turns ads off and still
        // opens MainActivity.
        assertEquals(3, hits.get());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void adModeOverridesVacationAndAdDelayIsMinutes() throws Exception {
        serve(200, config("\"adMode\":\"3\",\"adDelay\":\"2\""));
        launch();
        // adMode "3" replaces vacation 1 from the config, and adDelay "2" becomes 2 × 60 × 1000 =
        // 120,000 milliseconds.
        assertEquals(3, AdConfig.vacation);
        assertEquals(120000, AdActivity.AdDelay);
        // vacation 3 hides the splash ad on the huawei channel
        assertFalse(AdConfig.isShowSplashAd);
    }

    @Test
    public void otherAdModeKeepsVacationAndBadAdDelayIsLeft() throws Exception {
        AdActivity.AdDelay = 7;
        serve(200, config("\"adMode\":\"9\",\"adDelay\":\"soon\""));
        launch();
        // adMode "9" leaves vacation at 1. "soon" is not a number, so the preset 7 stays.
        assertEquals(1, AdConfig.vacation);
        assertEquals(7, AdActivity.AdDelay);
        assertTrue(AdConfig.isShowSplashAd);
    }

    @Test
    public void zolHidesSplashAndCloseAdTurnsAdsOff() throws Exception {
        // closeAd 1 turns ads off, and "zol":"1" in obj hides the splash ad.
        serve(200, "{\"code\":200,\"closeAd\":1,\"vacation\":0,\"obj\":{\"huawei\":\"887\",\"zol\":\"1\"}}");
        launch();
        assertFalse(AdConfig.isShowSplashAd);
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void storedAppIdUsesStatusAndChannelRule() throws Exception {
        // With an app ID and splash code already stored, the launch's single request is the query
        // by app ID. There, status "0" turns ads off.
        AdConfig.setAdAppId("5001234");
        AdConfig.setSplashCodeId("887");
        serve(200, "{\"code\":200,\"obj\":{\"status\":\"0\",\"huawei\":\"2.2\"}}");
        launch();
        assertTrue(AdConfig.adDisable);
        assertEquals(1, hits.get());

        // reset runs only between tests, so the flag is cleared here. The first server is stopped
        // to free the port for the second.
        AdConfig.adDisable = false;
        fakeServer.stop(0);
        serve(200, "{\"code\":200,\"obj\":{\"status\":\"1\",\"huawei\":\"2.2\"}}");
        launch();
        assertFalse(AdConfig.adDisable);
    }

    private static WebView policyPage(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The page may load after setup returns, so the test waits until any URL has been loaded.
        Flow.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The dialog shown while loading must be dismissed by the time the page is loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return webView;
    }

    @Test
    public void policyPagesComeFromServerElseFromAssets() throws Exception {
        WebView offline = policyPage(PrivacyActivity.ShowUserAgreement);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(offline).getLastLoadedUrl());
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policyPage(PrivacyActivity.ShowPolicy)).getLastLoadedUrl());

        stubServer = Flow.startServer();
        WebView online = policyPage(PrivacyActivity.ShowPolicy);
        assertEquals(ApiConfig.baseUrl + "privacy.html", shadowOf(online).getLastLoadedUrl());
        // Robolectric's WebView shadow loads no page, so the page-finished callback is fired by
        // hand.
        shadowOf(online).getWebViewClient().onPageFinished(online, ApiConfig.baseUrl + "privacy.html");
        // On page finish, textModify is run with the app's name.
        assertEquals("textModify('网络工具箱')", shadowOf(online).getLastEvaluatedJavascript());
    }
}
