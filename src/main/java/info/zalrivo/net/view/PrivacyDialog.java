/*
 * Shows a consent dialog that cannot be cancelled. Its message links two bracketed titles to the
 * rule screens, and consent is recorded in the "privacy" preferences under "agreed". showPrivacy
 * reads that flag and shows the dialog only when the flag is unset; its return value tells the
 * caller whether to wait for the listener. Agree stores the flag, closes the dialog and calls
 * onPositiveClick. Disagree closes it and calls onNegtiveClick without storing anything, so the
 * dialog appears again on the next call.
 */
package info.zalrivo.net.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import info.zalrivo.net.R;
import info.zalrivo.net.activty.PrivacyActivity;

/**
 * The consent dialog of the first run. Agreeing is stored, so later runs skip it.
 */
public class PrivacyDialog extends Dialog {

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        // Because the dialog cannot be cancelled, back and outside taps do not close it; only the
        // two buttons do.
        setCancelable(false);
        String text = "欢迎使用" + activity.getString(R.string.app_name) + "！请您阅读并同意《隐私政策》和《用户协议》后开始使用。";
        SpannableString content = new SpannableString(text);
        link(activity, content, text, "《隐私政策》", PrivacyActivity.ShowPolicy);
        link(activity, content, text, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        TextView contentView = findViewById(R.id.privacy_content);
        contentView.setText(content);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // The flag is written before the listener runs. apply saves to disk in the background
            // but updates the in-memory value at once, so a showPrivacy call made from the
            // listener already sees it.
            activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private static void link(Activity activity, SpannableString content, String text, String word, int type) {
        // Each title occurs once in the text, so indexOf gives its start, and the span covers the
        // whole title including its brackets.
        int start = text.indexOf(word);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(activity, type);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the dialog and returns true, or returns false without a dialog once consent is stored.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (sp.getBoolean("agreed", false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
