/*
 * Every screen subclasses this. onCreate sets the layout from getContentViewId, picks dark or
 * light status-bar text through isStatusTextBlack, binds views with ButterKnife, and only then
 * calls init, so init can use the bound fields. There is one shared loading-dialog field:
 * showLoading dismisses any earlier dialog before showing a new one, and onDestroy dismisses it
 * and unbinds the views. Back presses, and returns from the permission settings page, go through
 * hooks that subclasses override.
 */
package info.zalrivo.net.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: sets the layout, binds the committed *_ViewBinding, then runs init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // The layout must be set before ButterKnife.bind below, because bind looks the views up in
        // it.
        setContentView(getContentViewId());
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // The Unbinder is kept so that onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this);
        init();
    }

    /**
     * The default true selects light status-bar mode, which gives dark text. Subclasses return
     * false to get light text.
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    public void showLoading(String msg) {
        // Only one loading dialog exists at a time: a second call replaces the first instead of
        // stacking on top of it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * Does nothing when no loading dialog is showing. Clearing the field means a later call does
     * not dismiss the same dialog twice.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    /**
     * The tip closes itself after 1.5 s, timed on the given view.
     */
    private void showTip(View view, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        dialog.show();
        view.postDelayed(dialog::dismiss, 1500);
    }

    @Override
    public void onBackPressed() {
        // Back goes through doOnBackPressed so subclasses can intercept it and call the super
        // version when the screen should close.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called on return from the system permission page opened by XXPermissions.
     */
    protected void turnSystemPermissionBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying XXPermissions.REQUEST_CODE trigger the hook. Other request codes
        // only reach super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the views are unbound before
        // the activity is destroyed.
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
