// Stand-in for the maker's media library (not served), written from its callers: file helpers.
package com.quexin.pickmedialib;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    /** 512 -> "512 B", 524288 -> "512 KB", 20971520 -> "20.0 MB"; above 100 of a unit no decimal. */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        }
        if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.US, f > 100 ? "%.0f MB" : "%.1f MB", f);
        }
        if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.US, f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return size + " B";
    }
}
