/*
 * Shows the image named by the "uri" extra and, once it loads, opens a bottom sheet with three
 * mark options. BaseActivity supplies the layout through getLayoutId and calls initViews; the
 * ButterKnife annotations tie the close and save icons to onViewClicked. Saved state is cleared on
 * purpose, so a recreated activity starts without any restored view or fragment state.
 */
package com.obmeren.camscanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jrg.app.document.scanner.docscan.R;

import app.base.BaseActivity;
import app.download.ThemeSettings;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MarkActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.mIvImage)
    public ImageView mIvImage;
    /**
     * Holds the loaded image; it stays null when the intent has no "uri" extra.
     */
    public Bitmap imageBitmap = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watermark;
    }

    /**
     * The bundle is cleared after super has filled it. The view hierarchy and fragment state, the
     * open options sheet among them, are therefore never restored after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        try {
            if (getIntent() != null && getIntent().hasExtra("uri")) {
                Bitmap bitmap = ThemeSettings.loadBitmap(this, Uri.parse(getIntent().getStringExtra("uri")));
                this.imageBitmap = bitmap;
                String sb = "==A11A= " + this.imageBitmap;
                this.mIvImage.setImageBitmap(bitmap);
                try {
                    MarkOptionsDialog optionsDialog = new MarkOptionsDialog();
                    optionsDialog.show(getSupportFragmentManager(), optionsDialog.getTag());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            Toast.makeText(this, "Something wrong: " + ex2.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_save})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    /**
     * Bottom sheet with watermark, signature and anti-counterfeit rows. Each row currently just
     * dismisses the sheet.
     */
    public static class MarkOptionsDialog extends BottomSheetDialogFragment {
        public LinearLayout mLLWaterMark, mLLSignature, mLLAntiCounterFeit;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style is set in onCreate so it is in place before the sheet's dialog is built.
            setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View dialogView = inflater.inflate(R.layout.bs_dialog_mark_options, container, false);
            try {
                ((Activity) getContext()).getLayoutInflater();
                mLLWaterMark = dialogView.findViewById(R.id.mLLWaterMark);
                mLLSignature = dialogView.findViewById(R.id.mLLSignature);
                mLLAntiCounterFeit = dialogView.findViewById(R.id.mLLAntiCounterFeit);
                mLLWaterMark.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismiss();
                    }
                });

                mLLSignature.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismiss();
                    }
                });

                mLLAntiCounterFeit.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return dialogView;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }


    }
}
