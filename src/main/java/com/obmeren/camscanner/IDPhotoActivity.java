/*
 * Loads the photo whose URI arrives in the "IDPhotoURI" extra and, right away, opens a dialog that
 * lists ID photo sizes grouped by country. A tapped size is kept in the static selectedSize and
 * saved to preferences under "prevSize". The ratio button opens a second dialog of paper sheets.
 * Its item, background and done clicks go to the IDPhoto listener classes, which get the activity,
 * the dialog and, for item clicks, the URI and adapter. openPrintActivity hands a URI and a size
 * string to PrintIDPhotoActivity. Nearly every step catches and prints its own exceptions, so a
 * failure leaves the screen partly set up instead of ending the activity.
 */
package com.obmeren.camscanner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.FullAdsCustom.FullCustomAdsDailog;

import ads.render.bridge.AppUtils;
import app.adapters.GroupedItemAdapter;
import app.adapters.TitleDescAdapter;
import app.callback.IDPhotoCancelListener;
import app.callback.IDPhotoDismissListener;
import app.callback.IDPhotoItemClickListener;
import app.download.PageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class IDPhotoActivity extends AppCompatActivity {
    public ImageView photoView;
    public ImageButton ratioButton, backButton;
    /**
     * Opened in onCreate before showCountryDialog runs; the child-click handler writes to it, so
     * it must be set before any size can be picked.
     */
    public SharedPreferences prefs;


    /**
     * Rebuilt from AppUtils.getIdPhotoSizes each time the country dialog opens. Being a
     * LinkedHashMap, its key order is the insertion order, which countryNames copies.
     */
    public LinkedHashMap<String, List<PageInfo>> sizesByCountry;
    public List<String> countryNames;
    public ExpandableListView countryList;
    public ExpandableListAdapter countryAdapter;
    /**
     * Static, so the last picked size outlives this activity and is shared by every instance; it
     * stays null until a size row is tapped.
     */
    public static PageInfo selectedSize = null;
    public FullCustomAdsDailog adDialog;

    /**
     * Static and given the activity explicitly. It builds a themed, cancelable dialog that lists
     * AppUtils.getPaperSheets through a TitleDescAdapter. Item taps, background taps and the done
     * button each get their own listener object. Any exception while building it is only printed,
     * and no dialog appears.
     */
    public static void showPagesRatioDialog(final IDPhotoActivity activity, final Uri fileUri) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
            // Window features must be requested before content is set, so this call has to stay
            // ahead of setContentView.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_pages_ratio);
            RelativeLayout mRelMain = dialog.findViewById(R.id.mRelMain);
            ListView  ratioList = dialog.findViewById(R.id.listview);
            TitleDescAdapter titleDescAdapter = new TitleDescAdapter(activity, AppUtils.getPaperSheets(activity));
            ratioList.setAdapter(titleDescAdapter);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // The animation style is written into the window attributes before show, so it applies
            // to both the enter and the exit of this dialog.
            wmlp.windowAnimations = R.style.DialogAnimation_;
            dialog.setCancelable(true);
            dialog.show();
            // The adapter is passed along with the dialog and URI, so the listener can read the
            // tapped sheet and close the dialog itself.
            ratioList.setOnItemClickListener(new IDPhotoItemClickListener(activity, dialog, fileUri, titleDescAdapter));
            mRelMain.setOnClickListener(new IDPhotoCancelListener(activity, dialog));
            dialog.findViewById(R.id.done).setOnClickListener(new IDPhotoDismissListener(activity, dialog));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The URI goes in as the intent's data, not as an extra. The size travels as a string under
     * "sizeInfo", so the print screen must read that key from its extras.
     */
    public static void openPrintActivity(IDPhotoActivity activity, Uri fileUri, String size) {
        Intent i = new Intent(activity, PrintIDPhotoActivity.class);
        i.setData(fileUri);
        Bundle bundle = new Bundle();
        bundle.putString("sizeInfo", size);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Each call reloads the size map and replaces countryList, countryNames and countryAdapter.
     * Only the most recently opened dialog is reachable through these fields.
     */
    public final void showCountryDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_country_ratio);
            RelativeLayout mRelMain = dialog.findViewById(R.id.mRelMain);
            countryList = dialog.findViewById(R.id.expandableListView);
            sizesByCountry = AppUtils.getIdPhotoSizes(this);
            countryNames = new ArrayList<>(sizesByCountry.keySet());
            countryAdapter = new GroupedItemAdapter(this, countryNames, sizesByCountry);

            countryList.setAdapter(countryAdapter);

            // Groups are opened and closed by fixed position: the first and fourth are expanded,
            // the second and third collapsed. What is shown therefore depends on the key order of
            // the size map.
            countryList.expandGroup(0);
            countryList.collapseGroup(1);
            countryList.collapseGroup(2);
            countryList.expandGroup(3);

            // Collapses positions 0 to 3 only; any group past the fourth keeps its state.
            dialog.findViewById(R.id.btn_collapse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        countryList.collapseGroup(0);
                        countryList.collapseGroup(1);
                        countryList.collapseGroup(2);
                        countryList.collapseGroup(3);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Tapping the background or the footer closes the dialog without picking a size, so
            // selectedSize keeps its earlier value, which may be null.
            mRelMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.DialogAnimation_;
            dialog.setCancelable(true);
            dialog.show();

            countryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    try {
                        IDPhotoActivity.selectedSize = (PageInfo) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("prevSize", selectedSize.toString());
                        editor.commit();
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The order matters. Views and prefs are set first, then the image is loaded, then the country
     * dialog opens, and last the buttons get their listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_photo);
        try {
            photoView = findViewById(R.id.image);
            ratioButton = findViewById(R.id.btn_ratio);
            backButton = findViewById(R.id.btn_back);
            prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            // A missing extra leaves imageUri null. Uri.parse then throws inside the inner try,
            // which catches only IOException, so the outer catch skips the dialog and both button
            // listeners.
            final String imageUri = getIntent().getStringExtra("IDPhotoURI");
            try {
                // A failed read is caught here alone, so the country dialog and the buttons are
                // still set up even when no image is shown.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUri));
                photoView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            showCountryDialog();

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            ratioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URI string captured in onCreate is parsed again on every tap and passed
                    // to the static dialog builder.
                    showPagesRatioDialog(IDPhotoActivity.this, Uri.parse(imageUri));
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
