/*
 * Shows a scanned page with a choice of image filters and hands the chosen result on for
 * adjustment. onCreateView loads the page bitmap from the Uri in the arguments, deletes that
 * content entry, and starts FilterTask, which sharpens and brightens a copy off the main thread
 * with OpenCV. When the task returns, setPreviewBitmap installs the result, fills filterEffects
 * and builds one thumbnail row per effect; tapping a row swaps the source and effect on the main
 * ImageFilterView. Saving renders the chosen effect in a dialog, stores the output through
 * ThemeSettings and starts AdjustActivity with its Uri. The static currentInstance lets a
 * finishing task tell whether its fragment is still current.
 */
package com.obmeren.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.AdjustActivity;
import com.obmeren.filters.ImageFilterView;

import app.download.UiHelper;
import app.download.ThemeSettings;
import app.core.filter.FilterEffect;
import app.core.filter.OnFilterDoneListener;
import app.core.folder.FilterSession;
import app.core.folder.PreviewLayoutListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class FilterFragment extends Fragment {

    public Unbinder unbinder;
    /**
     * Bitmap loaded from the argument Uri; the main view switches to it for every effect other
     * than index 1. It keeps its value across onCreateView calls when no Uri is found.
     */
    public Bitmap originalBitmap;
    public View rootView;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.imageFilterView)
    public ImageFilterView imageFilterView;

    @BindView(R.id.iv_save)
    public ImageView iv_save;
    @BindView(R.id.lnr_effects)
    public LinearLayout lnr_effects;
    @BindView(R.id.rl_image)
    public RelativeLayout rl_image;

    @BindView(R.id.header)
    public RelativeLayout header;
    /**
     * Set to the fragment whose view was created last; FilterTask delivers its result only while
     * this still points at its own fragment.
     */
    public static FilterFragment currentInstance;
    /**
     * Read from the arguments and passed unchanged to AdjustActivity.
     */
    public boolean isFromMultiScan = false;
    public LayoutInflater layoutInflater;

    /**
     * Unprocessed page bitmap; when it is null FilterTask returns null and no thumbnails are
     * built.
     */
    public Bitmap sourceBitmap = null;
    /**
     * Sharpened and brightened result of FilterTask, used for filter index 1; it refers to
     * sourceBitmap itself while the task runs.
     */
    public Bitmap processedBitmap = null;
    /**
     * Size given to the dialog's preview view in showResultDialog; both start at 0.
     */
    public int previewWidth = 0, previewHeight = 0;


    /**
     * Filters in thumbnail order, so positions here match child positions in lnr_effects. The
     * first element of each pair is an empty string; row labels come from the enum name instead.
     */
    public List<Pair<String, FilterEffect>> filterEffects = new ArrayList<>();



    /**
     * Current selected filter.
     */
    public int selectedFilterIndex = 1;
    /**
     * Selection before the last tap, so the tap handler can hide that row's border. Both indexes
     * start at 1, the processed preview.
     */
    public int previousFilterIndex = 1;
    /**
     * True once the main view's source has been switched to originalBitmap; picking index 1 resets
     * it, so the source is swapped only on the first move away from index 1, not on every tap.
     */
    public boolean originalApplied = false;

    public FilterFragment() {
        // Required empty public constructor
    }

    /**
     * Copies bmp into a mutable ARGB_8888 bitmap, a layout bitmapToMat accepts, and converts it to
     * a four-channel RGBA Mat without unpremultiplying alpha. A null bmp or any failure yields an
     * empty or partly filled Mat rather than an exception.
     */
    public static Mat toMat(FilterFragment filterFragment, Bitmap bmp, List scanR) {
        Mat mat = new Mat();
        if (bmp != null) {
            try {
                Bitmap retBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
                if (retBitmap == null) {
                    throw new IllegalArgumentException("bmp == null");
                }
                Utils.bitmapToMat(retBitmap, mat, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mat;
    }

    /**
     * Shows the progress indicator, then a title-less dialog whose ImageFilterView renders the
     * selected filter at previewWidth by previewHeight. Index 1 uses processedBitmap with no
     * effect; any other index uses sourceBitmap with the effect at that index, e.g. index 5
     * renders BLACK_WHITE. When that view reports its rendered bitmap, the dialog closes, the
     * bitmap is saved to a Uri, the progress indicator is dismissed and AdjustActivity is started
     * for a result.
     */
    public void showResultDialog() {
        try {
            synchronized (this) {
                try {
                    UiHelper.showProgress(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.item_result_layout);
                LinearLayout lnr_container = (LinearLayout) dialog.findViewById(R.id.lnr_container);
                final ImageFilterView imageFilterView = (ImageFilterView) dialog.findViewById(R.id.imageFilterView);
                imageFilterView.setLayoutParams(new LinearLayout.LayoutParams(previewWidth, previewHeight));

                // Index 1 stands for the pre-processed bitmap without an extra effect
                if (selectedFilterIndex == 1) {
                    if (processedBitmap != null) {
                        imageFilterView.setSourceBitmap(processedBitmap);
                        imageFilterView.setFilterEffect(FilterEffect.NONE);
                    }
                } else {
                    imageFilterView.setSourceBitmap(sourceBitmap);
                    imageFilterView.setFilterEffect(filterEffects.get(selectedFilterIndex).second);
                }

                dialog.show();
                // This listener is where both the dialog and the progress indicator are dismissed;
                // startActivityForResult is called on the host activity, so the result with code
                // 100 is delivered to the activity rather than to this fragment.
                imageFilterView.setOnFilterDoneListener(new OnFilterDoneListener() {
                    @Override
                    public void onFilterDone(Bitmap bitmap) {
                        dialog.dismiss();
                        try {
                            Uri outuri = ThemeSettings.saveBitmapToUri(getActivity(), bitmap);
                            synchronized (FilterFragment.this) {
                                try {
                                    UiHelper.dismissProgress();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            String doneMessage = "FF_Done_uri " + outuri;
                            Intent intent = new Intent(getActivity(), AdjustActivity.class);
                            // Passed as a String under the same key this fragment reads back as a
                            // Parcelable Uri.
                            intent.putExtra("scannedResult", outuri + "");
                            intent.putExtra("isFromMultiScan", isFromMultiScan);
                            getActivity().startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates without a parent, so the root layout attributes of fragment_filter are not resolved
     * against container; ButterKnife then fills the bound fields and click handlers. Each step
     * catches its own failures: a missing Bundle makes the Uri lookup throw, leaving bitmap null,
     * and FilterTask then returns null without building thumbnails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_filter, null);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            currentInstance = this;

            if (getArguments() != null && getArguments().containsKey("isFromMultiScan")) {
                isFromMultiScan = getArguments().getBoolean("isFromMultiScan");
            }

            Bitmap bitmap = null;
            try {
                Uri uri = getArguments().getParcelable("scannedResult");
                try {
                    if (uri != null) {
                        // The content entry is deleted right after it is loaded; from then on only
                        // originalBitmap holds the page.
                        originalBitmap = ThemeSettings.loadBitmap(getActivity(), uri);
                        getActivity().getContentResolver().delete(uri, null, null);
                    }
                    // With no Uri this takes whatever originalBitmap held before, possibly from an
                    // earlier view of this fragment.
                    bitmap = originalBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sourceBitmap = bitmap;

            if (rl_image != null)
                rl_image.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
            // Started only after sourceBitmap is assigned, because doInBackground reads it on a
            // worker thread.
            new FilterTask().execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Builds processedBitmap off the main thread; the progress indicator is shown before and
     * dismissed after, whether or not a bitmap came back.
     */
    public class FilterTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            UiHelper.showProgress(getContext());
        }

        @Override
        public Bitmap doInBackground(String... strings) {
            if (sourceBitmap == null) return null;
            Bitmap bitmap = null;
            try {
                // Until the task delivers, processedBitmap refers to the unmodified source.
                processedBitmap = sourceBitmap;
                // Unsharp mask is applied three times before the brightness step
                Mat mat = toMat(FilterFragment.this, sourceBitmap, null);
                // Each pass returns a new bitmap that toMat turns back into a Mat for the next
                // pass; a failed pass yields null, which toMat turns into an empty Mat.
                Bitmap unsharpmask_Bitmap = applyUnsharpMask(FilterFragment.this, mat, 0);
                mat.release();
                Mat convertMat = toMat(FilterFragment.this, unsharpmask_Bitmap, null);
                Bitmap unsharpmask_then_Bitmap = applyUnsharpMask(FilterFragment.this, convertMat, 0);
                convertMat.release();
                convertMat = toMat(FilterFragment.this, unsharpmask_then_Bitmap, null);
                unsharpmask_then_Bitmap = applyUnsharpMask(FilterFragment.this, convertMat, 0);
                convertMat.release();
                convertMat = toMat(FilterFragment.this, unsharpmask_then_Bitmap, null);
                final Mat finalMat = convertMat;// brightness increase

                try {
                    // convertTo with alpha 1.0 and beta 60.0 adds 60 to every channel with
                    // saturation, alpha included: a value of 100 becomes 160, 220 becomes 255, and
                    // an alpha of 255 stays 255.
                    finalMat.convertTo(finalMat, -1, 1.0, 60.0);
                    // The output bitmap takes the Mat's size, since matToBitmap needs equal
                    // dimensions.
                    bitmap = Bitmap.createBitmap(finalMat.cols(), finalMat.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(finalMat, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            String resultMessage = "== " + bitmap;

            UiHelper.dismissProgress();

            if (bitmap != null) {
                try {
                    // Runs on the main thread, as onDestroy does, so this comparison sees the
                    // latest value of currentInstance.
                    if (currentInstance == FilterFragment.this) {
                        FilterFragment.this.setPreviewBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Blurs mat with a Gaussian of sigma 10, the kernel size derived from sigma because Size(0,0)
     * is passed, then computes 1.5 times the input minus 0.5 times the blur, saturated to 0..255.
     * For a pixel of 100 whose blurred value is 80 that gives 150 - 40 = 110, so edges gain
     * contrast while flat areas, where both values match, stay unchanged. Returns null if any step
     * throws.
     */
    public static Bitmap applyUnsharpMask(FilterFragment filterFragment, Mat mat, int clipLimit) {
        Bitmap sharpened = null;
        try {
            Mat mUnSharp = new Mat();
            Imgproc.GaussianBlur(mat, mUnSharp, new Size(0, 0), 10);
            Core.addWeighted(mat, 1.5, mUnSharp, -0.5, 0, mUnSharp);
            Core.addWeighted(mUnSharp, 1.5, mUnSharp, -0.5, 0, mUnSharp);
            sharpened = Bitmap.createBitmap(mUnSharp.cols(),
                    mUnSharp.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(mUnSharp, sharpened);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharpened;
    }

    /**
     * Scales bm so its longer side equals maxDpi, keeping the aspect ratio and enlarging small
     * images too: 400x200 with maxDpi 100 gets scale min(0.25, 0.5) = 0.25 and becomes 100x50,
     * while 50x25 gets scale 2 and also becomes 100x50. Filtering is off, so pixels are sampled
     * without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap bm, float maxDpi) {
        float scale = Math.min(maxDpi / bm.getWidth(), maxDpi
                / bm.getHeight());
        return Bitmap.createScaledBitmap(bm,
                Math.round(bm.getWidth() * scale),
                Math.round(bm.getHeight() * scale),
                false
        );

    }

    /**
     * Called from onPostExecute on the main thread. Order matters: processedBitmap must be set and
     * filterEffects filled before populateFilterList, which builds no rows while processedBitmap
     * is null and indexes filterEffects for every row. imageFilterView is null after
     * onDestroyView, hence the check.
     */
    private void setPreviewBitmap(final Bitmap bitmap) {
        try {
            processedBitmap = bitmap;
            if (imageFilterView != null) {
                imageFilterView.setSourceBitmap(bitmap);
                imageFilterView.setFilterEffect(FilterEffect.NONE);
            }
            initFilterEffects();
            populateFilterList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the thumbnail strip from scratch, one row per filterEffects entry, so a row's child
     * index in lnr_effects equals its filter index; the tap handler relies on that to find the
     * rows whose border it toggles. Thumbnails are scaled to 100 pixels on the longer side, and no
     * row is built unless both sourceBitmap and processedBitmap exist.
     */
    public final void populateFilterList() {
        try {
            lnr_effects.removeAllViews();
            layoutInflater = getActivity().getLayoutInflater();
            Bitmap shot = null, processed = null;
            if (sourceBitmap != null) {
                shot = scaleBitmap(sourceBitmap, 100);
            }
            if (processedBitmap != null)
                processed = scaleBitmap(processedBitmap, 100);

            if (shot != null && processed != null) {

                for (int i = 0; i < filterEffects.size(); i++) {
                    final View view = layoutInflater.inflate(R.layout.row_filter_view, lnr_effects, false);
                    RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
                    ImageView iv_border = (ImageView) view.findViewById(R.id.iv_border);
                    ImageFilterView imageFilterView = (ImageFilterView) view.findViewById(R.id.imageFilterView);
                    TextView txtFilterName = (TextView) view.findViewById(R.id.txtFilterName);
                    // Index 1 previews the pre-processed bitmap without an extra effect
                    if (i == 1) {
                        if (this.processedBitmap != null) {
                            imageFilterView.setSourceBitmap(processed);
                            // Index 0 holds NONE, so this row shows the processed thumbnail
                            // unfiltered while its label still reads the enum name at index 1.
                            imageFilterView.setFilterEffect(filterEffects.get(0).second);
                        }
                    } else {
                        imageFilterView.setSourceBitmap(shot);
                        imageFilterView.setFilterEffect(filterEffects.get(i).second);
                    }

                    // Marks the current selection, index 1 on the first build.
                    if(selectedFilterIndex == i){
                        iv_border.setVisibility(View.VISIBLE);
                    } else{
                        iv_border.setVisibility(View.GONE);
                    }

                    // Labels come from the enum constant with underscores replaced, so MAGIC_SCAN
                    // shows as MAGIC SCAN.
                    txtFilterName.setText(filterEffects.get(i).second.name().replace("_"," "));
                    // Copied into a final local so each listener keeps its own row index.
                    final int position = i;
                    rl_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps that UiHelper judges too soon after the previous one are
                            // ignored entirely, including the border update.
                            if(!UiHelper.isRapidClick()){
                                previousFilterIndex = selectedFilterIndex;
                                selectedFilterIndex = position;
                                if(selectedFilterIndex == 1){
                                    if(processedBitmap != null) {
                                        originalApplied = false;
                                        FilterFragment.this.imageFilterView.setSourceBitmap(processedBitmap);
                                        FilterFragment.this.imageFilterView.setFilterEffect(FilterEffect.NONE);
                                    }
                                } else {
                                    FilterEffect filter = filterEffects.get(selectedFilterIndex).second;
                                    try {
                                        if(!originalApplied) {
                                            if(originalBitmap != null)
                                                FilterFragment.this.imageFilterView.setSourceBitmap(originalBitmap);
                                            originalApplied = true;
                                        }
                                        FilterFragment.this.imageFilterView.setFilterEffect(filter);
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                // Hides the previous row's border, then shows the selected one;
                                // when the same row is tapped twice both indexes are equal, so its
                                // border is hidden and at once shown again.
                                try{
                                    View previousView = lnr_effects.getChildAt(previousFilterIndex);
                                    if(previousView != null){
                                        ImageView iv_previousBorder = (ImageView)previousView.findViewById(R.id.iv_border);
                                        if(iv_previousBorder != null){
                                            iv_previousBorder.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{
                                    View previousView = lnr_effects.getChildAt(selectedFilterIndex);
                                    if(previousView != null){
                                        ImageView iv_previousBorder = (ImageView)previousView.findViewById(R.id.iv_border);
                                        if(iv_previousBorder != null){
                                            iv_previousBorder.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    lnr_effects.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the eleven effects in display order; index 0 is NONE and index 1 is MAGIC_SCAN, the
     * slot the rest of this class maps to processedBitmap with no effect.
     */
    public final void initFilterEffects() {
        try {
            filterEffects.add(Pair.create("", FilterEffect.NONE));
            filterEffects.add(Pair.create("", FilterEffect.MAGIC_SCAN));
            filterEffects.add(Pair.create("", FilterEffect.AUTO_FIX));
            filterEffects.add(Pair.create("", FilterEffect.BRIGHTNESS));
            filterEffects.add(Pair.create("", FilterEffect.LIGHTEN));
            filterEffects.add(Pair.create("", FilterEffect.BLACK_WHITE));
            filterEffects.add(Pair.create("", FilterEffect.POSTERIZE));
            filterEffects.add(Pair.create("", FilterEffect.SATURATE));
            filterEffects.add(Pair.create("", FilterEffect.SHARPEN));
            filterEffects.add(Pair.create("", FilterEffect.GRAY_SCALE));
            filterEffects.add(Pair.create("", FilterEffect.NEGATIVE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells a still-running FilterTask to drop its result; a newer instance keeps its own.
        if (currentInstance == this) currentInstance = null;

        // Removes the content entry left in FilterSession, unless iv_close cleared the flag first,
        // and only when the activity finishes: popped off the back stack, the page goes back to
        // the crop screen, which sets the flag again when it scans.
        if (FilterSession.hasPendingUri) {
            if (getActivity().isFinishing())
                getActivity().getContentResolver().delete(FilterSession.pendingUri, null, null);
            // The flag and Uri are cleared whether or not the entry was deleted, so a later
            // fragment does not act on them.
            FilterSession.hasPendingUri = false;
            FilterSession.pendingUri = null;
        }
    }

    /**
     * Unbinding nulls the bound view fields and detaches the two click listeners; code running
     * after this, such as a late setPreviewBitmap, sees null views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Reached from both iv_close and iv_save through FilterFragment_ViewBinding.
     */
    @OnClick({R.id.iv_close, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Only the flag is cleared; pendingUri keeps its value, because onDestroy clears
                // it only inside the check that this flag now skips.
                FilterSession.hasPendingUri = false;
                getActivity().finish();
                break;
            case R.id.iv_save:
                // A quick second tap returns here, so it cannot open a second dialog.
                if(UiHelper.isRapidClick()){
                    return;
                }
                try {
                    showResultDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Empties the bundle after super has written to it, so nothing from this callback is kept for
     * recreation; onCreateView reads only its arguments, never savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
