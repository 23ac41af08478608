// Stand-in for the maker's media library (not served), written from its callers: pictures and videos from MediaStore.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MediaUtils {

    static final int FLAG_PICTURE = 1;
    static final int FLAG_VIDEO = 2;

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> models);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FLAG_PICTURE, callback);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, FLAG_VIDEO, callback);
    }

    /** Queries on a worker thread, newest first, and answers on the UI thread. */
    private static void load(Activity activity, Uri uri, int flag, LoadMediaCallback callback) {
        new Thread(() -> {
            ArrayList<MediaModel> models = new ArrayList<>();
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                    MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};
            String[] projection = flag == FLAG_VIDEO ? columns : Arrays.copyOf(columns, 6);
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long size = cursor.getLong(2);
                    long duration = flag == FLAG_VIDEO ? cursor.getLong(6) : 0;
                    models.add(new MediaModel(cursor.getString(0), cursor.getString(1),
                            flag == FLAG_VIDEO ? formatDuration(duration) : "", FileUtils.convertFileSize(size),
                            cursor.getString(3), cursor.getInt(4), cursor.getInt(5), size, duration, flag));
                }
                cursor.close();
            }
            activity.runOnUiThread(() -> callback.callback(models));
        }).start();
    }

    private static String formatDuration(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
