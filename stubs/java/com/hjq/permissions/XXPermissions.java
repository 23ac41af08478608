// Stand-in for the XXPermissions library (not served): checks and requests through the platform.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests run through the activity's ActivityResultRegistry. A Robolectric test drives one to
 * its result like this:
 * - runtime permissions: after request(), read
 *   {@code PermissionsRequest r = shadowOf(activity).getLastRequestedPermission()}, grant with
 *   {@code shadowOf(application).grantPermissions(...)} (or deny by granting nothing), then deliver
 *   {@code activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results)};
 *   the callback re-checks each permission, so the grant is what counts.
 * - MANAGE_EXTERNAL_STORAGE (API 30+): Environment.isExternalStorageManager() needs an external
 *   dir, {@code ShadowEnvironment.addExternalDir("ext")}, and is true by default under Robolectric;
 *   to start denied, {@code shadowOf(appOpsManager).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
 *   uid, packageName, AppOpsManager.MODE_DEFAULT)}. After request(), read the settings intent with
 *   {@code IntentForResult i = shadowOf(activity).getNextStartedActivityForResult()}, grant with
 *   {@code shadowOf(application).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)}, then
 *   {@code shadowOf(activity).receiveResult(i.intent, Activity.RESULT_CANCELED, null)}.
 * Then idle the main looper.
 */
public final class XXPermissions {

    /** Request code of startPermissionActivity(Activity...); BaseActivity waits for it. */
    public static final int REQUEST_CODE = 1025;

    private static final AtomicInteger SEQ = new AtomicInteger();

    private final ComponentActivity activity;
    private List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = denied(activity, permissions);
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        if (denied.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            launch(new ActivityResultContracts.StartActivityForResult(), allFilesIntent(activity), callback);
        } else {
            List<String> runtime = new ArrayList<>();
            for (String p : denied) {
                runtime.addAll(platformPermissions(p));
            }
            launch(new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), callback);
        }
    }

    /** Registers a one-shot launcher that reports to the callback when its result comes. */
    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, OnPermissionCallback callback) {
        ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<I> launcher = activity.getActivityResultRegistry().register(
                "XXPermissions#" + SEQ.incrementAndGet(), contract, result -> {
                    holder[0].unregister();
                    report(callback);
                });
        holder[0] = launcher;
        launcher.launch(input);
    }

    private void report(OnPermissionCallback callback) {
        List<String> denied = denied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                for (String q : platformPermissions(p)) {
                    never |= !Permission.MANAGE_EXTERNAL_STORAGE.equals(q)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, q);
                }
            }
            callback.onDenied(denied, never);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static void startPermissionActivity(Activity activity) {
        activity.startActivityForResult(appDetailsIntent(activity), REQUEST_CODE);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivityForResult(settingsIntent(activity, permissions), REQUEST_CODE);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        fragment.startActivity(settingsIntent(fragment.requireContext(), permissions));
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            boolean ok;
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= 30) {
                ok = Environment.isExternalStorageManager();
            } else {
                ok = true;
                for (String q : platformPermissions(p)) {
                    ok &= ContextCompat.checkSelfPermission(context, q) == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (!ok) {
                denied.add(p);
            }
        }
        return denied;
    }

    /** What the platform checks for a permission: all-files access below API 30 is read + write storage. */
    private static List<String> platformPermissions(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < 30) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        if (permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 30) {
            return allFilesIntent(context);
        }
        return appDetailsIntent(context);
    }

    private static Intent allFilesIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
