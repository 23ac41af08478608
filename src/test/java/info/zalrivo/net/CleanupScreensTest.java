/*
 * Runs the cleanup screens against a temporary folder mounted as external storage and a
 * ContentProvider, Media, that answers the app's media queries from two static row lists. setUp
 * resets the ad statics, mounts the folder, sets the all-files app-op to MODE_DEFAULT and empties
 * both lists before each test. After that, access depends only on grantAllFiles or
 * denyPermissions. Each screen is opened by clicking its entry button on a new MainActivity
 * (start) and rows are located by their text (row). The large-file and long-video tests both run
 * one shared check-and-delete sequence (checksAndDeletes) on lists of exactly two rows.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import info.zalrivo.net.activty.AboutActivity;
import info.zalrivo.net.activty.FeedbackActivity;
import info.zalrivo.net.activty.LargeFileCleanupActivity;
import info.zalrivo.net.activty.PhotoOrVedioClearActivity;
import info.zalrivo.net.activty.SimplePlayer;
import info.zalrivo.net.ad.AdActivity;
import info.zalrivo.net.ad.AdConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Large-file, photo and video cleanup, the player, About and Feedback. */
@RunWith(RobolectricTestRunner.class)
public class CleanupScreensTest {

    /**
     * 20 MiB is 20 × 1024 × 1024 = 20,971,520 bytes. Tests place files exactly at this size and
     * one byte below it, so each list's bound is checked on both sides.
     */
    static final long MB20 = 20 * 1024 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // These ad settings are static fields. Each test sets them explicitly so none inherits
        // values from another.
        AdConfig.adDisable = false;
        AdActivity.AdDelay = 0;
        AdActivity.lastWatchVideo = 0;
        // Files created by big() land under this root, which the screens then scan as external
        // storage.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        ShadowEnvironment.addExternalDir("sdcard"); // Environment.isExternalStorageManager() reads it
        // All-files access then follows the granted permission, as XXPermissions.isGranted reads it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The row lists are static, so rows added by an earlier test would otherwise still be
        // served.
        Media.images.clear();
        Media.videos.clear();
        // Registers Media under authority "media", so the app's MediaStore queries are answered by
        // Media.query.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void largeFilesListedFrom20MbCheckedAndDeleted() throws Exception {
        grantAllFiles();
        // Five files go in, but only two should be listed. exact.bin sits at the threshold and is
        // kept. below.bin is one byte short. The other two lie under a dot-named directory or have
        // a dot-named file, and are skipped.
        File exact = big("exact.bin", MB20);
        big("below.bin", MB20 - 1);
        File movie = big("dir/movie.mp4", 30 * 1024 * 1024);
        big(".hidden/skip.bin", MB20);
        big(".skip.bin", MB20);
        LargeFileCleanupActivity a = start(LargeFileCleanupActivity.class, R.id.entry_large_file);
        RecyclerView rv = a.findViewById(R.id.recycler_large_file);
        Flow.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View row = row(rv, "exact.bin");
        assertNotNull(Flow.find(row, exact.getAbsolutePath()));
        // 20,971,520 / 1024 / 1024 = 20.0, so the size column shows megabytes with one decimal.
        assertNotNull(Flow.find(row, "20.0 MB"));
        // exact.bin is the row toggled and deleted, and movie.mp4 must survive.
        checksAndDeletes(a, rv, exact, movie, "movie.mp4");
    }

    @Test
    public void largeFilesScannedOnGrantOrOnReturnFromSettings() throws Exception {
        // Without the grant, the page offers the "去授权" button instead of a list.
        big("a.bin", MB20);
        // Granted on the page the request opens: the scan follows.
        LargeFileCleanupActivity a = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        Flow.find(a.getWindow().getDecorView(), "去授权").performClick();
        // The permission page is opened for a result. The test returns RESULT_CANCELED yet still
        // expects a scan, so the screen reacts to the permission state, not to the result code.
        Intent page = shadowOf(a).getNextStartedActivityForResult().intent;
        grantAllFiles();
        shadowOf(a).receiveResult(page, Activity.RESULT_CANCELED, null);
        Flow.waitFor(() -> Flow.find(a.findViewById(R.id.recycler_large_file), "a.bin") != null);

        // Refused: the prompt's "是" opens the settings page; granted there, the return scans.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Permission.MANAGE_EXTERNAL_STORAGE);
        LargeFileCleanupActivity b = Robolectric.buildActivity(LargeFileCleanupActivity.class).setup().get();
        Flow.find(b.getWindow().getDecorView(), "去授权").performClick();
        // Returning with the permission still denied makes the screen show a prompt dialog, whose
        // "是" button is clicked next.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Flow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(b).getNextStartedActivityForResult();
        // The settings page is opened with XXPermissions' own request code. The screen's result
        // handling treats a return with that code as the settings return.
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
        grantAllFiles();
        shadowOf(b).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        RecyclerView rv = b.findViewById(R.id.recycler_large_file);
        Flow.waitFor(() -> Flow.find(rv, "a.bin") != null);

        // A later return rescans into a new list: the shown rows stay until it is handed over.
        big("b.bin", MB20);
        // A second return with the same intent starts a fresh scan, now including b.bin.
        shadowOf(b).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Checked before the looper is idled: while the rescan runs, the old one-row list is still
        // shown.
        assertEquals(1, rv.getAdapter().getItemCount());
        Flow.waitFor(() -> Flow.find(rv, "b.bin") != null);
        // Once handed over, the new list holds both files.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertNotNull(Flow.find(rv, "a.bin"));
    }

    @Test
    public void photosListedPreviewedAndAllDeleted() throws Exception {
        grantAllFiles();
        // Photo rows come from the Media provider, not from a directory scan; each points at a
        // real one-byte file so deletion can be checked on disk.
        File p1 = media(Media.images, "p1.jpg", 1000);
        File p2 = media(Media.images, "p2.jpg", 2000);
        PhotoOrVedioClearActivity a = start(PhotoOrVedioClearActivity.class, R.id.entry_photo);
        RecyclerView rv = a.findViewById(R.id.list);
        Flow.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Tapping a thumbnail opens a preview dialog that has a "关闭" button.
        row(rv, "p1.jpg").findViewById(R.id.img).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(Flow.find(preview.getWindow().getDecorView(), "关闭"));
        preview.dismiss();

        // Select-all may update the checkboxes after the click returns, so the test waits for the
        // last row to show as checked.
        a.findViewById(R.id.qib_all_check).performClick();
        Flow.waitFor(() -> ((CheckBox) row(rv, "p2.jpg").findViewById(R.id.cb_item)).isChecked());
        a.findViewById(R.id.btn_clear).performClick();
        // Clearing asks for confirmation first; only "确定" deletes the files.
        Flow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Flow.waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertFalse(p1.exists() || p2.exists());
        // Once the last row is removed, the screen shows its empty-list text instead of rows.
        assertNotNull(Flow.find(a.getWindow().getDecorView(), "暂无可清理的文件"));
    }

    @Test
    public void videosSplitAt20MbCheckedDeletedAndPlayed() throws Exception {
        grantAllFiles();
        // All three files are one byte on disk, so the split follows the reported size. 20,971,519
        // goes to the short list, while 20,971,520 and 62,914,560 go to the long list.
        media(Media.videos, "short.mp4", MB20 - 1);
        File long1 = media(Media.videos, "long1.mp4", MB20);
        File long2 = media(Media.videos, "long2.mp4", 3 * MB20);
        PhotoOrVedioClearActivity shortList = start(PhotoOrVedioClearActivity.class, R.id.entry_short_video);
        RecyclerView rv = shortList.findViewById(R.id.list);
        Flow.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, "short.mp4");

        PhotoOrVedioClearActivity a = start(PhotoOrVedioClearActivity.class, R.id.entry_long_video);
        RecyclerView longs = a.findViewById(R.id.list);
        Flow.waitFor(() -> longs.getAdapter().getItemCount() == 2);
        // Tapping a video thumbnail starts SimplePlayer, with the display name as "title" and the
        // file's absolute path as "rawId".
        row(longs, "long1.mp4").findViewById(R.id.img).performClick();
        Intent play = Flow.nextStarted(a);
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("long1.mp4", play.getStringExtra("title"));
        assertEquals(long1.getAbsolutePath(), play.getStringExtra("rawId"));
        checksAndDeletes(a, longs, long1, long2, "long2.mp4");
    }

    @Test
    public void playerPlaysPathLeavesFullScreenOnBackAndReleases() {
        // playVideo is given the application context, so the started intent is read from the
        // application's shadow, not from an activity.
        SimplePlayer.playVideo(RuntimeEnvironment.getApplication(), "clip", "/sdcard/clip.mp4");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SimplePlayer> c = Robolectric.buildActivity(SimplePlayer.class, intent).setup();
        SimplePlayer p = c.get();
        NiceVideoPlayer player = p.findViewById(R.id.video_player);
        // During setup the player registers itself as the manager's current player, and destroy is
        // expected to clear that.
        assertSame(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertNotNull(Flow.find(player, "clip"));
        // The VideoView is taken as the player's first child. Its mUri field is read by reflection
        // to check that the path passed to playVideo reached the view.
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("/sdcard/clip.mp4", ReflectionHelpers.getField(video, "mUri").toString());
        // START means playback began during setup, with no tap from the user.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        Flow.find(player, "全屏").performClick();
        assertTrue(player.isFullScreen());
        // The first back only leaves full screen and keeps the activity; the second back finishes
        // it.
        p.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        // Tearing down the activity must release the player: the manager holds no player
        // afterwards, and the VideoView ends in STOP.
        c.pause().stop().destroy();
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aboutShowsVersionAndFeedbackThanksAndCloses() {
        Activity about = start(AboutActivity.class, R.id.entry_about);
        assertEquals("V2.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        Activity feedback = start(FeedbackActivity.class, R.id.entry_feedback);
        // Submitting with nothing typed still shows the thanks toast and finishes the screen.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Rows first, keep: per-row checks drive select-all; select-all toggles; only the checked row is deleted. */
    private void checksAndDeletes(Activity a, RecyclerView rv, File first, File keep, String keepName) {
        View all = a.findViewById(R.id.qib_all_check);
        // With no row checked, clearing shows the "未选择文件！" dialog instead of deleting anything.
        a.findViewById(R.id.btn_clear).performClick();
        assertNotNull(Flow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未选择文件！"));
        // With two rows: checking one leaves select-all off, checking the second turns it on, and
        // unchecking the first turns it off again.
        row(rv, first.getName()).performClick();
        assertFalse(all.isSelected());
        row(rv, keepName).performClick();
        assertTrue(all.isSelected());
        row(rv, first.getName()).performClick();
        assertFalse(all.isSelected());
        // Select-all checks every row, and a second click unchecks every row. Each click is
        // followed by a wait, because the checkboxes may update later.
        all.performClick();
        Flow.waitFor(() -> ((CheckBox) row(rv, first.getName()).findViewById(R.id.cb_item)).isChecked());
        all.performClick();
        Flow.waitFor(() -> !((CheckBox) row(rv, keepName).findViewById(R.id.cb_item)).isChecked());

        // Only the first row is checked now, so only its file may go.
        row(rv, first.getName()).performClick();
        a.findViewById(R.id.btn_clear).performClick();
        Flow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Flow.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertFalse(first.exists());
        assertTrue(keep.exists());
        // row() waits for the kept row and fails after 15 seconds if it has disappeared.
        row(rv, keepName);
    }

    /** Opens the screen through MainActivity's entry button. */
    private static <T extends Activity> T start(Class<T> type, int entry) {
        // A fresh MainActivity is built each call. The target is then built from the intent the
        // entry button really started, so its extras match the app's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent next = Flow.nextStarted(main);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The class check above ensures the cast to T holds for the activity built here.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void grantAllFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE);
    }

    private File big(String path, long size) throws Exception {
        // Paths are relative to the temporary root. Parent directories are created so nested paths
        // such as "dir/movie.mp4" work.
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength fixes the exact byte count without writing any data.
            r.setLength(size);
        }
        return f;
    }

    private File media(List<Object[]> rows, String name, long size) throws Exception {
        // Each media entry is backed by a real file of one byte under media/; the size the screens
        // use is the third value in the row.
        File f = big("media/" + name, 1);
        // Values are positional. Media.query hands them out in the order of the app's projection,
        // so this order has to match the columns the app asks for.
        rows.add(new Object[]{f.getAbsolutePath(), name, size, "x/y", 10, 10, 61000L});
        return f;
    }

    /** The list row (laid out) that shows the text. */
    private static View row(RecyclerView rv, String text) {
        // A one-element array lets the lambda keep the view it found.
        View[] v = new View[1];
        Flow.waitFor(() -> (v[0] = Flow.find(rv, text)) != null);
        // Climbs from the matching TextView to the RecyclerView's direct child, so the whole row
        // is returned and its click handler is the one exercised.
        while (v[0].getParent() != rv) {
            v[0] = (View) v[0].getParent();
        }
        return v[0];
    }

    /** MediaStore for authority "media": images or videos, in the columns asked for. */
    public static class Media extends ContentProvider {
        /**
         * Static, so tests can fill the lists without a reference to the provider instance that
         * Robolectric creates.
         */
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // A URI whose path contains "video" is answered from the video rows; any other path is
            // answered from the image rows.
            for (Object[] r : uri.getPath().contains("video") ? videos : images) {
                // Arrays.copyOf cuts a row to the projection's length, or pads it with nulls when
                // more columns are asked for than a row holds.
                c.addRow(Arrays.copyOf(r, projection.length));
            }
            return c;
        }

        // Not used by the app.
        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
