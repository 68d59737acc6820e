/*
 * Lets the user stamp a repeated text watermark over a photo passed in by uri, fade it with a
 * slider, and then save or share the result as a JPEG. The watermark is drawn off-screen from a
 * dialog layout that is never shown and holds a 4-column grid of the text; it is kept in bitmap.
 * applyAlpha blends it over a copy of the photo in bmpMain and leaves the composite in
 * resultBitmap. Editing the text rebuilds the grid, and every blend clears bIsSaved so that share
 * writes the file again. Save and share both use the file name fixed in initViews, so repeated
 * saves overwrite one file.
 */
package com.obmeren.camscanner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callback.AntiCounterFeitStatusRunnable;
import app.download.StorageHelper;
import app.download.StoragePaths;
import app.download.ThemeSettings;
import app.download.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jrg.app.document.scanner.docscan.R;

import ads.render.bridge.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class AntiCounterFeitActivity extends BaseActivity {

    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.mIvImage)
    public ImageView mIvImage;
    @BindView(R.id.mLLEditContent)
    public LinearLayout mLLEditContent;
    @BindView(R.id.mLLShare)
    public LinearLayout mLLShare;
    @BindView(R.id.rl_image)
    public RelativeLayout rlImage;
    @BindView(R.id.iv_textClose)
    public ImageView ivTextClose;
    @BindView(R.id.iv_textdone)
    public ImageView ivTextdone;
    @BindView(R.id.edt_text)
    public EditText edtText;
    @BindView(R.id.lnr_text)
    public LinearLayout lnrText;
    @BindView(R.id.mSeekAlpha)
    public AppCompatSeekBar mSeekAlpha;
    /**
     * Uri string from the "uri" extra; it stays at its initial value when the activity was started
     * without one.
     */
    public String imageUri = "";
    /**
     * Photo as loaded from the uri; it is only shown and copied, never drawn on.
     */
    public Bitmap mBmp = null;
    /**
     * Text repeated in every grid cell; it starts as the app name and changes only when a
     * non-blank edit is confirmed.
     */
    public String watermarkText = "";
    /**
     * Latest composite from applyAlpha, which save and share write; it is null if blending failed
     * or never ran.
     */
    public Bitmap resultBitmap;
    /**
     * bitmap is the rendered text grid and bmpMain a mutable copy of the photo; applyAlpha does
     * nothing until both exist.
     */
    public Bitmap bitmap, bmpMain;
    /**
     * Millisecond timestamp set once per launch and used as the base name of the JPEG, so save and
     * share find the same file.
     */
    public String mFileName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_anti_counterfeit;
    }

    /**
     * Loads the banner and sets the default text and file name. Only when a "uri" extra is present
     * does it decode and show the photo, schedule the first capture and attach the slider
     * listener. Without that extra, bmpMain is never set and resultBitmap stays null. Any
     * exception is printed and the screen stays open.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        try {

            AppUtils.loadBanner(((FrameLayout) findViewById(R.id.adBar)), AntiCounterFeitActivity.this);


            watermarkText = getResources().getString(R.string.app_name);
            mFileName = System.currentTimeMillis() + "";
            if (getIntent() != null && getIntent().hasExtra("uri")) {
                imageUri = getIntent().getStringExtra("uri");
                mBmp = ThemeSettings.loadBitmap(this, Uri.parse(imageUri));
                mIvImage.setImageBitmap(mBmp);
                // The capture is posted rather than run now, so the grid is built 200 ms later on
                // the main thread. Until then bitmap and bmpMain are null, and applyAlpha ignores
                // slider moves.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCapture(AntiCounterFeitActivity.this);
                    }
                }, 200);
                // Every progress change re-blends from the clean photo at the new alpha.
                mSeekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                        applyAlpha(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the watermark grid to a bitmap without showing the dialog. The dialog's layout is
     * measured, laid out at its natural size and drawn into a bitmap of that size.
     */
    public final void captureTextLayout() {
        try {
            // The dialog only supplies an inflated layout to render. Each call builds a fresh grid
            // from the current watermarkText and replaces bitmap.
            final Dialog mWaterMarkDialog = new Dialog(AntiCounterFeitActivity.this);
            mWaterMarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWaterMarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWaterMarkDialog.setContentView(R.layout.dialog_anti_counterfit);
            LinearLayout layout = mWaterMarkDialog.findViewById(R.id.lnr_main);
            RecyclerView recyclerView = mWaterMarkDialog.findViewById(R.id.recyclerView);

            recyclerView.setHasFixedSize(true);
            // Four columns over the adapter's 32 cells give 8 rows of the same text.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            recyclerView.setNestedScrollingEnabled(true);
            TextAdapter adapter = new TextAdapter(this);
            recyclerView.setAdapter(adapter);

            // UNSPECIFIED on both axes lets the layout take whatever size its content asks for.
            // layout then places it at that size from the origin, so its views have positions
            // before draw paints them.
            layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, layout.getMeasuredWidth(),
                    layout.getMeasuredHeight());
            // Drawn into a bitmap of its own size: a drawing cache is limited to one screen.
            bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            layout.draw(new Canvas(bitmap));

            if (mBmp != null) { //check if Bitmap is null beforehand
                // A mutable ARGB copy keeps the loaded photo untouched. applyAlpha(125) then shows
                // the first blend at mid opacity, the same value the text-done handler later puts
                // on the slider.
                bmpMain = mBmp.copy(Bitmap.Config.ARGB_8888, true);
                applyAlpha(125);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Blends the text grid over the photo at the given Paint alpha, where 0 is invisible and 255
     * is opaque. The grid is first redrawn at that alpha into fadedText, then stretched to the
     * photo's size and drawn over a fresh copy of bmpMain. For example, alpha 125 gives the text
     * about 125/255, roughly 49 percent opacity. bmpMain itself never changes, so each slider step
     * starts again from the clean photo.
     */
    public void applyAlpha(int alpha) {
        try {
            // Returns early until captureTextLayout has produced both layers, for example when the
            // slider moves in the first 200 ms or no photo was loaded.
            if (bitmap == null || bmpMain == null) { //check if the source images are null beforehand
                return;
            }

            Bitmap dest = bmpMain;
            Bitmap src = bitmap;
            Bitmap fadedText = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(fadedText);
            Paint p = new Paint();
            p.setAlpha(alpha);
            tempCanvas.drawBitmap(src, 0, 0, p);               // Draw the image
            src = fadedText;            // We change the reference

            Bitmap result = null;
            // Scaling ignores aspect ratio: a 400x1200 grid over a 3000x4000 photo is stretched
            // 7.5 times across and about 3.3 times down. With filter set to false, no smoothing is
            // applied while resampling.
            try {
                // We modify the bitmap so it matches our image size
                src = Bitmap.createScaledBitmap(src, dest.getWidth(), dest.getHeight(), false);
                // We create the resulting bitmap
                result = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(), dest.getConfig());

                // Finally, we call the canvas, and generate our image
                Canvas c = new Canvas(result);
                // The photo goes down first with an identity matrix, then the faded text on top at
                // the origin. Since both now have the same size, the text covers the photo edge to
                // edge.
                c.drawBitmap(dest, new Matrix(), null);
                c.drawBitmap(src, 0, 0, null);

            } catch (Exception ex) {
            }

            // If the inner block throws, result stays null, and both resultBitmap and the image
            // view are set to null. A new composite is not saved yet, so share writes it again.
            resultBitmap = result;
            bIsSaved = false;
            mIvImage.setImageBitmap(result);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the animation from the view's current state, not from toVisibility: a visible view
     * gets bottom_down and any other view gets bottom_up. The new visibility is set right after
     * the animation starts.
     */
    public void animateVisibility(final View view, final int toVisibility) {
        boolean show = view.getVisibility() == View.VISIBLE;
        int angleAnim = show ? R.anim.bottom_down : R.anim.bottom_up;
        Animation anim = AnimationUtils.loadAnimation(this, angleAnim);
        view.startAnimation(anim);
        view.setVisibility(toVisibility);
    }


    /**
     * Single handler for the six clickable views, dispatched on view id.
     */
    @OnClick({R.id.iv_close, R.id.iv_save, R.id.mLLEditContent, R.id.mLLShare, R.id.iv_textClose,
            R.id.iv_textdone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                // When PreviewActivity has a live instance, the composite goes to its static
                // saveBitmap and both screens close. Otherwise this screen writes its own file,
                // and that path also finishes it.
                if (PreviewActivity.instance != null) {
                    PreviewActivity.saveBitmap(resultBitmap);
                    PreviewActivity.instance.finish();
                    finish();
                } else {
                    saveBitmap(resultBitmap, false);
                }
                break;
            case R.id.mLLEditContent:
                try {
                    animateVisibility(lnrText, View.VISIBLE);
                    try {
                        // A dark status bar with the light-status-bar flag cleared keeps the
                        // status icons light while the text panel is open.
                        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.trans_black));
                        View decorView = getWindow().getDecorView();
                        int flags = decorView.getSystemUiVisibility();
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        decorView.setSystemUiVisibility(flags);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Prefills the current watermark with the cursor at the end, so it can be
                    // edited in place, and then opens the keyboard.
                    edtText.setText("" + watermarkText);
                    edtText.setSelection(edtText.getText().length());
                    edtText.setFocusable(true);
                    edtText.requestFocus();
                    UiHelper.toggleKeyboard(AntiCounterFeitActivity.this);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case R.id.mLLShare:
                // If this screen already saved its file since the last edit, that file is shared.
                // Otherwise it saves with share=true, which shares after writing and keeps the
                // screen open.
                if (bIsSaved == true) {
                    shareSavedImage();
                } else {
                    saveBitmap(resultBitmap, true);
                }
                break;

            case R.id.iv_textdone:
                // Blank or whitespace-only input is ignored and the panel stays open; only the
                // trimmed text is stored.
                if (!edtText.getText().toString().trim().equals("")) {
                    watermarkText = edtText.getText().toString().trim();
                    UiHelper.hideKeyboard(AntiCounterFeitActivity.this);
                    edtText.setText("");
                    edtText.clearFocus();
                    animateVisibility(lnrText, View.INVISIBLE);
                    try {
                        // The same status runnable is posted 500 ms later on both the done and
                        // close paths.
                        new Handler().postDelayed(new AntiCounterFeitStatusRunnable(this), 500);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Rebuilds the grid with the new text, which already blends at 125. Setting
                    // the slider to 125 keeps its thumb in step with that blend.
                    captureTextLayout();
                    mSeekAlpha.setProgress(125);

                }
                break;
            // Closes the panel without touching watermarkText, so the typed edit is discarded.
            case R.id.iv_textClose:
                UiHelper.hideKeyboard(AntiCounterFeitActivity.this);
                try {
                    new Handler().postDelayed(new AntiCounterFeitStatusRunnable(this), 500);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                animateVisibility(lnrText, View.INVISIBLE);
                break;
        }
    }

    /**
     * Static entry point that only forwards to captureTextLayout; the delayed runnable in
     * initViews uses it.
     */
    public static void refreshCapture(AntiCounterFeitActivity antiCounterFeitActivity) {
        antiCounterFeitActivity.captureTextLayout();
    }

    /**
     * True after a successful write since the last blend. Share reuses the file while this holds,
     * and applyAlpha clears it.
     */
    public boolean bIsSaved = false;

    /**
     * Writes the bitmap as a quality-100 JPEG named after mFileName in the output directory, then
     * either shares it and stays open, or shows a toast and closes. A failure while writing,
     * including a null bitmap, is caught by the inner block and shown in a long toast, and
     * bIsSaved is not set.
     */
    public final void saveBitmap(Bitmap bitmap, boolean share) {

        try {
            File outputsDir = StorageHelper.getOutputDir();
            File file = new File(outputsDir, mFileName + ".jpg");
            // Deleting first means a second save in the same session replaces the file instead of
            // adding a new one.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                bIsSaved = true;
                if (share == true) {
                    shareSavedImage();
                } else {
                    Toast.makeText(getApplicationContext(), "Saved!", Toast.LENGTH_SHORT).show();
                    System.gc();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the folder built from StoragePaths.appDirPath and StorageHelper.folderName for the
     * file named mFileName.jpg and offers it through a send chooser. If the folder cannot be
     * listed or holds no such file, nothing happens.
     */
    public final void shareSavedImage() {
        try {

            File cam_dir = new File(StoragePaths.appDirPath + "/" + StorageHelper.folderName);
            File fileDirectory = new File(String.valueOf(cam_dir));
            File[] allFiles = fileDirectory.listFiles();
            if (allFiles != null) {
                for (int i = 0; i < allFiles.length; i++) {
                    if (allFiles[i].getName().equals(mFileName + ".jpg")) {
                        String fname = allFiles[i].getName();
                        String filePath = allFiles[i].getAbsolutePath();

                        // The file is exposed as a content uri under the authority made of the
                        // package name plus ".provider". getUriForFile throws unless a
                        // FileProvider with that authority covers the path.
                        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The file name goes along as the message text beside the image stream.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, allFiles[i].getName());

                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.setType("image/jpeg");
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, "send"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle after super has filled it means none of the saved state is kept for
        // a re-created activity.
        outState.clear();

    }

    /**
     * Supplies the cells of the watermark grid, each showing the activity's watermarkText as read
     * at bind time. As an inner class it reads that field straight from the activity.
     */
    public class TextAdapter extends RecyclerView.Adapter {

        public TextAdapter(Context c) {
        }

        @Override
        public int getItemCount() {
            // 32 cells over 4 columns give 8 rows. Changing this count changes the grid's measured
            // height, and so how densely the text repeats after scaling.
            return 32;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anti_counterfit, parent, false);
            TextViewHolder viewHolder = new TextViewHolder(v);
            return viewHolder;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TextViewHolder cell = (TextViewHolder) holder;

            try {
                cell.textView.setText("" + watermarkText);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }

        /**
         * View holder class
         */
        public class TextViewHolder extends RecyclerView.ViewHolder {
            /**
             * Text view found once in the constructor and reused on every bind.
             */
            public TextView textView;

            public TextViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.mTvText);
            }
        }
    }
}
