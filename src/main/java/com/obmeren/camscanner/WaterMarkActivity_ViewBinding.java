/*
 * Connects WaterMarkActivity to its inflated layout. The constructor finds each view by id, checks
 * it against the class the activity field expects and assigns it. For fifteen of these views it
 * also installs a debouncing click listener that forwards to onViewClicked(View), so one method
 * handles every such tap and tells them apart by the view it receives. The clickable views are
 * also kept in this object's own fields so unbind() can detach their listeners later. The
 * constructor needs the layout already in place, and unbind() can succeed only once.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.document.scanner.docscan.R;
import com.xiaopo.flying.sticker.StickerView;

public class WaterMarkActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() sets it to null, and that null is how a second unbind()
     * call is detected.
     */
    public WaterMarkActivity target;
    /**
     * Each view* field keeps the clickable view itself, apart from the activity field cast from
     * it, so unbind() can clear that view's listener.
     */
    public View viewIvClose;
    public View viewIvSave;
    public View viewIvTextClose;
    public View viewIvTextdone;
    public View viewIvCloseEditor;
    public View viewIvDoneEditor;
    public View viewLLAddNew;
    public View viewLLFont;
    public View viewLLColor;
    public View viewLLAlignment;
    public View viewLLOpacity;
    public View viewIvAlignLeft;
    public View viewIvAlignRight;
    public View viewIvAlignCenter;
    public View viewIvJustified;

    /**
     * The view argument is the root that all lookups search; every lookup is required, so an id
     * missing from the layout, or a view of the wrong class, stops construction with an exception.
     */
    public WaterMarkActivity_ViewBinding(WaterMarkActivity waterMarkActivity, View view) {
        this.target = waterMarkActivity;
        // The description string is used only in the error message raised when R.id.iv_close is
        // missing; it names both the field and the click method that needed the view.
        View ivCloseView = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws, naming 'ivClose', if it is
        // any other class.
        waterMarkActivity.ivClose = Utils.castView(ivCloseView, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.viewIvClose = ivCloseView;
        // The listener captures the constructor parameter rather than this.target, so it still
        // reaches the activity until unbind() removes it.
        ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click goes to the same onViewClicked; the activity tells the sources apart
                // by v, the clicked view.
                waterMarkActivity.onViewClicked(v);
            }
        });
        View ivSaveView = Utils.findRequiredView(view, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
        waterMarkActivity.ivSave = Utils.castView(ivSaveView, R.id.iv_save, "field 'ivSave'", ImageView.class);
        this.viewIvSave = ivSaveView;
        // All DebouncingOnClickListener instances share one enabled flag, so after a tap on Save,
        // further taps on any of these views are ignored until the main thread runs the posted
        // reset; a fast double tap calls onViewClicked once.
        ivSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call; no reference is kept here because there is no listener to
        // detach.
        waterMarkActivity.mIvImage = Utils.findRequiredViewAsType(view, R.id.mIvImage, "field 'mIvImage'", ImageView.class);
        waterMarkActivity.header = Utils.findRequiredViewAsType(view, R.id.header, "field 'header'", RelativeLayout.class);
        // The view under R.id.mStickerView must be the sticker library's StickerView class, or the
        // type check throws.
        waterMarkActivity.mStickerView = Utils.findRequiredViewAsType(view, R.id.mStickerView, "field 'mStickerView'", StickerView.class);
        // A layout of some other class under this id would fail the ConstraintLayout check and
        // stop binding here.
        waterMarkActivity.mConstraintLayout = Utils.findRequiredViewAsType(view, R.id.mConstraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
        waterMarkActivity.rlImage = Utils.findRequiredViewAsType(view, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
        View ivTextCloseView = Utils.findRequiredView(view, R.id.iv_textClose, "field 'ivTextClose' and method 'onViewClicked'");
        waterMarkActivity.ivTextClose = Utils.castView(ivTextCloseView, R.id.iv_textClose, "field 'ivTextClose'", ImageView.class);
        this.viewIvTextClose = ivTextCloseView;
        ivTextCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        // The text editor's done button follows the same pattern as the toolbar buttons: required
        // lookup, ImageView check, stored view and forwarding listener.
        View ivTextdoneView = Utils.findRequiredView(view, R.id.iv_textdone, "field 'ivTextdone' and method 'onViewClicked'");
        waterMarkActivity.ivTextdone = Utils.castView(ivTextdoneView, R.id.iv_textdone, "field 'ivTextdone'", ImageView.class);
        this.viewIvTextdone = ivTextdoneView;
        ivTextdoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        waterMarkActivity.edtText = Utils.findRequiredViewAsType(view, R.id.edt_text, "field 'edtText'", EditText.class);
        waterMarkActivity.lnrText = Utils.findRequiredViewAsType(view, R.id.lnr_text, "field 'lnrText'", LinearLayout.class);
        // The sticker editor's close and done buttons also forward to onViewClicked, so that
        // method receives taps from the toolbar and from both editors.
        View ivCloseEditorView = Utils.findRequiredView(view, R.id.iv_closeEditor, "field 'ivCloseEditor' and method 'onViewClicked'");
        waterMarkActivity.ivCloseEditor = Utils.castView(ivCloseEditorView, R.id.iv_closeEditor, "field 'ivCloseEditor'", ImageView.class);
        this.viewIvCloseEditor = ivCloseEditorView;
        ivCloseEditorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View ivDoneEditorView = Utils.findRequiredView(view, R.id.iv_doneEditor, "field 'ivDoneEditor' and method 'onViewClicked'");
        waterMarkActivity.ivDoneEditor = Utils.castView(ivDoneEditorView, R.id.iv_doneEditor, "field 'ivDoneEditor'", ImageView.class);
        this.viewIvDoneEditor = ivDoneEditorView;
        ivDoneEditorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        waterMarkActivity.lnrStickerEdit = Utils.findRequiredViewAsType(view, R.id.lnr_stickerEdit, "field 'lnrStickerEdit'", LinearLayout.class);
        waterMarkActivity.flTabLayout = Utils.findRequiredViewAsType(view, R.id.fl_tabLayout, "field 'flTabLayout'", FrameLayout.class);
        // Each of the five mLL* option rows is a LinearLayout that is both stored on the activity
        // and made clickable; findRequiredView also finds rows that are hidden, so the ids must
        // exist even when the rows are not shown.
        View addNewView = Utils.findRequiredView(view, R.id.mLLAddNew, "field 'mLLAddNew' and method 'onViewClicked'");
        waterMarkActivity.mLLAddNew = Utils.castView(addNewView, R.id.mLLAddNew, "field 'mLLAddNew'", LinearLayout.class);
        this.viewLLAddNew = addNewView;
        addNewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View fontView = Utils.findRequiredView(view, R.id.mLLFont, "field 'mLLFont' and method 'onViewClicked'");
        waterMarkActivity.mLLFont = Utils.castView(fontView, R.id.mLLFont, "field 'mLLFont'", LinearLayout.class);
        this.viewLLFont = fontView;
        fontView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View colorView = Utils.findRequiredView(view, R.id.mLLColor, "field 'mLLColor' and method 'onViewClicked'");
        waterMarkActivity.mLLColor = Utils.castView(colorView, R.id.mLLColor, "field 'mLLColor'", LinearLayout.class);
        this.viewLLColor = colorView;
        colorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View alignmentView = Utils.findRequiredView(view, R.id.mLLAlignment, "field 'mLLAlignment' and method 'onViewClicked'");
        waterMarkActivity.mLLAlignment = Utils.castView(alignmentView, R.id.mLLAlignment, "field 'mLLAlignment'", LinearLayout.class);
        this.viewLLAlignment = alignmentView;
        alignmentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View opacityView = Utils.findRequiredView(view, R.id.mLLOpacity, "field 'mLLOpacity' and method 'onViewClicked'");
        waterMarkActivity.mLLOpacity = Utils.castView(opacityView, R.id.mLLOpacity, "field 'mLLOpacity'", LinearLayout.class);
        this.viewLLOpacity = opacityView;
        opacityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        // Lookups run in this order, so when several ids are missing the exception names the first
        // one reached, such as recyclerView before iv_align_left.
        waterMarkActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Each of the four alignment buttons gets its own listener but shares onViewClicked, where
        // only v tells them apart.
        View alignLeftView = Utils.findRequiredView(view, R.id.iv_align_left, "field 'ivAlignLeft' and method 'onViewClicked'");
        waterMarkActivity.ivAlignLeft = Utils.castView(alignLeftView, R.id.iv_align_left, "field 'ivAlignLeft'", ImageView.class);
        this.viewIvAlignLeft = alignLeftView;
        alignLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View alignRightView = Utils.findRequiredView(view, R.id.iv_align_right, "field 'ivAlignRight' and method 'onViewClicked'");
        waterMarkActivity.ivAlignRight = Utils.castView(alignRightView, R.id.iv_align_right, "field 'ivAlignRight'", ImageView.class);
        this.viewIvAlignRight = alignRightView;
        alignRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View alignCenterView = Utils.findRequiredView(view, R.id.iv_align_center, "field 'ivAlignCenter' and method 'onViewClicked'");
        waterMarkActivity.ivAlignCenter = Utils.castView(alignCenterView, R.id.iv_align_center, "field 'ivAlignCenter'", ImageView.class);
        this.viewIvAlignCenter = alignCenterView;
        alignCenterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        View justifiedView = Utils.findRequiredView(view, R.id.iv_justified, "field 'ivJustified' and method 'onViewClicked'");
        waterMarkActivity.ivJustified = Utils.castView(justifiedView, R.id.iv_justified, "field 'ivJustified'", ImageView.class);
        this.viewIvJustified = justifiedView;
        justifiedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                waterMarkActivity.onViewClicked(v);
            }
        });
        waterMarkActivity.llAlign = Utils.findRequiredViewAsType(view, R.id.ll_align, "field 'llAlign'", LinearLayout.class);
        // sbAlpha is bound without any listener here, so any handling of its progress changes must
        // be attached elsewhere.
        waterMarkActivity.sbAlpha = Utils.findRequiredViewAsType(view, R.id.sb_Alpha, "field 'sbAlpha'", SeekBar.class);
        waterMarkActivity.txtAlpha = Utils.findRequiredViewAsType(view, R.id.txt_alpha, "field 'txtAlpha'", TextView.class);
        waterMarkActivity.llAlpha = Utils.findRequiredViewAsType(view, R.id.ll_alpha, "field 'llAlpha'", LinearLayout.class);
        waterMarkActivity.mTvToolbarTitle = Utils.findRequiredViewAsType(view, R.id.mTvToolbarTitle, "field 'mTvToolbarTitle'", TextView.class);
        waterMarkActivity.lnrEditOptions = Utils.findRequiredViewAsType(view, R.id.lnr_edit_options, "field 'lnrEditOptions'", LinearLayout.class);
        // This is the last lookup; an exception on any earlier line leaves some activity fields
        // assigned and the rest still unset.
        waterMarkActivity.mIvResult = Utils.findRequiredViewAsType(view, R.id.mIvResult, "field 'mIvResult'", ImageView.class);
    }

    @Override
    public void unbind() {
        WaterMarkActivity waterMarkActivity = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // repeating the teardown.
        if (waterMarkActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the remaining steps, so if a later step throws, the binding still counts
        // as cleared and cannot be unbound again.
        this.target = null;
        // Only the activity fields listed here are set to null; the other bound fields keep their
        // references after unbind().
        waterMarkActivity.mIvImage = null;
        waterMarkActivity.mStickerView = null;
        waterMarkActivity.edtText = null;
        waterMarkActivity.lnrText = null;
        waterMarkActivity.lnrStickerEdit = null;
        waterMarkActivity.mLLFont = null;
        waterMarkActivity.recyclerView = null;
        waterMarkActivity.ivAlignLeft = null;
        waterMarkActivity.ivAlignRight = null;
        waterMarkActivity.ivAlignCenter = null;
        waterMarkActivity.ivJustified = null;
        waterMarkActivity.llAlign = null;
        waterMarkActivity.sbAlpha = null;
        waterMarkActivity.txtAlpha = null;
        waterMarkActivity.llAlpha = null;
        waterMarkActivity.mTvToolbarTitle = null;
        waterMarkActivity.lnrEditOptions = null;
        // Removing the listener stops the view from calling back into the activity, and then the
        // reference is dropped; these fields are non-null here because the constructor either
        // assigns all fifteen or throws.
        this.viewIvClose.setOnClickListener(null);
        this.viewIvClose = null;
        this.viewIvSave.setOnClickListener(null);
        this.viewIvSave = null;
        this.viewIvTextClose.setOnClickListener(null);
        this.viewIvTextClose = null;
        this.viewIvTextdone.setOnClickListener(null);
        this.viewIvTextdone = null;
        this.viewIvCloseEditor.setOnClickListener(null);
        this.viewIvCloseEditor = null;
        this.viewIvDoneEditor.setOnClickListener(null);
        this.viewIvDoneEditor = null;
        this.viewLLAddNew.setOnClickListener(null);
        this.viewLLAddNew = null;
        this.viewLLFont.setOnClickListener(null);
        this.viewLLFont = null;
        this.viewLLColor.setOnClickListener(null);
        this.viewLLColor = null;
        this.viewLLAlignment.setOnClickListener(null);
        this.viewLLAlignment = null;
        this.viewLLOpacity.setOnClickListener(null);
        this.viewLLOpacity = null;
        this.viewIvAlignLeft.setOnClickListener(null);
        this.viewIvAlignLeft = null;
        this.viewIvAlignRight.setOnClickListener(null);
        this.viewIvAlignRight = null;
        this.viewIvAlignCenter.setOnClickListener(null);
        this.viewIvAlignCenter = null;
        // This is the last pair; afterwards no field of this binding refers to a view or to the
        // activity.
        this.viewIvJustified.setOnClickListener(null);
        this.viewIvJustified = null;
    }
}
