/*
 * Connects FilterFragment to the views of its inflated layout; ButterKnife.bind in the fragment
 * finds this class by its name. The constructor looks up six views by id, each required, so a
 * missing or mistyped view makes the lookup throw an IllegalStateException naming the field.
 * iv_close and iv_save also get debounced listeners that both call onViewClicked, and unbind
 * reverses all of this once.
 */
package com.obmeren.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.filters.ImageFilterView;

public class FilterFragment_ViewBinding implements Unbinder {
  public FilterFragment target;

  /**
   * Kept so unbind can remove the click listeners after the fields are nulled.
   */
  public View ivCloseView;
  public View ivSaveView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's posted
    // re-enable has run, and that state is shared by all its instances.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onViewClicked'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.imageFilterView = Utils.findRequiredViewAsType(source, R.id.imageFilterView, "field 'imageFilterView'", ImageFilterView.class);
    target.lnr_effects = Utils.findRequiredViewAsType(source, R.id.lnr_effects, "field 'lnr_effects'", LinearLayout.class);
    target.rl_image = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_image'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // A second call throws, since the first one nulled target; onDestroyView calls this once per
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.iv_save = null;
    target.header = null;
    target.imageFilterView = null;
    target.lnr_effects = null;
    target.rl_image = null;

    // Removing the listeners drops the references they hold to the fragment through the captured
    // target.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
  }
}
