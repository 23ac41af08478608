/*
 * Reads device identity and the Android version from Build. Reads screen resolution and density
 * from the context's display metrics, and brightness from system settings.
 */
package info.zalrivo.net.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device and screen facts for the home tabs.
 */
public class DeviceInfoUtils {

    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public static int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * type 1: resolution "width x height", 2: density dpi, 3: brightness (0-255).
     */
    public static String getScreen(Context context, int type) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (type == 1) {
            return metrics.widthPixels + " x " + metrics.heightPixels;
        } else if (type == 2) {
            return metrics.densityDpi + " dpi";
        }
        // Any type other than 1 or 2 falls through to brightness, and 0 is returned when the
        // setting cannot be read. Concatenating with "" turns the int into a String.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) + "";
    }
}
