/*
 * Requests Android runtime permissions through XXPermissions for either an Activity or a Fragment,
 * and calls the listener only when every requested permission is granted. On a partial grant or a
 * denial, each request shows at most one QMUI dialog, which can send the user to the system
 * permission screen for the permissions passed to that callback. The Activity and Fragment
 * versions mirror each other, and each public method hands off to the private turnSystemPermission
 * overload for the same host type.
 */
package info.zalrivo.net.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class MyPermissionsUtils {
    /**
     * args are permission names passed straight to XXPermissions; havePermissionListener may be
     * null, in which case a full grant does nothing.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener havePermissionListener,String... args){
        XXPermissions.with(activity)
                .permission(args)
                .request(new OnPermissionCallback() {

                    // The flag lives in this one callback object, so a single request shows the
                    // dialog at most once even if both the partial-grant branch and onDenied run;
                    // each new call starts again at false.
                    boolean isShowDialog = false;

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // When all is false, the dialog is built from the list passed to this
                        // callback rather than from args.
                        if (all) {
                            if (havePermissionListener!=null){
                                havePermissionListener.havePermission();
                            }
                        }else {
                            if (!isShowDialog){
                                turnSystemPermission(activity,permissions);
                                isShowDialog =true;
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // The never flag is not read, so the same dialog appears whether or not
                        // the denial is permanent.
                        if (!isShowDialog){
                            turnSystemPermission(activity,permissions);
                            isShowDialog =true;
                        }
                    }
                });
    }

    /**
     * Same flow as the Activity version, with the fragment as host both for the request and for
     * the dialog.
     */
    public static void requestPermissionsTurn(Fragment fragment, HavePermissionListener havePermissionListener, String... args){
        XXPermissions.with(fragment)
                .permission(args)
                .request(new OnPermissionCallback() {

                    boolean isShowDialog = false;

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (havePermissionListener!=null){
                                havePermissionListener.havePermission();
                            }
                        }else {
                            if (!isShowDialog){
                                turnSystemPermission(fragment,permissions);
                                isShowDialog =true;
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (!isShowDialog){
                            turnSystemPermission(fragment,permissions);
                            isShowDialog =true;
                        }
                    }
                });
    }

    private static void turnSystemPermission(Activity activity,List<String> permissions){

                    // The first action only dismisses; the second dismisses and then opens the
                    // system permission screen for the given list; the dialog shows as soon as it
                    // is built.
                    new QMUIDialog.MessageDialogBuilder(activity)

                            .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                            .addAction("否", (dialog, index) -> dialog.dismiss())
                            .addAction("是", (dialog, index) -> {
                                dialog.dismiss();
                                XXPermissions.startPermissionActivity(activity,permissions);
                            })
                            .show();
    }

    private static void turnSystemPermission(Fragment fragment, List<String> permissions){
        // fragment.getContext() is null while the fragment is detached, so this needs the fragment
        // to be attached when the callback runs.
        new QMUIDialog.MessageDialogBuilder(fragment.getContext())

                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    // Passing the fragment rather than its context lets XXPermissions start the
                    // settings screen from the fragment.
                    XXPermissions.startPermissionActivity(fragment,permissions);
                })
                .show();
    }

    /**
     * Used only for the all-granted case, and it carries no arguments, so callers learn only that
     * everything was granted.
     */
    public interface HavePermissionListener {
        void havePermission();
    }
}
