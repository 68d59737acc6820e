/*
 * Binds ExitActivity's tvThanks field to the view with the tv_thanks id, throwing at construction
 * if that view is missing. unbind nulls the field and throws if it is called a second time.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;

public class ExitActivity_ViewBinding implements Unbinder {
  public ExitActivity target;

  public ExitActivity_ViewBinding(ExitActivity target, View source) {
    this.target = target;

    target.tvThanks = Utils.findRequiredViewAsType(source, R.id.tv_thanks, "field 'tvThanks'", TextView.class);
  }

  @Override
  public void unbind() {
    ExitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThanks = null;
  }
}
