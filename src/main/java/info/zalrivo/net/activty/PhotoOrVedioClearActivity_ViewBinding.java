/*
 * Connects PhotoOrVedioClearActivity's view fields to the views of its layout and releases them
 * again. The one-argument constructor searches the activity's window decor view; the two-argument
 * one looks up each id in the given source view and casts the view to the field's type, failing
 * when the view is absent. unbind drops the target, nulls every bound field, and throws
 * IllegalStateException if it is called a second time.
 */
package info.zalrivo.net.activty;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class PhotoOrVedioClearActivity_ViewBinding implements Unbinder {
    private PhotoOrVedioClearActivity target;

    public PhotoOrVedioClearActivity_ViewBinding(PhotoOrVedioClearActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhotoOrVedioClearActivity_ViewBinding(PhotoOrVedioClearActivity target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        // The banner id comes from pickmedialib's resource class, not the app's own R, so the
        // layout must contain that library id.
        target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.allCheck = Utils.findRequiredViewAsType(source, R.id.qib_all_check, "field 'allCheck'", QMUIAlphaImageButton.class);
        target.clearBtn = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearBtn'", Button.class);
        target.empty_large_file = Utils.findRequiredViewAsType(source, R.id.empty_large_file, "field 'empty_large_file'", QMUIEmptyView.class);
    }

    @Override
    public void unbind() {
        PhotoOrVedioClearActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.list = null;
        target.bannerView = null;
        target.allCheck = null;
        target.clearBtn = null;
        target.empty_large_file = null;
    }
}
