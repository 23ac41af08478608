/*
 * Wires up the conversion screen. It binds seven views to the activity's fields and attaches click
 * listeners to the start button and both currency labels. It keeps references to those three views
 * so unbind can detach their listeners. The start button calls onClick and both labels call
 * onViewClick, each through a debouncing listener. unbind nulls the fields, removes the listeners
 * and may run only once.
 */
package info.zalrivo.net.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import info.zalrivo.net.R;

public class HuiLvActivity_ViewBinding implements Unbinder {
  private HuiLvActivity target;

  /**
   * Kept only so unbind can clear this view's listener.
   */
  private View startClickView;

  private View tvOutputClickView;

  private View tvInputClickView;

  @UiThread
  public HuiLvActivity_ViewBinding(HuiLvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuiLvActivity_ViewBinding(HuiLvActivity target, View source) {
    this.target = target;

    View view;
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarLayout'", QMUITopBarLayout.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // The view is first fetched untyped, so the same reference can be cast into the field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", ImageView.class);
    startClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so rapid taps don't start several queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_output, "field 'tv_output' and method 'onViewClick'");
    target.tv_output = Utils.castView(view, R.id.tv_output, "field 'tv_output'", TextView.class);
    tvOutputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.queryResult = Utils.findRequiredViewAsType(source, R.id.queryResult, "field 'queryResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'onViewClick'");
    target.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    tvInputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // Resolved through the library's R class, matching the annotation on the activity's field.
    target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuiLvActivity target = this.target;
    // Calling unbind a second time throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarLayout = null;
    target.input = null;
    target.start = null;
    target.tv_output = null;
    target.queryResult = null;
    target.tv_input = null;
    target.bannerView = null;

    // The anonymous listeners capture the activity, so detaching them keeps the views from holding
    // it after unbind.
    startClickView.setOnClickListener(null);
    startClickView = null;
    tvOutputClickView.setOnClickListener(null);
    tvOutputClickView = null;
    tvInputClickView.setOnClickListener(null);
    tvInputClickView = null;
  }
}
