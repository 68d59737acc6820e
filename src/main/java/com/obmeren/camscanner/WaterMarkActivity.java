/*
 * Lets the user place text stickers, or a signature image sticker, over a loaded picture and save
 * the combined result. Each sticker keeps a StickerProperties object; every style change (text,
 * colour, alignment, typeface) edits it and re-renders a new DrawableSticker that replaces the
 * current one in mStickerView. When a text sticker is selected, or when a signature sticker is
 * added, its properties are copied into stickerSettings, and the cancel button copies them back so
 * edits made since are discarded. Saving snapshots mStickerView's drawing cache and passes it to
 * ImageViewerActivity or PreviewActivity, sometimes after an ad. Fonts come from a folder on disk,
 * with a download dialog when that folder is missing.
 */
package com.obmeren.camscanner;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;
import com.obmeren.utils.CustomHorizontalProgresNoNum;
import com.xiaopo.flying.sticker.StickerView;

import ads.render.bridge.AppUtils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerProperties;
import com.xiaopo.flying.sticker.StickerSettings;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.InterstitialAdManager;
import app.adapters.ColorPickerAdapter;
import app.adapters.FontListAdapter;
import app.base.BaseActivity;
import app.callback.WaterMarkDownloadListener;
import app.download.ThemeSettings;
import app.download.UiHelper;
import app.download.UnzipDownloadTask;
import app.drawable.NamedBitmapDrawable;

import java.io.File;
import java.util.ArrayList;

