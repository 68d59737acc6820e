/*
 * Binds MainActivity's views by id, in ButterKnife's generated-binding form. Each view is looked
 * up in the source view, checked against its field type and stored on the target. Views that also
 * have a click binding are kept in this object's own fields, and every one of them forwards clicks
 * to target.onViewClicked. unbind reverses this once: it clears the target, a listed set of target
 * fields and every stored listener. A second call throws. The constructor must run against a
 * source view that holds every required id. Otherwise the lookup throws and no binding object is
 * produced.
 */
package com.obmeren.camscanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.backdroplibrary.BackdropContainer;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value is how unbind detects that it was
     * already called.
     */
    public MainActivity target;
    /**
     * These per-view fields exist only so unbind can remove the click listeners later. Plain bound
     * views that take no clicks get no field here.
     */
    public View viewIvSlide;
    public View viewIvUp;
    public View viewImgCloseSelection;
    public View viewTvSelectAll;
    public View viewMLLShare;
    public View viewMLLMove;
    public View viewMLLSave;
    public View viewMLLDelete;
    public View viewMFabScanNow;
    public View viewMBtnDoc;
    public View viewMBtnIdCard;
    public View viewMBtnQr;
    public View viewMBtnOcr;
    public View viewMBtnPages;
    public View viewMBtnIdPhoto;
    public View viewMBtnScanned;

    /**
     * Every lookup is a required one. A missing id or a view of the wrong type throws at once, and
     * the quoted field text only serves as the message of that exception.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // The type-checked lookup is used where a view needs only a field and no click handling.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.lnrScanOptions = Utils.findRequiredViewAsType(source, R.id.lnr_scan_options, "field 'lnrScanOptions'", LinearLayout.class);
        // Clickable views are first found as plain View and then cast, because the same raw view
        // is needed both for the typed field and for the stored reference used by unbind.
        View ivSlide = Utils.findRequiredView(source, R.id.iv_slide, "field 'ivSlide' and method 'onViewClicked'");
        target.ivSlide = Utils.castView(ivSlide, R.id.iv_slide, "field 'ivSlide'", ImageView.class);
        viewIvSlide = ivSlide;
        // ButterKnife's debouncing listener drops further clicks on any bound view until the main
        // thread re-enables them. That way two quick taps cannot both reach onViewClicked.
        ivSlide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                // The clicked view itself is passed on, so onViewClicked has to tell the buttons
                // apart by their view.
                target.onViewClicked(p);
            }
        });
        View ivUp = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'onViewClicked'");
        target.ivUp = Utils.castView(ivUp, R.id.iv_up, "field 'ivUp'", ImageView.class);
        viewIvUp = ivUp;
        ivUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // Views between the clickable ones are bound for field access only; the activity reads or
        // changes them directly.
        target.mRelMain = Utils.findRequiredViewAsType(source, R.id.mRelMain, "field 'mRelMain'", RelativeLayout.class);
        target.lnrScannedDocsList = Utils.findRequiredViewAsType(source, R.id.lnr_scannedDocsList, "field 'lnrScannedDocsList'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.mTvLabel, "field 'mTvLabel'", TextView.class);
        // The close-selection control and the select-all text below are wired the same way as the
        // toolbar icons: they are stored for unbind and routed to the shared click method.
        View imgCloseSelection = Utils.findRequiredView(source, R.id.imgCloseSelection, "field 'imgCloseSelection' and method 'onViewClicked'");
        target.imgCloseSelection = Utils.castView(imgCloseSelection, R.id.imgCloseSelection, "field 'imgCloseSelection'", ImageView.class);
        viewImgCloseSelection = imgCloseSelection;
        imgCloseSelection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selectedCount, "field 'tvSelectedCount'", TextView.class);
        View tvSelectAll = Utils.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = Utils.castView(tvSelectAll, R.id.tv_selectAll, "field 'tvSelectAll'", TextView.class);
        viewTvSelectAll = tvSelectAll;
        tvSelectAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.lnrSelection = Utils.findRequiredViewAsType(source, R.id.lnr_selection, "field 'lnrSelection'", LinearLayout.class);
        // Each bottom-menu entry binds an icon and a label for field access. Only the LinearLayout
        // around them receives clicks, so taps anywhere on the entry arrive as that layout.
        target.mImgShare = Utils.findRequiredViewAsType(source, R.id.mImgShare, "field 'mImgShare'", ImageView.class);
        target.mTvShare = Utils.findRequiredViewAsType(source, R.id.mTvShare, "field 'mTvShare'", TextView.class);
        View mLLShare = Utils.findRequiredView(source, R.id.mLLShare, "field 'mLLShare' and method 'onViewClicked'");
        target.mLLShare = Utils.castView(mLLShare, R.id.mLLShare, "field 'mLLShare'", LinearLayout.class);
        viewMLLShare = mLLShare;
        mLLShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mIvMove = Utils.findRequiredViewAsType(source, R.id.mIvMove, "field 'mIvMove'", ImageView.class);
        target.mTvMove = Utils.findRequiredViewAsType(source, R.id.mTvMove, "field 'mTvMove'", TextView.class);
        View mLLMove = Utils.findRequiredView(source, R.id.mLLMove, "field 'mLLMove' and method 'onViewClicked'");
        target.mLLMove = Utils.castView(mLLMove, R.id.mLLMove, "field 'mLLMove'", LinearLayout.class);
        viewMLLMove = mLLMove;
        mLLMove.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mIvSave = Utils.findRequiredViewAsType(source, R.id.mIvSave, "field 'mIvSave'", ImageView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.mTvSave, "field 'mTvSave'", TextView.class);
        View mLLSave = Utils.findRequiredView(source, R.id.mLLSave, "field 'mLLSave' and method 'onViewClicked'");
        target.mLLSave = Utils.castView(mLLSave, R.id.mLLSave, "field 'mLLSave'", LinearLayout.class);
        viewMLLSave = mLLSave;
        mLLSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.mIvDelete, "field 'mIvDelete'", ImageView.class);
        target.mtvDelete = Utils.findRequiredViewAsType(source, R.id.mtvDelete, "field 'mtvDelete'", TextView.class);
        View mLLDelete = Utils.findRequiredView(source, R.id.mLLDelete, "field 'mLLDelete' and method 'onViewClicked'");
        target.mLLDelete = Utils.castView(mLLDelete, R.id.mLLDelete, "field 'mLLDelete'", LinearLayout.class);
        viewMLLDelete = mLLDelete;
        mLLDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mLLBottomMenu = Utils.findRequiredViewAsType(source, R.id.mLLBottomMenu, "field 'mLLBottomMenu'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The scan button is cast to ExtendedFloatingActionButton. A layout holding another view
        // type under this id makes the cast throw during binding.
        View mFabScanNow = Utils.findRequiredView(source, R.id.mFabScanNow, "field 'mFabScanNow' and method 'onViewClicked'");
        target.mFabScanNow = Utils.castView(mFabScanNow, R.id.mFabScanNow, "field 'mFabScanNow'", ExtendedFloatingActionButton.class);
        viewMFabScanNow = mFabScanNow;
        mFabScanNow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // BackdropContainer comes from the app's own library package. Like the other views it is
        // type-checked here before being assigned.
        target.backdropcontainer = Utils.findRequiredViewAsType(source, R.id.backdropcontainer, "field 'backdropcontainer'", BackdropContainer.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // The scan-option buttons that follow are MaterialButtons. Each one follows the same find,
        // cast, store and listen pattern, and all of them share the single onViewClicked handler.
        View mBtnDoc = Utils.findRequiredView(source, R.id.mBtnDoc, "field 'mBtnDoc' and method 'onViewClicked'");
        target.mBtnDoc = Utils.castView(mBtnDoc, R.id.mBtnDoc, "field 'mBtnDoc'", MaterialButton.class);
        viewMBtnDoc = mBtnDoc;
        mBtnDoc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnIdCard = Utils.findRequiredView(source, R.id.mBtnIdCard, "field 'mBtnIdCard' and method 'onViewClicked'");
        target.mBtnIdCard = Utils.castView(mBtnIdCard, R.id.mBtnIdCard, "field 'mBtnIdCard'", MaterialButton.class);
        viewMBtnIdCard = mBtnIdCard;
        mBtnIdCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnQr = Utils.findRequiredView(source, R.id.mBtnQr, "field 'mBtnQr' and method 'onViewClicked'");
        target.mBtnQr = Utils.castView(mBtnQr, R.id.mBtnQr, "field 'mBtnQr'", MaterialButton.class);
        viewMBtnQr = mBtnQr;
        mBtnQr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnOcr = Utils.findRequiredView(source, R.id.mBtnOcr, "field 'mBtnOcr' and method 'onViewClicked'");
        target.mBtnOcr = Utils.castView(mBtnOcr, R.id.mBtnOcr, "field 'mBtnOcr'", MaterialButton.class);
        viewMBtnOcr = mBtnOcr;
        mBtnOcr.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnPages = Utils.findRequiredView(source, R.id.mBtnPages, "field 'mBtnPages' and method 'onViewClicked'");
        target.mBtnPages = Utils.castView(mBtnPages, R.id.mBtnPages, "field 'mBtnPages'", MaterialButton.class);
        viewMBtnPages = mBtnPages;
        mBtnPages.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnIdPhoto = Utils.findRequiredView(source, R.id.mBtnIdPhoto, "field 'mBtnIdPhoto' and method 'onViewClicked'");
        target.mBtnIdPhoto = Utils.castView(mBtnIdPhoto, R.id.mBtnIdPhoto, "field 'mBtnIdPhoto'", MaterialButton.class);
        viewMBtnIdPhoto = mBtnIdPhoto;
        mBtnIdPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View mBtnScanned = Utils.findRequiredView(source, R.id.mBtnScanned, "field 'mBtnScanned' and method 'onViewClicked'");
        target.mBtnScanned = Utils.castView(mBtnScanned, R.id.mBtnScanned, "field 'mBtnScanned'", MaterialButton.class);
        viewMBtnScanned = mBtnScanned;
        mBtnScanned.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // This text view takes no clicks, so unbind clears only its field and has no listener to
        // remove.
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later call fail the check above instead of clearing the
        // fields twice.
        this.target = null;
        // Only the fields named here are nulled on the activity. Others, such as ivBack,
        // tvToolbarTitle, ivSlide and mRelMain, keep their view references after unbind.
        target.ivUp = null;
        target.recyclerView = null;
        target.mTvLabel = null;
        target.tvSelectedCount = null;
        target.tvSelectAll = null;
        target.lnrSelection = null;
        target.mLLShare = null;
        target.mLLMove = null;
        target.mLLSave = null;
        target.mLLDelete = null;
        target.mLLBottomMenu = null;
        target.toolbar = null;
        target.mFabScanNow = null;
        target.backdropcontainer = null;
        target.swipeRefresh = null;
        target.tvNoData = null;
        // Each stored view loses its listener before its reference is dropped. Clearing the field
        // first would lose the only handle to the view and leave its listener attached.
        this.viewIvSlide.setOnClickListener(null);
        this.viewIvSlide = null;
        this.viewIvUp.setOnClickListener(null);
        this.viewIvUp = null;
        this.viewImgCloseSelection.setOnClickListener(null);
        this.viewImgCloseSelection = null;
        this.viewTvSelectAll.setOnClickListener(null);
        this.viewTvSelectAll = null;
        this.viewMLLShare.setOnClickListener(null);
        this.viewMLLShare = null;
        this.viewMLLMove.setOnClickListener(null);
        this.viewMLLMove = null;
        this.viewMLLSave.setOnClickListener(null);
        this.viewMLLSave = null;
        this.viewMLLDelete.setOnClickListener(null);
        this.viewMLLDelete = null;
        this.viewMFabScanNow.setOnClickListener(null);
        this.viewMFabScanNow = null;
        this.viewMBtnDoc.setOnClickListener(null);
        this.viewMBtnDoc = null;
        this.viewMBtnIdCard.setOnClickListener(null);
        this.viewMBtnIdCard = null;
        this.viewMBtnQr.setOnClickListener(null);
        this.viewMBtnQr = null;
        this.viewMBtnOcr.setOnClickListener(null);
        this.viewMBtnOcr = null;
        this.viewMBtnPages.setOnClickListener(null);
        this.viewMBtnPages = null;
        this.viewMBtnIdPhoto.setOnClickListener(null);
        this.viewMBtnIdPhoto = null;
        this.viewMBtnScanned.setOnClickListener(null);
        this.viewMBtnScanned = null;
    }
}
