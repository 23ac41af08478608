/*
 * Binds the list, top bar and amount field of the currency list screen to the activity's fields by
 * resource id, and clears them on unbind. The field named topbar is bound from the topBar id.
 */
package info.zalrivo.net.activty;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class HlActivity_ViewBinding implements Unbinder {
  private HlActivity target;

  @UiThread
  public HlActivity_ViewBinding(HlActivity target) {
    // Searching from the decor view requires the activity's content to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HlActivity_ViewBinding(HlActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topbar'", QMUITopBarLayout.class);
    target.et_put = Utils.findRequiredViewAsType(source, R.id.et_put, "field 'et_put'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HlActivity target = this.target;
    // A repeated unbind throws because the target reference was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.topbar = null;
    target.et_put = null;
  }
}
