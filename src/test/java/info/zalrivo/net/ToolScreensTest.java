/*
 * Robolectric tests for the tool screens reached from MainActivity: the entry intents and the
 * ruler's back button, unit tables, currency queries against a StubServer, the rate table adapter,
 * the angle camera, the level driven by shadow sensors, and the magnifier. Before each test, the
 * static ad settings are reset so ads are on, with no delay and no earlier video time; a test that
 * starts the server keeps it in the server field, and the after-test hook stops it. Clicks go
 * through helpers that idle the main looper after each press, so the next press is not dropped.
 * Camera screens get their permission by having the test grant it and call
 * onRequestPermissionsResult, and their camera code runs only once the test fires surfaceCreated
 * on the fake surface holder.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import info.zalrivo.net.activty.AngleActivity;
import info.zalrivo.net.activty.GradienterActivity;
import info.zalrivo.net.activty.HlActivity;
import info.zalrivo.net.activty.HuiLvActivity;
import info.zalrivo.net.activty.MagnifierActivity;
import info.zalrivo.net.activty.RulerActivity;
import info.zalrivo.net.activty.UnitActivity;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.ad.AdConfig;
import info.zalrivo.net.adapter.Tab3Adapter;
import info.zalrivo.net.entity.UiModel;
import info.zalrivo.net.view.ruler.camera.CameraManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The tool screens that MainActivity opens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Set only by tests that need HTTP; it stays null otherwise, which is why stopServer checks
     * it.
     */
    private StubServer server;

    @Before
    public void resetAds() {
        // The ad settings are static, so they are reset before every test; otherwise a value set
        // by an earlier test would carry over.
        AdConfig.adDisable = false;
        AdActivity.AdDelay = 0;
        AdActivity.lastWatchVideo = 0;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void entryButtonsOpenEachToolAndRulerGoesBack() {
        // Only the seven tool entries are checked here, and none of them carries an extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.entry_unit, R.id.entry_huilv, R.id.entry_hl, R.id.entry_angle, R.id.entry_gradienter, R.id.entry_magnifier, R.id.entry_ruler};
        Class<?>[] screens = {UnitActivity.class, HuiLvActivity.class, HlActivity.class, AngleActivity.class, GradienterActivity.class, MagnifierActivity.class, RulerActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Built separately, because the intents above only record a start and do not create the
        // activities.
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ruler.findViewById(R.id.qib_back).performClick();
        assertTrue(ruler.isFinishing());
    }

    @Test
    public void unitConvertsKilometresAndTipsOnInputNotANumber() {
        UnitActivity a = Robolectric.buildActivity(UnitActivity.class).setup().get();
        // A blank field, a lone ".", a lone "-" and a space each count as not a number and must
        // bring up the "请输入数字" tip.
        for (String notANumber : new String[]{"", ".", "-", " "}) {
            ((EditText) a.findViewById(R.id.input)).setText(notANumber);
            click(a.findViewById(R.id.start));
            assertTrue(latestDialogShows("请输入数字"));
        }
        ((EditText) a.findViewById(R.id.input)).setText("1");
        // With 1 in the default unit, the eight table slots read 1000, 10000, 100000 and 1e6 for
        // the metric units, then 2, 300, 3000 and 30000, with the sixth label "丈"; 1000 / 2 means
        // 500 per unit in the fifth slot.
        click(a.findViewById(R.id.start));
        assertTable(a, "丈", 1000, 10000, 100000, 1000000, 2, 300, 3000, 30000);
    }

    @Test
    public void unitTablesOfSquareKilometreAndKilogram() {
        UnitActivity a = Robolectric.buildActivity(UnitActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input)).setText("1");
        click(a.findViewById(R.id.start));
        pickUnit(a, "平方千米");
        // Picking a new unit hides the old table until start is pressed again.
        assertEquals(View.GONE, a.findViewById(R.id.ll_content).getVisibility());
        click(a.findViewById(R.id.start));
        // The same eight ids now hold the square-kilometre results and the sixth label reads "亩":
        // for example 1e6 in the fourth slot, 1500 in the sixth and 9e6 in the last.
        assertTable(a, "亩", 100, 10000, 1e6, 1e8, 15, 1500, 15000, 9e6);
        pickUnit(a, "千克");
        click(a.findViewById(R.id.start));
        // For 1 kilogram, the sixth label reads "两" and the sixth slot holds 20.
        assertTable(a, "两", 1000, 1e6, 1e9, 5000, 2, 20, 200, 2000);
    }

    @Test
    public void huiLvQueriesThePickedCurrency() throws Exception {
        // Started before the activity, so the currency query in this test is answered by this
        // StubServer.
        server = Flow.startServer();
        HuiLvActivity a = Robolectric.buildActivity(HuiLvActivity.class).setup().get();
        // The screen opens converting from CNY to USD.
        assertEquals("CNY", text(a, R.id.tv_input));
        assertEquals("USD", text(a, R.id.tv_output));
        click(a.findViewById(R.id.start));
        // Pressing start with no amount shows the "请输入金额" tip instead of querying.
        assertTrue(latestDialogShows("请输入金额"));
        click(a.findViewById(R.id.tv_output));
        // The picker row reads "HKD港元", and the output field keeps only the code "HKD".
        clickText(dialogView(), "HKD港元");
        assertEquals("HKD", text(a, R.id.tv_output));
        ((EditText) a.findViewById(R.id.input)).setText("100");
        click(a.findViewById(R.id.start));
        // The result arrives asynchronously, so the test waits until the result field is no longer
        // empty.
        Flow.waitFor(() -> !text(a, R.id.queryResult).isEmpty());
        // 100 CNY gives 122.1100 HKD, printed to four decimals with the code appended.
        assertEquals("122.1100 HKD", text(a, R.id.queryResult));
    }

    @Test
    public void huiLvFailsWithRetryTipWhenServerDownOrCodeUnknown() throws Exception {
        HuiLvActivity a = Robolectric.buildActivity(HuiLvActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input)).setText("100");
        // No server is running yet, so the query fails and the retry tip is shown.
        click(a.findViewById(R.id.start));
        Flow.waitFor(() -> latestDialogShows("查询失败，请重试！"));

        server = Flow.startServer();
        // An unknown code gets a page without the result table.
        ((TextView) a.findViewById(R.id.tv_input)).setText("XYZ");
        // performClick is used without idling, so the loading dialog is checked before queued
        // main-looper work runs.
        a.findViewById(R.id.start).performClick();
        assertTrue(latestDialogShows("正在查询..."));
        // With the server up, the code "XYZ" still ends in the same failure tip.
        Flow.waitFor(() -> latestDialogShows("查询失败，请重试！"));
    }

    @Test
    public void hlFillsEveryRowAfterTheAdCloses() {
        HlActivity a = Robolectric.buildActivity(HlActivity.class).setup().get();
        View calc = a.findViewById(R.id.topbar_right_btn);
        click(calc);
        // Calculating with no amount shows the "请输入金额" tip.
        assertTrue(latestDialogShows("请输入金额"));
        ((EditText) a.findViewById(R.id.et_put)).setText("100");
        calc.performClick();
        RecyclerView list = a.findViewById(R.id.list);
        // Right after the press every row still shows 0.000; the amounts fill in only once the ad
        // closes.
        assertEquals("0.000", rowAmount(list, 0));
        // For 100, the first four rows become 15.680, 13.850, 122.110 and 125.700, three decimals
        // each.
        Flow.waitFor(() -> "15.680".equals(rowAmount(list, 0)));
        assertEquals("13.850", rowAmount(list, 1));
        assertEquals("122.110", rowAmount(list, 2));
        assertEquals("125.700", rowAmount(list, 3));
    }

    @Test
    public void tab3AdapterAppliesTheRateOfEachTitle() {
        // Built without any activity, to test the adapter's per-title arithmetic alone.
        Tab3Adapter adapter = new Tab3Adapter();
        String[] titles = {"美元", "欧元", "港币", "新台币", "澳门币", "日元", "美元"};
        for (int i = 0; i < titles.length; i++) {
            // Rows 0 to 5 get the amount "100", and the seventh, a second 美元 row, gets "abc".
            adapter.addData(new UiModel(2, R.mipmap.meiguo_icon, i < 6 ? "100" : "abc", titles[i], ""));
        }
        // The rate comes from the title, not the position: 100 美元 gives 15.680, 100 日元 stays
        // 100.000, and the non-numeric "abc" gives 0.000 instead of failing.
        String[] expected = {"15.680", "13.850", "122.110", "436.080", "125.700", "100.000", "0.000"};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < titles.length; i++) {
            // The holders are created and bound by hand, so no RecyclerView layout pass is needed.
            BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals(expected[i], ((TextView) holder.getView(R.id.et_jine)).getText().toString());
        }
    }

    @Test
    public void angleCameraAsksPermissionThenTogglesPreview() {
        AngleActivity a = Robolectric.buildActivity(AngleActivity.class).setup().get();
        ImageView camera = a.findViewById(R.id.qib_camera);
        SurfaceView surface = a.findViewById(R.id.surface);
        camera.performClick();
        // Without camera permission, the first press shows the explanation dialog; pressing "确定"
        // in it leads to the permission request.
        assertTrue(latestDialogShows("未授予相机权限，无法使用相机！相机权限用于量角器功能。"));
        clickText(dialogView(), "确定");
        grantRequestedCamera(a);

        // After the grant, the same press is carried out: the button is selected, shows the
        // open-camera icon and makes the surface visible.
        assertTrue(camera.isSelected());
        assertEquals(R.mipmap.ic_camera_open, shadowOf(camera.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, surface.getVisibility());
        // The camera opens only when the surface is created, so the test fires surfaceCreated and
        // then reads CameraManager's private camera field to check the preview.
        createSurface(surface);
        ShadowCamera opened = shadowOf((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera"));
        assertTrue(opened.isPreviewing());

        // A second press turns it off: deselected, closed icon, surface invisible and the camera
        // released.
        camera.performClick();
        assertFalse(camera.isSelected());
        assertEquals(R.mipmap.ic_camera_close, shadowOf(camera.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, surface.getVisibility());
        assertTrue(opened.isReleased());
    }

    @Test
    public void levelShowsNegatedPitchAndRoll() {
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        ShadowSensorManager sensors = sensors();
        // The sensors are added before the activity is built, so the activity finds both when it
        // starts.
        sensors.addSensor(acc);
        sensors.addSensor(mag);
        GradienterActivity a = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        // The magnetic event goes first, so the accelerometer event has a field reading to pair
        // with.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[]{0, 20, -40}).build());
        // Gravity tilted: pitch = asin(-4/|g|) = -25.09°, roll = atan2(3, 8) = 20.56°.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{-3, 4, 8}).build());
        // Both angles are shown negated and cut to whole degrees: pitch -25.09 becomes "25°", and
        // roll 20.56 becomes "-20°", not -21.
        assertEquals("25°", text(a, R.id.tv_gradienter1));
        assertEquals("-20°", text(a, R.id.tv_gradienter2));
    }

    @Test
    public void levelWithoutMagnetometerShowsDialogAndListensToNothing() {
        // Only an accelerometer is present, with no magnetometer.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.buildActivity(GradienterActivity.class).setup();
        assertTrue(latestDialogShows("未检测到相关的传感器，水平仪无法运作！"));
        // Along with the dialog, no sensor listener may be left registered.
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void magnifierAsksPermissionThenZoomsSwitchesAndGoesBack() {
        // Registers a back and a front camera, each under its facing constant as camera id.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        MagnifierActivity a = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        ViewGroup frame = a.findViewById(R.id.fl_magnifier);
        View empty = a.findViewById(R.id.empty_view);
        // No preview is added to the frame before permission is granted.
        assertEquals(0, frame.getChildCount());
        // The grant button sits in the empty view, not in a dialog.
        clickText(empty, "去授权");
        grantRequestedCamera(a);

        // After the grant, the empty view is hidden, the switch button appears and a SurfaceView
        // becomes the frame's first child.
        assertFalse(empty.isShown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_swich).getVisibility());
        createSurface((SurfaceView) frame.getChildAt(0));
        // Creating the surface opens the back camera, id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ((SeekBar) a.findViewById(R.id.sb_main_enlarge)).setProgress(25);
        // Seek bar progress 25 shows as "2x".
        assertEquals("2x", text(a, R.id.qib2));
        a.findViewById(R.id.iv_swich).performClick();
        // The switch button reopens on the front camera, id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        a.findViewById(R.id.iv_magnifier1).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Checks that the table is visible, that the sixth slot's label matches, and that each of the
     * eight slots parses to exactly the expected value, with delta 0; values must list all eight
     * in the order of ids.
     */
    private static void assertTable(UnitActivity a, String sixthLabel, double... values) {
        int[] ids = {R.id.danwei_mi, R.id.danwei_fenmi, R.id.danwei_limi, R.id.danwei_haomi, R.id.danwei_li, R.id.danwei_zhang, R.id.danwei_chi, R.id.danwei_cun};
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertEquals(sixthLabel, text(a, R.id.danwei_zhang1));
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], Double.parseDouble(text(a, ids[i])), 0);
        }
    }

    private static void pickUnit(UnitActivity a, String unit) {
        // Opens the unit picker dialog, picks the given unit by its text, and checks that the unit
        // field shows it.
        a.findViewById(R.id.tv_danwei).performClick();
        clickText(dialogView(), unit);
        assertEquals(unit, text(a, R.id.tv_danwei));
    }

    private static String rowAmount(RecyclerView list, int position) {
        // Gives null while the row has no laid-out holder, so callers that compare with equals
        // just keep waiting.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.et_jine)).getText().toString();
    }

    private static void grantRequestedCamera(Activity a) {
        // The last permission request must name the camera first; the permission is granted at app
        // level, and then the result is handed to the activity as Android would deliver it.
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work the result posted, so the screen has updated before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks during surfaceCreated
        // does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    private static ShadowSensorManager sensors() {
        // The shadow of the application's SensorManager; tests add sensors through it and send
        // events to the listeners the activity registered.
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** Clicks, then idles so ButterKnife's click debouncing lets the next click through. */
    private static void click(View view) {
        // ButterKnife's click debouncing would drop the next click unless the looper runs first.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(View root, String text) {
        // The matched view may be a plain label, so the loop climbs to its nearest clickable
        // ancestor and clicks that.
        View view = Flow.find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View dialogView() {
        // The decor view of the most recent dialog, where dialog text is searched.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean latestDialogShows(String text) {
        // Looks only in the most recent dialog and does not check whether it is still showing.
        return Flow.find(dialogView(), text) != null;
    }
}
