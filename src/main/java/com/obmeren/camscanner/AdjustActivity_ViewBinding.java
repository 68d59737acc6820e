/*
 * Binds the views of AdjustActivity's layout into the activity's fields through Butter Knife's
 * Utils lookups, and sends clicks on five of them (the adjust, rotate and reset rows and the close
 * and save icons) to the single onViewClicked method. The constructor must run against a layout
 * that is already inflated, because every lookup is required and fails when its id is absent or of
 * the wrong type. The click views are kept in fields so unbind can detach their listeners. After
 * unbind the binding is spent, and a second call throws.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hoanganhtuan95ptit.library.TwoLineSeekBar;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.editor.adjustment.AdjustmentView;
import com.wang.avi.AVLoadingIndicatorView;

public class AdjustActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; it becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    public AdjustActivity target;

    /**
     * These five fields keep each clickable view so unbind can remove its listener without looking
     * the view up again.
     */
    public View lnrAdjustView;
    public View lnrRotateView;
    public View lnrResetView;
    public View ivCloseView;
    public View ivSaveView;

    @UiThread
    public AdjustActivity_ViewBinding(AdjustActivity target, View source) {
        this.target = target;

        target.ivAdjust = Utils.findRequiredViewAsType(source, R.id.iv_adjust, "field 'ivAdjust'", ImageView.class);
        target.tvAdjust = Utils.findRequiredViewAsType(source, R.id.tv_adjust, "field 'tvAdjust'", TextView.class);
        // The local view is reused for every click target, and its value is stored in a field
        // before the next lookup overwrites it.
        View view = Utils.findRequiredView(source, R.id.lnr_adjust, "field 'lnrAdjust' and method 'onViewClicked'");
        target.lnrAdjust = Utils.castView(view, R.id.lnr_adjust, "field 'lnrAdjust'", LinearLayout.class);
        lnrAdjustView = view;
        // Butter Knife's DebouncingOnClickListener suppresses rapid repeat clicks and passes the
        // clicked view on, so onViewClicked has to tell the five views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onViewClicked(v);
            }
        });
        target.ivRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'ivRotate'", ImageView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lnr_rotate, "field 'lnrRotate' and method 'onViewClicked'");
        target.lnrRotate = Utils.castView(view, R.id.lnr_rotate, "field 'lnrRotate'", LinearLayout.class);
        lnrRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onViewClicked(v);
            }
        });
        target.ivReset = Utils.findRequiredViewAsType(source, R.id.iv_reset, "field 'ivReset'", ImageView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lnr_reset, "field 'lnrReset' and method 'onViewClicked'");
        target.lnrReset = Utils.castView(view, R.id.lnr_reset, "field 'lnrReset'", LinearLayout.class);
        lnrResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onViewClicked'");
        target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
        ivSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining views get no listener here, so any handling of the seek bars or the
        // adjustment view has to be set up by the activity.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.adjustView = Utils.findRequiredViewAsType(source, R.id.adjustView, "field 'adjustView'", AdjustmentView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", AVLoadingIndicatorView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tvProcess, "field 'tvProcess'", TextView.class);
        target.llProcess = Utils.findRequiredViewAsType(source, R.id.llProcess, "field 'llProcess'", LinearLayout.class);
        target.seekBarSaturation = Utils.findRequiredViewAsType(source, R.id.seekBar_saturation, "field 'seekBarSaturation'", TwoLineSeekBar.class);
        target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.seekBar_brightness, "field 'seekBarBrightness'", TwoLineSeekBar.class);
        target.seekBarContrast = Utils.findRequiredViewAsType(source, R.id.seekBar_contrast, "field 'seekBarContrast'", TwoLineSeekBar.class);
        target.lnrEditOptions = Utils.findRequiredViewAsType(source, R.id.lnr_edit_options, "field 'lnrEditOptions'", LinearLayout.class);
        target.rl_image = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_image'", RelativeLayout.class);
        target.lnrAdjustOptions = Utils.findRequiredViewAsType(source, R.id.lnr_adjustOptions, "field 'lnrAdjustOptions'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdjustActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAdjust = null;
        target.tvRotate = null;
        target.tvReset = null;
        target.adjustView = null;
        target.tvAction = null;
        target.tvProcess = null;
        target.llProcess = null;
        target.seekBarSaturation = null;
        target.seekBarBrightness = null;
        target.seekBarContrast = null;
        target.lnrAdjustOptions = null;

        // Each listener is removed before its reference is dropped, because once the field is null
        // the view can no longer be reached from here.
        lnrAdjustView.setOnClickListener(null);
        lnrAdjustView = null;
        lnrRotateView.setOnClickListener(null);
        lnrRotateView = null;
        lnrResetView.setOnClickListener(null);
        lnrResetView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivSaveView.setOnClickListener(null);
        ivSaveView = null;
    }
}
