/*
 * Connects a HomeFrament to its inflated layout. The constructor finds each required view by id,
 * casts it to its field type and stores it on the fragment. It also wires four of those views to
 * one debounced listener that forwards to the fragment's onClick. unbind reverses this: it nulls
 * every field on the fragment and removes the four click listeners, which is why those four views
 * are also kept here. The constructor must run on a view that already holds the layout, since any
 * missing id or wrong view type makes the lookup throw with the field's description.
 */
package info.zalrivo.net.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  /**
   * Views that carry click listeners, kept so unbind can detach those listeners.
   */
  private View btnDeviceClickView;

  private View btnNetClickView;

  private View btnScreenClickView;

  private View startClickView;

  @UiThread
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    this.target = target;

    // This variable is reused for each lookup. It holds the raw found view, so the view can be
    // cast into the field and also kept for unbind.
    View view;
    // The three tab buttons and start all route to onClick, which records the view and shows the
    // video ad.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // One listener instance serves all four views, and the fragment tells them apart by the
        // view passed in. The debouncing base class ignores further clicks until a reset posted on
        // the main thread has run, so a double tap fires only once.
        target.onClick(clicked);
      }
    };
    // The description string appears only in the exception thrown when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btnDevice, "field 'btnDevice' and method 'onClick'");
    target.btnDevice = Utils.castView(view, R.id.btnDevice, "field 'btnDevice'", QMUIAlphaImageButton.class);
    btnDeviceClickView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.btnNet, "field 'btnNet' and method 'onClick'");
    target.btnNet = Utils.castView(view, R.id.btnNet, "field 'btnNet'", QMUIAlphaImageButton.class);
    btnNetClickView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.btnScreen, "field 'btnScreen' and method 'onClick'");
    target.btnScreen = Utils.castView(view, R.id.btnScreen, "field 'btnScreen'", QMUIAlphaImageButton.class);
    btnScreenClickView = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", Button.class);
    startClickView = view;
    view.setOnClickListener(onClick);
    // The remaining views have no listener, so findRequiredViewAsType looks each one up and casts
    // it in one step, and nothing is kept for unbind.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivArp = Utils.findRequiredViewAsType(source, R.id.ivArp, "field 'ivArp'", ImageView.class);
    target.ivDns = Utils.findRequiredViewAsType(source, R.id.ivDns, "field 'ivDns'", ImageView.class);
    target.ivFish = Utils.findRequiredViewAsType(source, R.id.ivFish, "field 'ivFish'", ImageView.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.ivAd, "field 'ivAd'", ImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrament target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means it no longer holds its old views. The fragment reads
    // null from these fields after unbind.
    target.btnDevice = null;
    target.btnNet = null;
    target.btnScreen = null;
    target.start = null;
    target.list = null;
    target.ivWifi = null;
    target.ivArp = null;
    target.ivDns = null;
    target.ivFish = null;
    target.ivAd = null;
    target.fl = null;
    target.topbar = null;

    // Listeners are removed so the views stop calling into the unbound fragment.
    btnDeviceClickView.setOnClickListener(null);
    // The saved views are dropped as well, so this binding holds no views after unbind.
    btnDeviceClickView = null;
    btnNetClickView.setOnClickListener(null);
    btnNetClickView = null;
    btnScreenClickView.setOnClickListener(null);
    btnScreenClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
  }
}
