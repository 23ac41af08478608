/*
 * Entry screen that hands off to LauncherActivity depending on PrivacyDialog. When showPrivacy
 * returns false, the launcher opens at once; otherwise the listener decides, with the positive
 * button opening the launcher and the negative button just closing this screen.
 */
package info.zalrivo.net.activty;

import android.content.Intent;

import info.zalrivo.net.R;
import info.zalrivo.net.base.BaseActivity;
import info.zalrivo.net.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(activity, LauncherActivity.class));
                // Finishing removes this screen from the back stack, so pressing back in the
                // launcher does not return here.
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        };
        boolean agreedPrivacy = PrivacyDialog.showPrivacy(this, listener);
        if (!agreedPrivacy) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