public class WaterMarkActivity extends BaseActivity implements UnzipDownloadTask.UnzipListener {
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.rl_image)
    public RelativeLayout rlImage;
    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.mTvToolbarTitle)
    public TextView mTvToolbarTitle;
    @BindView(R.id.mLLAddNew)
    public LinearLayout mLLAddNew;
    @BindView(R.id.mLLAlignment)
    public LinearLayout mLLAlignment;
    @BindView(R.id.mLLColor)
    public LinearLayout mLLColor;
    @BindView(R.id.mLLFont)
    public LinearLayout mLLFont;
    @BindView(R.id.mLLOpacity)
    public LinearLayout mLLOpacity;
    @BindView(R.id.mConstraintLayout)
    public ConstraintLayout mConstraintLayout;
    @BindView(R.id.mStickerView)
    public StickerView mStickerView;
    @BindView(R.id.iv_align_left)
    public ImageView ivAlignLeft;
    @BindView(R.id.iv_align_center)
    public ImageView ivAlignCenter;
    @BindView(R.id.iv_align_right)
    public ImageView ivAlignRight;
    @BindView(R.id.iv_justified)
    public ImageView ivJustified;
    @BindView(R.id.ll_align)
    public LinearLayout llAlign;
    @BindView(R.id.sb_Alpha)
    public SeekBar sbAlpha;
    @BindView(R.id.txt_alpha)
    public TextView txtAlpha;
    @BindView(R.id.ll_alpha)
    public LinearLayout llAlpha;
    @BindView(R.id.mIvResult)
    public ImageView mIvResult;
    @BindView(R.id.mIvImage)
    public ImageView mIvImage;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.edt_text)
    public EditText edtText;
    @BindView(R.id.iv_closeEditor)
    public ImageView ivCloseEditor;
    @BindView(R.id.lnr_stickerEdit)
    public LinearLayout lnrStickerEdit;
    @BindView(R.id.iv_doneEditor)
    public ImageView ivDoneEditor;
    @BindView(R.id.fl_tabLayout)
    public FrameLayout flTabLayout;
    /**
     * Bitmap decoded from the "uri" extra in initViews and shown in mIvImage; stays null when that
     * extra is absent.
     */
    public Bitmap sourceBitmap = null;
    /**
     * Adapter for the font list, rebuilt on every call to showFontList.
     */
    public FontListAdapter fontAdapter;
    @BindView(R.id.lnr_text)
    public LinearLayout lnrText;
    /**
     * True while the text panel edits an existing sticker (set on double tap); decides whether the
     * done button rewrites the current sticker or adds a new one.
     */
    public boolean isEditingText = false;
    @BindView(R.id.iv_textdone)
    public ImageView ivTextdone;
    @BindView(R.id.iv_textClose)
    public ImageView ivTextClose;
    /**
     * Raw "uri" extra, kept as the string it arrived as and parsed only when the bitmap is loaded.
     */
    public String imageUri = "";
    /**
     * Set from the "isFromSignature" extra; switches initViews into signature mode and makes
     * saving also finish SignatureActivity.
     */
    public boolean isFromSignature = false;
    /**
     * Only addSignatureSticker appends to this list; text stickers are not added here.
     */
    public ArrayList<Sticker> stickerList = new ArrayList<>();
    /**
     * Snapshot of the selected sticker's properties, filled by copyStickerToSettings and read back
     * by applySettingsToSticker on cancel.
     */
    public StickerSettings stickerSettings = new StickerSettings();
    /**
     * Font download dialog, kept so onSuccess and onFailure can dismiss it.
     */
    public AlertDialog progressDialog = null;
    /**
     * Custom ad dialog, kept in a field so its own callback can dismiss it.
     */
    public FullCustomAdsDailog adDialog;
    @BindView(R.id.lnr_edit_options)
    public LinearLayout lnrEditOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field from the decor view; those fields are null until this call.
        ButterKnife.bind(this, getWindow().getDecorView());
    }

    @OnClick({R.id.iv_align_left, R.id.iv_textClose, R.id.iv_align_center, R.id.iv_align_right, R.id.iv_closeEditor, R.id.iv_justified, R.id.mLLAddNew, R.id.mLLAlignment, R.id.mLLColor, R.id.mLLFont, R.id.mLLOpacity, R.id.iv_save, R.id.iv_textdone, R.id.iv_close})
    public void onViewClicked(View view) {
        // One handler for all toolbar and editor buttons listed in @OnClick; a view id not matched
        // below does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_align_left:
                // Alignment codes are 0 left, 1 centre, 2 right, 3 justified, shared by
                // setTextAlignment and updateAlignmentIcons.
                setTextAlignment(0);
                updateAlignmentIcons(0);
                break;
            case R.id.iv_align_center:
                setTextAlignment(1);
                updateAlignmentIcons(1);
                break;
            case R.id.iv_align_right:
                setTextAlignment(2);
                updateAlignmentIcons(2);
                break;
            case R.id.iv_justified:
                setTextAlignment(3);
                updateAlignmentIcons(3);
                break;
            case R.id.mLLAddNew:
                // Opens the text panel empty for a new sticker; isEditingText is left as it is, so
                // the done button's path depends on the last double tap.
                animateVisibility(lnrText, View.VISIBLE);
                setDarkStatusBar();
                edtText.setText("");
                edtText.setFocusable(true);
                edtText.requestFocus();
                UiHelper.toggleKeyboard(WaterMarkActivity.this);
                selectToolbarOption("add");
                break;
            case R.id.mLLAlignment:
                selectToolbarOption("align");
                break;
            case R.id.mLLColor:
                // A new adapter is built on each click, so the colour list is rebuilt from
                // ThemeSettings.colorCodes every time.
                recyclerView.setLayoutManager(new LinearLayoutManager(WaterMarkActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.ColorSelectListener() {
                    @Override
                    public void onColorSelected(int position) {
                        applyStyleOption(WaterMarkActivity.this, position, "color");
                    }
                }, WaterMarkActivity.this));
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.mLLFont:
                // The download target (zipFolderFile) and the folder checked for fonts ("fonts")
                // are separate paths under the same RawData folder.
                File zipFolderFile = new File(String.valueOf(AppUtils.getFilesFolder(WaterMarkActivity.this, "RawData")), getString(R.string.zipfolder));
                File fontDir = new File(String.valueOf(AppUtils.getFilesFolder(WaterMarkActivity.this, "RawData")), "fonts");
                boolean fontFound = false;
                try {
                    // Only a missing fonts folder leads to the download dialog; an existing but
                    // nearly empty one goes to FontLoadTask instead.
                    fontFound = fontDir.exists();
                } catch (Exception ignored) {
                }
                if (!fontFound) {
                    String path = zipFolderFile.toString();
                    String named = ThemeSettings.fontFolder;
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.dialog_download_progress, null);
                        builder.setView(dialogLayout);
                        final TextView tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);
                        final TextView tv_msg = (TextView) dialogLayout.findViewById(R.id.tv_msg);
                        final TextView tv_progress = (TextView) dialogLayout.findViewById(R.id.tv_progress);
                        final CustomHorizontalProgresNoNum progress = (CustomHorizontalProgresNoNum) dialogLayout.findViewById(R.id.progress);
                        final Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);
                        tv_title.setText("");
                        tv_title.setVisibility(View.GONE);
                        tv_msg.setText("Download stylish Fonts");
                        // The listener downloads from the font pack URL to path and drives
                        // tv_progress and progress; completion arrives through onSuccess or
                        // onFailure.
                        btn_ok.setOnClickListener(new WaterMarkDownloadListener(WaterMarkActivity.this, tv_progress, progress, btn_ok, getString(R.string.font_pack_url), path));
                        progressDialog = builder.create();
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (fontDir.exists() && fontDir.listFiles().length > 1) {
                    if (ThemeSettings.fontPathList != null && ThemeSettings.fontPathList.size() > 0) {
                        showFontList();
                    } else {
                        new FontLoadTask().execute();
                    }
                } else {
                    // Reached when the folder exists with one file or none; FontLoadTask then adds
                    // nothing and the list is shown as it stands.
                    new FontLoadTask().execute();
                }
                break;
            case R.id.mLLOpacity:
                selectToolbarOption("alpha");
                break;
            case R.id.iv_save:
                if (AdConfig.shouldShowAds(this)) {
                    // The counter rises on each save and an ad is shown only when it equals
                    // middleCounter, then reset; if middleCounter were 2, saves with counter 0 and
                    // 1 go straight through and the third save shows an ad.
                    if (AdConfig.clickCount == AdConfig.middleCounter) {
                        if (AdConfig.fullAdsEnabled) {
                            // Both callbacks end in saveAndFinish, so saving happens whether or
                            // not the interstitial could be shown.
                            InterstitialAdManager.getInstance().showAd(this, new AdCallback() {
                                @Override
                                public void onAdFailedToShow() {
                                    finishAfterAd(WaterMarkActivity.this);
                                }

                                @Override
                                public void onAdClosed() {
                                    finishAfterAd(WaterMarkActivity.this);
                                }
                            });
                        } else {
                            // The custom dialog saves only from its own callback, and it cannot be
                            // cancelled, so it must be closed that way.
                            adDialog = new FullCustomAdsDailog(() -> {
                                adDialog.dismiss();
                                saveAndFinish();
                            });
                            adDialog.setCancelable(false);
                            adDialog.show(getSupportFragmentManager(), "");
                        }

                        AdConfig.clickCount = 0;
                    } else {
                        AdConfig.clickCount++;
                        saveAndFinish();
                    }
                } else {
                    saveAndFinish();
                }

                break;
            case R.id.iv_textdone:
                // Blank or whitespace-only input is refused with a toast and the panel stays open.
                if (!edtText.getText().toString().trim().equals("")) {
                    UiHelper.hideKeyboard(WaterMarkActivity.this);
                    if (isEditingText) {
                        if (mStickerView.getCurrentSticker() != null) {
                            StickerProperties properties = mStickerView.getCurrentSticker().properties;
                            if (properties != null) {
                                // The trimmed text is written into the existing properties, so the
                                // rebuilt sticker keeps every other style of the old one.
                                properties.text = edtText.getText().toString().trim();

                                TextView textView = AppUtils.createStickerTextView(this, properties.text, properties);
                                Sticker textSticker = new DrawableSticker(createTextDrawable(textView));

                                textSticker.properties = properties;
                                mStickerView.replace(textSticker, true);

                            }
                        } else {
                            Toast.makeText(WaterMarkActivity.this, "Please select any sticker first", Toast.LENGTH_SHORT).show();
                        }
                        isEditingText = false;
                        animateVisibility(lnrText, View.INVISIBLE);
                    } else {
                        // New text stickers start fully opaque (255) and black; addTextSticker
                        // fills in text and marks the sticker as text.
                        StickerProperties properties = new StickerProperties();
                        properties.alpha = 255;
                        properties.isText = true;
                        properties.color = "#000000"; //defult black
                        addTextSticker(properties, edtText.getText().toString().trim());
                        animateVisibility(lnrText, View.INVISIBLE);
                    }
                    try {
                        setLightStatusBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field is cleared and focus dropped after either path, so the next open
                    // starts blank.
                    edtText.setText("");
                    edtText.clearFocus();
                    UiHelper.hideKeyboard(WaterMarkActivity.this);
                } else {
                    Toast.makeText(WaterMarkActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_textClose:
                UiHelper.hideKeyboard(WaterMarkActivity.this);
                animateVisibility(lnrText, View.INVISIBLE);
                try {
                    setLightStatusBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_closeEditor:
                try {

                    Log.e("Old data===", "==" + stickerSettings);
                    if (mStickerView.getCurrentSticker() != null) {
                        StickerProperties properties = mStickerView.getCurrentSticker().properties;
                        if (properties != null) {
                            // Restores the snapshot taken when the sticker was selected, dropping
                            // every style change made since; isText is restored too, so the
                            // rebuild path below follows the snapshot.
                            applySettingsToSticker(properties);
                            // The isText flag picks the rebuild path. When true, the sticker is
                            // re-rendered from its text; otherwise it is re-rendered from its kept
                            // drawable.
                            if (properties.isText) {
                                TextView textView = AppUtils.createStickerTextView(this, properties.text, properties);
                                Sticker textSticker = new DrawableSticker(createTextDrawable(textView));

                                textSticker.properties = properties;
                                mStickerView.replace(textSticker, true);
                            } else {
                                rebuildDrawableSticker(properties);
                            }
                            // The view alpha uses the same times-5 scale as the opacity slider, so
                            // a stored alpha of 20 passes 100.
                            mStickerView.setAlpha(properties.alpha * 5);
                        }
                    } else {
                        Toast.makeText(WaterMarkActivity.this, "Please select any sticker first", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public final void saveAndFinish() {
        // The progress indicator is shown before the delayed capture and dismissed inside it once
        // the snapshot exists.
        UiHelper.showProgress(WaterMarkActivity.this);
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Icons and border are turned off before capture so the saved image holds
                        // only the picture and stickers.
                        mStickerView.setShowIcons(false);
                        mStickerView.setShowBorder(false);
                        mStickerView.invalidate();
                        mStickerView.setDrawingCacheEnabled(true);
                        mStickerView.buildDrawingCache(true);
                        // The drawing cache is copied into its own bitmap before the view is
                        // hidden, and that copy is what is handed on.
                        Bitmap snapshot = Bitmap.createBitmap(mStickerView.getDrawingCache());
                        UiHelper.dismissProgress();
                        mStickerView.setVisibility(View.GONE);
                        // ImageViewerActivity takes priority; PreviewActivity receives the bitmap
                        // only when no viewer instance exists, and is then also finished.
                        if (ImageViewerActivity.instance != null) {
                            ImageViewerActivity.saveBitmap(snapshot);
                        } else if (PreviewActivity.instance != null) {
                            PreviewActivity.saveBitmap(snapshot);
                            PreviewActivity.instance.finish();
                        }
                        if (isFromSignature) {
                            if (SignatureActivity.instance != null) {
                                SignatureActivity.instance.finish();
                            }
                            isFromSignature = false;
                        }
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all three option panels first, then shows the one matching itemName; "add", an empty
     * string or any unknown name leave all hidden.
     */
    public final void selectToolbarOption(String itemName) {
        recyclerView.setVisibility(View.GONE);
        llAlign.setVisibility(View.GONE);
        llAlpha.setVisibility(View.GONE);
        switch (itemName) {
            case "add":
                break;
            case "font":
            case "color":
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case "align":
                llAlign.setVisibility(View.VISIBLE);
                break;
            case "alpha":
                llAlpha.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        try {
            // Banner loading sits inside the same try as the rest of setup, so an exception here
            // skips everything below it.
            AppUtils.loadBanner((FrameLayout) findViewById(R.id.adBar), this);
            if (getIntent() != null && getIntent().hasExtra("isFromSignature")) {
                isFromSignature = getIntent().getBooleanExtra("isFromSignature", false);
            }
            if (getIntent() != null && getIntent().hasExtra("uri")) {
                imageUri = getIntent().getStringExtra("uri");
                // The bitmap is only shown in mIvImage; the sticker layer is captured separately
                // when saving.
                sourceBitmap = ThemeSettings.loadBitmap(this, Uri.parse(imageUri));
                mIvImage.setImageBitmap(sourceBitmap);
            }
            // A single tap selects a sticker and snapshots it; a double tap opens the text editor
            // for it.
            mStickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                @Override
                public void onStickerClicked(Sticker sticker) {
                    onStickerSelected(sticker);
                }

                @Override
                public void onStickerDoubleTapped(Sticker sticker) {
                    onTextStickerSelected(sticker);
                }
            });
            // Normal mode starts with one placeholder text sticker; signature mode starts with the
            // signature sticker and a reduced editor.
            if (!isFromSignature) {
                //add sticker new
                StickerProperties properties = new StickerProperties();
                properties.alpha = 255;
                properties.isText = true;
                properties.color = "#000000";
                addTextSticker(properties, "Double Tap  To Edit");
            } else {
                mTvToolbarTitle.setText("Add Signature");
                lnrEditOptions.setVisibility(View.GONE);
                lnrStickerEdit.setVisibility(View.VISIBLE);
                addSignatureSticker();
                // An empty name hides all option panels; the opacity and colour panels are then
                // shown again together.
                selectToolbarOption("");
                llAlpha.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(WaterMarkActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new ColorPickerAdapter(new ColorPickerAdapter.ColorSelectListener() {
                    @Override
                    public void onColorSelected(int position) {
                        applyStyleOption(WaterMarkActivity.this, position, "color");
                    }
                }, WaterMarkActivity.this));
                recyclerView.setVisibility(View.VISIBLE);
                UiHelper.hideKeyboard(this);
            }
            sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Progress is shown as a percentage and passed on unscaled; applyStyleOption
                    // multiplies it by 5, so 20 gives 100.
                    txtAlpha.setText(i + "%");
                    applyStyleOption(WaterMarkActivity.this, i, "alpha");

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting a plain colour resets u and v to 0 and clears w and x before re-rendering, so the
     * new colour is not overridden by the shader step in renderStickerBitmap.
     */
    public final void applyColor(String color) {
        if (mStickerView != null && mStickerView.getCurrentSticker() != null) {
            StickerProperties properties = mStickerView.getCurrentSticker().properties;
            if (properties != null) {
                properties.u = 0;
                properties.v = 0;
                properties.color = color;
                properties.w = null;
                properties.x = null;
                // Text stickers are re-rendered from their text; image stickers from their kept
                // original drawable, so colouring does not compound on earlier output.
                if (properties.isText) {
                    TextView textView = AppUtils.createStickerTextView(this, properties.text, properties);
                    Sticker textSticker = new DrawableSticker(createTextDrawable(textView));

                    textSticker.properties = properties;
                    mStickerView.replace(textSticker, true);
                } else {
                    rebuildDrawableSticker(properties);
                }
            }
        } else {
            Toast.makeText(WaterMarkActivity.this, "Please select any sticker first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the signature bitmap as a sticker
     */
    public final void addSignatureSticker() {
        // Does nothing when SignatureActivity has no bitmap stored, leaving the screen without a
        // sticker.
        if (SignatureActivity.signatureBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), SignatureActivity.signatureBitmap);
            Sticker sticker = new DrawableSticker(drawable);
            StickerProperties properties = new StickerProperties();
            properties.alpha = 255;
            properties.isText = false;
            // The untouched drawable is kept so rebuildDrawableSticker always renders from it
            // rather than from an earlier tinted result.
            properties.originalDrawable = drawable;
            sticker.properties = properties;
            // add right away once laid out, otherwise after layout
            // with the same snapshot as a selected text sticker, for cancel to restore
            if (ViewCompat.isLaidOut(mStickerView)) {
                mStickerView.addStickerImmediately(sticker, 1, properties);
                copyStickerToSettings();
            } else {
                mStickerView.post(() -> {
                    mStickerView.addStickerImmediately(sticker, 1, properties);
                    copyStickerToSettings();
                });
            }
            // The sticker is listed at once, even when adding it to the view is deferred to after
            // layout.
            stickerList.add(sticker);
        }
    }

    /**
     * This is used to startAnimation view
     */
    public void animateVisibility(View view, int visibility) {
        // The animation follows the current visibility, not the target: a visible view slides
        // down, any other slides up.
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        view.startAnimation(AnimationUtils.loadAnimation(WaterMarkActivity.this, isVisible ? R.anim.bottom_down : R.anim.bottom_up));
        view.setVisibility(visibility);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops everything the framework saved, so a recreated
        // activity starts from its intent alone.
        outState.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        // StickerView keeps its sticker list and handling sticker in static fields that outlive
        // this activity; clearing them keeps the next instance from showing stale stickers.
        StickerView.stickers.clear();
        if (StickerView.handlingSticker != null) {
            DrawableSticker currentSticker = (DrawableSticker) StickerView.handlingSticker;
            if (currentSticker.getDrawable() != null) {
                // The drawable reference is dropped before the static handle is cleared.
                currentSticker.setDrawable(null);
            }
            StickerView.handlingSticker = null;
        }
        mStickerView.invalidate();
    }

    @SuppressLint("NewApi")
    public final void updateAlignmentIcons(int option) {
        try {
            // All four icons are reset to the light tint first, so exactly one is highlighted
            // afterwards; an option outside 0–3 leaves all four light.
            ivAlignLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            ivAlignRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            ivAlignCenter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            ivJustified.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_light)));
            if (option == 0) {
                ivAlignLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            } else if (option == 1) {
                ivAlignCenter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            } else if (option == 2) {
                ivAlignRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            } else if (option == 3) {
                ivJustified.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders originalBitmap at reqWidth by reqHeight, recoloured by the sticker's colour or
     * shader, with an optional offset shadow.
     */
    public Bitmap renderStickerBitmap(Bitmap originalBitmap, int reqHeight, int reqWidth, StickerProperties properties) {
        //mask bitmap for the shadow
        Bitmap maskBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ALPHA_8);
        Matrix scaleToFit1 = new Matrix();
        RectF src1 = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // The target box is shrunk by the shadow offset to leave room for it; with 200×100, dx 10
        // and dy 10 the box is 190×90, and a 380×90 bitmap scales by 0.5 to 190×45, centred at y
        // 22.5.
        RectF dst1 = new RectF(0, 0, reqWidth - properties.shadowDx, reqHeight - properties.shadowDy);
        scaleToFit1.setRectToRect(src1, dst1, Matrix.ScaleToFit.CENTER);

        // Same fit, shifted by the shadow offset, used to place the shadow copy.
        Matrix shadowMatrix = new Matrix(scaleToFit1);
        shadowMatrix.postTranslate(properties.shadowDx, properties.shadowDy);

        //shadow paint code
        Paint shadowDrawPaint = null;
        if (properties.hasShadow) {
            Canvas maskCanvas = new Canvas(maskBitmap);
            shadowDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowDrawPaint.reset();
            shadowDrawPaint.setAntiAlias(true);
            shadowDrawPaint.setFilterBitmap(true);
            shadowDrawPaint.setDither(true);
            shadowDrawPaint.setColor(Color.parseColor(properties.shadowColor));
            // The blur needs a positive radius, so it applies only above 1; a shadowBlur of 6
            // gives a radius of 3.
            if (properties.shadowBlur > 1f) {
                shadowDrawPaint.setMaskFilter(new BlurMaskFilter(properties.shadowBlur / 2, BlurMaskFilter.Blur.NORMAL));
            }
            // Shadow alpha uses the same times-5 scale as the opacity slider.
            shadowDrawPaint.setAlpha(properties.shadowAlpha * 5);
            maskCanvas.drawBitmap(originalBitmap, scaleToFit1, shadowDrawPaint);
            // SRC_OUT keeps the shifted copy only where the first draw left nothing, so the mask
            // holds just the part of the shadow that sticks out from under the image.
            shadowDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            maskCanvas.drawBitmap(originalBitmap, shadowMatrix, shadowDrawPaint);
        }
        //shadow apply code end

        Paint maskDrawPaint = new Paint();
        // x is applied first and w second, so w is used when both are set.
        if (properties.x != null) {
            maskDrawPaint.setShader(properties.x);
        }
        if (properties.w != null) {
            maskDrawPaint.setShader(properties.w);
        }
        // A non-null colour is parsed with Color.parseColor, so it must be a colour string that
        // method accepts.
        if (properties.color != null) {
            maskDrawPaint.setColor(Color.parseColor(properties.color));
        }
        Bitmap output = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        // The image is drawn first and then a full rect in SRC_IN mode, which paints the colour or
        // shader only where the image has opaque pixels, keeping its shape.
        canvas.drawBitmap(originalBitmap, scaleToFit1, null);
        maskDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, reqWidth, reqHeight, maskDrawPaint);

        // Draw the shadow over the image
        if (properties.hasShadow) {
            // An ALPHA_8 bitmap is drawn in the paint's color, so the shadow takes the color from
            // o. The mask's SRC_OUT mode is dropped first, or drawing it would clear the image.
            shadowDrawPaint.setXfermode(null);
            canvas.drawBitmap(maskBitmap, 0, 0, shadowDrawPaint);
        }
        // The mask is no longer needed once drawn into output and is recycled; only output is
        // returned.
        maskBitmap.recycle();
        return output;
    }


    /**
     * For create new image sticker when text editing properties apply on Original Bitmap<Doesn't work for text sticker>
     *
     */
    public void rebuildDrawableSticker(StickerProperties properties) {
        try {
            // The new bitmap takes the size of the sticker shown now; both casts assume a
            // BitmapDrawable inside a DrawableSticker, and any failure is caught below.
            int height = ((BitmapDrawable) ((DrawableSticker) mStickerView.getCurrentSticker()).getDrawable()).getBitmap().getHeight(),
                    width = ((BitmapDrawable) ((DrawableSticker) mStickerView.getCurrentSticker()).getDrawable()).getBitmap().getWidth();
            // Only stickers with a kept original drawable, such as the signature, can be rebuilt;
            // otherwise nothing changes.
            if (properties.originalDrawable != null) {
                BitmapDrawable bitmapDrawableOriginal = (BitmapDrawable) properties.originalDrawable;
                Bitmap pictureBitmap = bitmapDrawableOriginal.getBitmap();
                Bitmap rebuildSticker = renderStickerBitmap(pictureBitmap, height, width, properties);
                try {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), rebuildSticker);
                    Sticker sticker = new DrawableSticker(drawable);
                    sticker.setFlippedVertically(true);
                    sticker.setFlippedHorizontally(true);
                    sticker.properties = properties;
                    // The rebuilt sticker takes over the old one's properties object, so later
                    // edits and cancel keep working on the same data.
                    mStickerView.replace(sticker, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setTextAlignment(int alignment) {
        try {
            if (mStickerView.getCurrentSticker() != null) {
                StickerProperties properties = mStickerView.getCurrentSticker().properties;
                // Only text stickers take alignment; an image sticker that is selected is left
                // unchanged with no message.
                if (properties != null && properties.isText) {
                    properties.alignment = alignment;
                    try {
                        TextView textView = AppUtils.createStickerTextView(this, properties.text, properties);
                        Sticker textSticker = new DrawableSticker(createTextDrawable(textView));
                        textSticker.properties = properties;
                        mStickerView.replace(textSticker, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(WaterMarkActivity.this, "Please select any sticker first", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to add text sticker
     */
    public void addTextSticker(StickerProperties properties, String text) {
        try {
            properties.text = text;
            // The sticker starts with c at 0 and an identity matrix before it is placed.
            properties.c = 0f;
            properties.isText = true;

            TextView textView = AppUtils.createStickerTextView(this, text, properties);
            Sticker textSticker = new DrawableSticker(createTextDrawable(textView));
            Matrix matrix = new Matrix();
            textSticker.getMatrix().set(matrix);
            textSticker.properties = properties;
            // add right away once laid out, otherwise after layout
            if (ViewCompat.isLaidOut(mStickerView)) {
                mStickerView.addStickerImmediately(textSticker, 1, properties);
            } else {
                mStickerView.post(() -> mStickerView.addStickerImmediately(textSticker, 1, properties));
            }
            // Selecting it at once opens the sticker edit bar and snapshots its properties; if the
            // add was deferred to after layout, the snapshot may run before the sticker is current
            // in the view.
            onStickerSelected(textSticker);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public NamedBitmapDrawable createTextDrawable(TextView textView) {
        // UNSPECIFIED in both directions lets the view take its natural text size; layout must
        // follow so the drawing cache has bounds to draw into.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();
        Bitmap result = textView.getDrawingCache();
        // The drawable wraps the view's drawing cache bitmap and is named with the view's text.
        return new NamedBitmapDrawable(getResources(), result,textView.getText().toString());
    }

    /*opens the text editor for a text sticker and darkens the status bar*/
    public void onTextStickerSelected(Sticker sticker) {
        try {
            // Only text stickers open the editor; the field is filled with the current text and
            // the cursor placed at its end.
            if (sticker.properties != null && sticker.properties.isText) {
                isEditingText = true;
                animateVisibility(lnrText, View.VISIBLE);
                setDarkStatusBar();
                edtText.setText("" + sticker.properties.text);
                edtText.setSelection(edtText.getText().length());
                edtText.setFocusable(true);
                edtText.requestFocus();
                UiHelper.toggleKeyboard(WaterMarkActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onStickerSelected(Sticker sticker) {
        try {
            // Image stickers are ignored here; the signature sticker is snapshotted when it is
            // added instead.
            if (sticker.properties != null && sticker.properties.isText) {
                // The edit bar is animated in only when it is not already visible.
                if (lnrStickerEdit.getVisibility() != View.VISIBLE) {
                    animateVisibility(lnrStickerEdit, View.VISIBLE);
                }
                copyStickerToSettings();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTypeface(Typeface typeface) {
        try {
            if (mStickerView != null && mStickerView.getCurrentSticker() != null) {
                StickerProperties properties = mStickerView.getCurrentSticker().properties;
                // Typeface changes, like alignment, apply only to text stickers.
                if (properties != null && properties.isText) {
                    properties.typeface = typeface;
                    TextView textView = AppUtils.createStickerTextView(this, properties.text, properties);
                    Sticker textSticker =new DrawableSticker(createTextDrawable(textView));
                    textSticker.properties = properties;
                    mStickerView.replace(textSticker, true);
                }
            } else {
                Toast.makeText(WaterMarkActivity.this, "Please select any sticker first", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a copy of the current sticker's properties so later changes can be discarded
     */
    public final void copyStickerToSettings() {
        try {
            if (mStickerView != null && mStickerView.getCurrentSticker() != null) {
                StickerProperties properties = mStickerView.getCurrentSticker().properties;
                if (properties != null) {
                    stickerSettings.alignment = properties.alignment;
                    stickerSettings.alpha = properties.alpha;
                    stickerSettings.hasShadow = properties.hasShadow;
                    stickerSettings.l = properties.q;
                    stickerSettings.m = properties.r;
                    stickerSettings.isText = properties.isText;
                    stickerSettings.q = properties.u;
                    stickerSettings.r = properties.v;
                    stickerSettings.d_5 = properties.c;
                    stickerSettings.shadowBlur = properties.shadowBlur;
                    stickerSettings.shadowDx = properties.shadowDx;
                    stickerSettings.shadowDy = properties.shadowDy;
                    stickerSettings.shadowColor = properties.shadowColor;
                    stickerSettings.text = properties.text;
                    stickerSettings.color = properties.color;
                    stickerSettings.t = properties.x;
                    stickerSettings.s = properties.w;
                    stickerSettings.typeface = properties.typeface;

                    Log.e("data===", "==" + stickerSettings);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDarkStatusBar() {
        try {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.trans_black));
            View decor = getWindow().getDecorView();
            // Clearing the light-status-bar flag switches the status bar icons to light ones over
            // the dark colour.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setLightStatusBar() {
        try {
            // The restore runs 500 ms later and is skipped if the activity is finishing by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        try {
                            getWindow().setStatusBarColor(ContextCompat.getColor(WaterMarkActivity.this, R.color.white));
                            View decor = getWindow().getDecorView();
                            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static entry used by the ad callbacks to save through the activity they were given.
     */
    public static void finishAfterAd(WaterMarkActivity activity) {
        activity.saveAndFinish();
    }

    /**
     * When user click on cancel/undo button, we have to discard changes
     */
    public final StickerProperties applySettingsToSticker(StickerProperties properties) {
        try {

            properties.alignment = stickerSettings.alignment;
            properties.alpha = stickerSettings.alpha;
            properties.hasShadow = stickerSettings.hasShadow;
            properties.q = stickerSettings.l;
            properties.r = stickerSettings.m;
            properties.u = stickerSettings.q;
            properties.v = stickerSettings.r;
            properties.isText = stickerSettings.isText;
            properties.c = stickerSettings.d_5;
            properties.shadowBlur = stickerSettings.shadowBlur;
            properties.shadowDx = stickerSettings.shadowDx;
            properties.shadowDy = stickerSettings.shadowDy;
            properties.shadowColor = stickerSettings.shadowColor;
            properties.text = stickerSettings.text;
            properties.color = stickerSettings.color;
            properties.x = stickerSettings.t;
            properties.w = stickerSettings.s;
            properties.typeface = stickerSettings.typeface;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return properties;
    }

    public class FontLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set in onPreExecute on the UI thread, then read by doInBackground.
         */
        public File fontDir;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            UiHelper.showProgress(WaterMarkActivity.this);
            fontDir = new File(AppUtils.getFilesFolder(WaterMarkActivity.this, "RawData") + File.separator + "fonts");
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Paths are added only when the folder holds more than one file; each run appends
                // to the shared list without clearing it first.
                if (!fontDir.exists()) {
                    fontDir.exists();
                } else {
                    File[] files = fontDir.listFiles();
                    if (files.length > 1) {
                        for (int i = 0; i < files.length; i++) {
                            ThemeSettings.fontPathList.add(files[i].getAbsolutePath().toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the scan and shows the list whatever the scan found.
            UiHelper.dismissProgress();
            reloadFonts(WaterMarkActivity.this);
        }
    }

    /**
     * Shows the font list
     */
    public final void showFontList() {
        // Picking a font applies it straight to the current sticker through setTypeface.
        fontAdapter = new FontListAdapter(WaterMarkActivity.this, ThemeSettings.fontPathList, new FontListAdapter.FontChangeListener() {
            @Override
            public void onFontSelected(Typeface typeface) {
                setTypeface(typeface);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(WaterMarkActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(fontAdapter);
        // Called last so the recycler view is made visible and the other panels hidden.
        selectToolbarOption("font");
    }

    public static void applyStyleOption(WaterMarkActivity activity, int pos, String styleOption) {
        try {
            // Any option other than "alpha" is treated as a colour index into
            // ThemeSettings.colorCodes.
            if (styleOption.equalsIgnoreCase("alpha")) {
                activity.mStickerView.setAlpha(pos * 5);
            } else {
                String[] colorCodes = ThemeSettings.colorCodes;
                // An empty or missing colour table, or an index past its end, does nothing.
                if(colorCodes != null && colorCodes.length > 0 && pos < colorCodes.length) {
                    activity.applyColor(colorCodes[pos]);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void reloadFonts(WaterMarkActivity activity) {
        activity.showFontList();
    }

    /*method to dismiss the download dialog and open the font list*/
    @Override
    public void onSuccess() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clicking the font button again re-runs the font case in onViewClicked, so the folder
            // check now decides whether the list is shown.
            mLLFont.performClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure() {
        try {
            // A failed download only closes the dialog; the font button can be clicked again to
            // retry.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
