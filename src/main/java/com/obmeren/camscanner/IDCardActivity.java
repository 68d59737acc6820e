/*
 * Builds a two-sided ID card page from the first two images in the static imageUris list, the
 * first as the front and the second as the back, and saves a snapshot of the card layout as a
 * JPEG. Each side can be sent to ScanActivity for editing, and the edited image comes back through
 * onActivityResult and replaces only that side's preview. Saving hides the edit buttons, paints
 * the card white, captures the layout and writes the file. It then asks MainActivity to reload its
 * folders and closes both CameraActivity and this screen.
 */
package com.obmeren.camscanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jrg.app.document.scanner.docscan.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.download.StorageHelper;

import ads.render.bridge.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IDCardActivity extends AppCompatActivity {

    /**
     * Filled by the launching code before this screen starts. The URIs and decoded bitmaps are
     * static, so they outlive this activity and are shared with any later instance.
     */
    public static ArrayList<Uri> imageUris = new ArrayList<>();
    public static Bitmap backBitmap, frontBitmap;
    public ImageView closeButton, saveButton, frontEditButton, backEditButton;
    public LinearLayout cardLayout;
    public RoundedImageView frontImage, backImage;
    public Bitmap cardBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        try {

            frontImage = findViewById(R.id.imgFadd);
            backImage = findViewById(R.id.imgBadd);
            frontEditButton = findViewById(R.id.EditFront);
            backEditButton = findViewById(R.id.EditBack);
            cardLayout = findViewById(R.id.cardLinear);
            saveButton = findViewById(R.id.imgSave);
            closeButton = findViewById(R.id.imgClose);


            // Without the PICKTYPE extra nothing is decoded, and the previews show whatever
            // bitmaps the static fields still hold, or nothing if they are null.
            if (getIntent() != null && getIntent().hasExtra("PICKTYPE")) {

                try {

                    if (imageUris != null) {
                        // Only indexes 0 and 1 are used. A list with one image leaves the back
                        // bitmap as it was, and any further entries are ignored.
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (i == 0) {
                                try {
                                    frontBitmap = AppUtils.decodeUri(this, imageUris.get(i));
                                    if (frontBitmap != null) {
                                        // Scaling to the bitmap's own width and height leaves its
                                        // size unchanged.
                                        frontBitmap = Bitmap.createScaledBitmap(frontBitmap, frontBitmap.getWidth(), frontBitmap.getHeight(), true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (i == 1) {
                                try {
                                    backBitmap = AppUtils.decodeUri(this, imageUris.get(i));
                                    if (backBitmap != null) {
                                        backBitmap = Bitmap.createScaledBitmap(backBitmap, backBitmap.getWidth(), backBitmap.getHeight(), true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            frontImage.setImageBitmap(IDCardActivity.frontBitmap);
            backImage.setImageBitmap(IDCardActivity.backBitmap);

            saveButton.setOnClickListener(view -> {
                try {

                    // The white background and hidden edit buttons make the snapshot show only the
                    // card and its two images; the buttons come back only if writing the file
                    // fails.
                    cardLayout.setBackgroundColor(getColor(R.color.white));
                    frontEditButton.setVisibility(View.GONE);
                    backEditButton.setVisibility(View.GONE);
                    cardLayout.setDrawingCacheEnabled(true);
                    cardLayout.buildDrawingCache();
                    // The drawing cache is copied because it belongs to the view and can be
                    // rebuilt or released by it.
                    cardBitmap = Bitmap.createBitmap(cardLayout.getDrawingCache());
                    saveCardImage(IDCardActivity.this, cardBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            closeButton.setOnClickListener(view -> finish());

            // Each side goes to ScanActivity through its own static field, with selectContent 0
            // for the front and 1 for the back. Both use request code 99, which onActivityResult
            // checks. The bitmap sent is the static one, not an edited preview.
            frontEditButton.setOnClickListener(view -> {
                try {
                    ScanActivity.cameraBitmap = IDCardActivity.frontBitmap;
                    Intent i = new Intent(IDCardActivity.this, ScanActivity.class);
                    i.putExtra("selectContent", 0);
                    startActivityForResult(i, 99);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            backEditButton.setOnClickListener(view -> {
                try {
                    ScanActivity.galleryBitmap = IDCardActivity.backBitmap;
                    Intent i = new Intent(IDCardActivity.this, ScanActivity.class);
                    i.putExtra("selectContent", 1);
                    startActivityForResult(i, 99);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a full-quality JPEG into the ID Card output folder. The name carries
     * the time only to the second, so two saves in the same second share a name and the earlier
     * file is deleted first.
     */
    public static void saveCardImage(IDCardActivity activity, Bitmap bitmap) {
        try {
            String fileName = "IDCard_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            File outputDir = StorageHelper.getNamedOutputDir("ID Card");
            File outputFile = new File(outputDir, fileName);
            // The folder is created before the stream opens; mkdirs does nothing when the folder
            // already exists.
            outputDir.mkdirs();

            if (outputFile.exists()) {
                outputFile.delete();
            }


            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // After a successful write the main screen reloads its folder list, and the camera
                // screen is closed if it is still open.
                if (MainActivity.instance != null) {
                    MainActivity.instance.loadFolders();
                }
                if (CameraActivity.instance != null) {
                    CameraActivity.instance.finish();
                }
                activity.finish();

            } catch (Exception e) {
                e.printStackTrace();
                // The edit buttons hidden for the snapshot come back, and the user is told.
                activity.frontEditButton.setVisibility(View.VISIBLE);
                activity.backEditButton.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 99) {

            try {

                // A missing result intent or extras throws here and is caught below, which leaves
                // both previews unchanged.
                Uri imageUri = data.getExtras().getParcelable("scannedResult");
                // A missing flag reads as 0, so the result then goes to the front preview.
                int flag = data.getIntExtra("flag", 0);
                if (imageUri != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        // The scanned image is deleted from the content provider once decoded, so
                        // the preview holds the only copy; the static frontBitmap and backBitmap
                        // keep the earlier images.
                        getContentResolver().delete(imageUri, null, null);
                        if (flag == 0) {
                            frontImage.setImageBitmap(bitmap);
                        } else {
                            backImage.setImageBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

    }


}
