/*
 * Binds the six view fields of LargeFileCleanupActivity to views from its layout and sets them to
 * null again on unbind.
 */
package info.zalrivo.net.activty;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class LargeFileCleanupActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private LargeFileCleanupActivity target;

    @UiThread
    public LargeFileCleanupActivity_ViewBinding(LargeFileCleanupActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LargeFileCleanupActivity_ViewBinding(LargeFileCleanupActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at once when an id is missing or the view has the wrong
        // type, naming the field in its message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.recyclerLargeFile = Utils.findRequiredViewAsType(source, R.id.recycler_large_file, "field 'recyclerLargeFile'", RecyclerView.class);
        target.allCheck = Utils.findRequiredViewAsType(source, R.id.qib_all_check, "field 'allCheck'", QMUIAlphaImageButton.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", Button.class);
        // The banner frame's id comes from the pickmedialib resource class, not the app's own R.
        target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.empty_large_file = Utils.findRequiredViewAsType(source, R.id.empty_large_file, "field 'empty_large_file'", QMUIEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeFileCleanupActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.topBar = null;
        target.recyclerLargeFile = null;
        target.allCheck = null;
        target.clearBtn = null;
        target.bannerView = null;
        target.empty_large_file = null;
    }
}
