/*
 * Lets the user draw a signature, with the pen width set from a seek bar, and lists earlier
 * signatures loaded as PNG blobs from a local SQLite table. Saving takes a transparent bitmap from
 * the pad, stores it as a new row named by the current millisecond time, and keeps it in the
 * static signatureBitmap. It then opens WaterMarkActivity with the incoming "uri" extra and
 * isFromSignature. The @BindView fields and the click handler are wired by
 * SignatureActivity_ViewBinding. A hint is shown until its first touch, tracked by a preference.
 */
package com.obmeren.camscanner;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.silkysignature.UI.SilkySignaturePad;

import app.ads.NativeAdRefresherLite;
import app.base.BaseActivity;
import app.callback.SignatureSelectListener;
import app.download.PreferencesWrapper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Signature Activity
 */

public class SignatureActivity extends BaseActivity {

    /**
     * Set in initViews and cleared in onDestroy.
     */
    public static SignatureActivity instance;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_save)
    public ImageView ivSave;
    @BindView(R.id.header)
    public RelativeLayout header;
    @BindView(R.id.signature_pad)
    public SilkySignaturePad signaturePad;
    @BindView(R.id.seekbarWidth)
    public AppCompatSeekBar seekbarWidth;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.rl_image)
    public RelativeLayout rlImage;
    @BindView(R.id.mTvHint)
    public TextView mTvHint;
    /**
     * Holds the most recently saved signature. This class only writes it.
     */
    public static Bitmap signatureBitmap;
    public PreferencesWrapper settings;
    /**
     * Filled once in initViews and handed to the adapter. Saving a new signature doesn't add to it
     * here.
     */
    public ArrayList<byte[]> signatures;
    public SignatureDbHelper dbHelper;
    /**
     * Stays "" when the intent has no "uri" extra. It is forwarded to WaterMarkActivity either
     * way.
     */
    public String uri = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        NativeAdRefresherLite.showSmallAd(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));
        instance = this;
        settings = new PreferencesWrapper(this);
        try {
            dbHelper = new SignatureDbHelper(this);
            signatures = new ArrayList<>();

            if (settings.preferences.getBoolean("isSignatureHintSeen", false)) {
                mTvHint.setVisibility(View.GONE);
            } else {
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTvHint.setVisibility(View.GONE);
                        // The first touch hides the hint for good by committing the flag.
                        // Returning false leaves the touch unconsumed.
                        settings.editor.putBoolean("isSignatureHintSeen", true);
                        settings.editor.commit();
                        return false;
                    }
                });
            }
            if(getIntent()!=null && getIntent().hasExtra("uri")) {
                uri = getIntent().getStringExtra("uri");
            }
            signaturePad.setOnSignedListener(new SilkySignaturePad.OnSignedListener() {
            });
            seekbarWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // The seek bar value is used directly as the pen stroke, so its range sets the
                    // allowed widths.
                    signaturePad.setPenStroke(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            signatures.addAll(dbHelper.getImages());
            String data = "=== " + signatures;
            // With no stored signatures the list is hidden rather than shown empty.
            if (signatures != null && signatures.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new SignatureAdapter(this, signatures));
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        System.gc();
        instance = null;
    }


    @OnClick({R.id.iv_close, R.id.iv_save, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                // When this returns null nothing is stored and the screen stays open.
                signatureBitmap = signaturePad.getTransparentSignatureBitmap();
                if (signatureBitmap != null) {
                    // The name is the millisecond timestamp as text, so two saves within the same
                    // millisecond get the same name.
                    dbHelper.storeImage(System.currentTimeMillis() + "", signatureBitmap);
                    Intent intent = new Intent(SignatureActivity.this, WaterMarkActivity.class);
                    intent.putExtra("uri", "" + uri);
                    intent.putExtra("isFromSignature", true);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.iv_clear:
                signaturePad.clear();
                break;
        }
    }


    /**
     * Decodes stored PNG bytes. BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeSignature(byte[] sign) {
        return BitmapFactory.decodeByteArray(sign, 0, sign.length);

    }

    /**
     * Shows each stored blob as a thumbnail, in the order getImages returned them. It shares the
     * activity's list rather than copying it.
     */
    public class SignatureAdapter extends RecyclerView.Adapter<SignatureAdapter.SignatureViewHolder> {

        public ArrayList<byte[]> items;

        public int count;

        public SignatureAdapter(Context context, ArrayList<byte[]> items) {
            this.items = items;
        }

        @Override
        public SignatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_signature, parent, false);

            return new SignatureViewHolder(itemView);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(SignatureViewHolder holder, int position) {
            try {
                holder.imageView.setImageBitmap(decodeSignature(items.get(position)));
                // A click is handled by SignatureSelectListener, which gets this adapter and the
                // item's position.
                holder.imageView.setOnClickListener(new SignatureSelectListener(this, position));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SignatureViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public SignatureViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }


    /**
     * Keeps signatures in a single table. image_name holds the save timestamp and image_data the
     * PNG bytes; nothing in this class writes the extra column.
     */
    public class SignatureDbHelper extends SQLiteOpenHelper {

        private final static String DB_NAME = "signatures";
        private final static int DB_VERSION = 1;
        private final String TABLE_NAME = "table_signature";
        private final String COL_NAME = "image_name";
        private final String COL_IMAGE_DATA = "image_data";
        private final String COL_EXTRA = "extra";


        public SignatureDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                    COL_NAME + " TEXT," +
                    COL_EXTRA + " TEXT," +
                    COL_IMAGE_DATA + " BLOB);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and recreates it empty, so every stored signature is
            // lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                    COL_NAME + " TEXT," +
                    COL_EXTRA + " TEXT," +
                    COL_IMAGE_DATA + " BLOB);");
        }

        public void storeImage(String imageName, Bitmap image) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, byteArrayOutputStream);
            // Encodes to PNG bytes first so the row holds a lossless image that decodeSignature
            // can read back.
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME, imageName);
            cv.put(COL_IMAGE_DATA, byteArray);
            database.insert(TABLE_NAME, null, cv);
        }

        /**
         * Returns every row's image blob in query order, or an empty list when the table is empty.
         */
        public ArrayList<byte[]> getImages() {
            ArrayList<byte[]> images = new ArrayList<>();
            String Query = "select * from " + TABLE_NAME;
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(Query, null);
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The column index is looked up by name, so the select * column order doesn't
                // matter.
                byte[] image = cursor.getBlob(cursor.getColumnIndex(COL_IMAGE_DATA));
                images.add(image);
                cursor.moveToNext();
            }
            cursor.close();
            return images;

        }
    }

}
