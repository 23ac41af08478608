/*
 * Builds each screen from the exact intent the screen before it started, as Flow.nextStarted
 * returns it: StartActivity with its consent dialog, then LauncherActivity, then MainActivity.
 * Every hop's extras are therefore the ones the app really sends. After the article list has rows,
 * the texts helper walks the window's view tree and prints each visible, non-empty text after the
 * activity name.
 */
package info.zalrivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.zalrivo.net.activty.LauncherActivity;
import info.zalrivo.net.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as a new user starts it: consent, launch (no server reachable: three tries), main screen.
 * Also the README's start command: it prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithConsentReachesMainActivity() {
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // getLatestDialog picks it up.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.privacy_agree).performClick();
        // StartActivity starts the launcher only after the agree click. nextStarted idles the main
        // looper, for up to 15 seconds, until that start is recorded.
        Intent launch = Flow.nextStarted(start);
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent main = Flow.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher finishes itself as it hands over, so it is no longer on the back stack
        // under MainActivity.
        assertTrue(launcher.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        RecyclerView articles = activity.findViewById(R.id.articles);
        // The list can still be empty when setup returns. Without this wait the printed screen
        // could lack every article row.
        Flow.waitFor(() -> articles.getAdapter().getItemCount() > 0);
        StringBuilder screen = new StringBuilder("Reached " + activity.getClass().getSimpleName() + ":");
        // The decor view is the window's root, so the walk covers every view in the window, not
        // only the content layout.
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and empty texts are skipped, so the printed line holds only text a user
        // would see, each wrapped in square brackets.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited in index order, depth first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
