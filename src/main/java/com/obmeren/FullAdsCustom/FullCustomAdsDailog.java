/*
 * Shows a full-screen dialog promoting one app drawn at random from a JSON list, and opens that
 * app's store page on tap. onCreateDialog wires the views, then getCustAdsList builds
 * storeAppsLists from the JSON cached in preferences (or the built-in default),
 * removeInstalledApps prunes it and setNewApps shows one entry. setUpRemoteConfig then fetches
 * remote config; on success checkForUpdate saves the remote string to preferences and the list is
 * rebuilt, on failure the current list is only pruned again. Each tap records the package in the
 * clicked-apps history, and openThis sets AppOpenManager.skipNextStart so returning from the store
 * shows no app-open ad.
 */
package com.obmeren.FullAdsCustom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.Ads.AppOpenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class FullCustomAdsDailog extends DialogFragment {
    /**
     * Serves as both the remote-config parameter name and the preferences key caching its last
     * fetched value.
     */
    public static final String STORE_ADS_KEY = "store_full_ads";

    /**
     * Fallback used when preferences hold no list; it has the shape FullCustomAdsList parses:
     * sort_type plus app objects with the fields of FullCustomAds.
     */
    public static String getDefaultStoreAds() {


        return "{\n" +
                "  \"sort_type\": \"desc\",\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"name\": \"Sample Tool One\",\n" +
                "      \"pkg\": \"com.example.sample.one\",\n" +
                "      \"bg_color\": \"#1dbbf7\",\n" +
                "      \"text_color\": \"#070260\",\n" +
                "      \"logo_url\": \"https://files.example/logo1.png\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"name\": \"Sample Tool Two\",\n" +
                "      \"pkg\": \"com.example.sample.two\",\n" +
                "      \"bg_color\": \"#ff2453\",\n" +
                "      \"text_color\": \"#ffffff\",\n" +
                "      \"logo_url\": \"https://files.example/logo2.png\",\n" +
                "      \"trend\": \"New\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"name\": \"Sample Tool Three\",\n" +
                "      \"pkg\": \"com.example.sample.three\",\n" +
                "      \"bg_color\": \"#ffbb33\",\n" +
                "      \"text_color\": \"#ffffff\",\n" +
                "      \"logo_url\": \"https://files.example/logo3.png\",\n" +
                "      \"trend\": \"Hot\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Candidate apps. getCustAdsList rebuilds this list and removeInstalledApps prunes installed ones.
     */
    public ArrayList<FullCustomAds> storeAppsLists = new ArrayList<>();
    /**
     * Clicked packages, replaced by the stored history in onCreateDialog and appended on each tap.
     */
    public final ArrayList<String> alreadyClickedAppsList = new ArrayList<>();
    public ImageView mImage, mClose;
    public MaterialCardView btnInstall;
    public TextView mTxtColor;
    public FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    public Dialog dialog;
    public HashMap<String, Object> firebaseDefaultMap;
    /**
     * Gets the remote value read before the fetch; the shown list is built only from preferences
     * or the default.
     */
    public String customAppsString = "";
    public PrefManagersFullAds prefManager;
    /**
     * delete() maps to dismiss by default; the one-argument constructor overwrites this after the
     * initializer runs.
     */
    public OnClickListener m_clickListener = this::dismiss;

    @SuppressLint({"ResourceType", "UseCompatLoadingForColorStateLists"})
    private void setNewApps() {
        int min = 0;
        int max = storeAppsLists.size();
        Log.e("max", String.valueOf(max));
        // With no app left to promote (all installed, or an empty list), nothing is shown and the
        // close icon still works.
        if (max == 0) {
            return;
        }

        // nextInt(max + 1) yields 0 to max inclusive: with 3 apps it gives 0, 1, 2 or 3, and 3 is
        // mapped to 0 below, so the first app gets two of the four outcomes.
        int index = new Random().nextInt((max - min) + 1) + min;
        Log.e("index", String.valueOf(index));
        if (index >= storeAppsLists.size()) {
            index = 0;
        }
        final FullCustomAds model = storeAppsLists.get(index);
        Log.e("index_color", "====" + model.getBg_color());
        Log.e("index_colortext", "====" + model.getText_color());
        // The getters add a missing "#", so a bare hex value from the JSON still parses.
        mTxtColor.setTextColor(Color.parseColor(model.getText_color()));
        btnInstall.setCardBackgroundColor(Color.parseColor(model.getBg_color()));
        Glide.with(getContext()).load(model.getLogo_url()).apply(new RequestOptions()).into(mImage);

        // Logo and install card act alike: open the store page, then record the package
        // persistently and in memory.
        mImage.setOnClickListener(view -> {
            openThis(getContext(), model.getPkg());
            if (prefManager != null) {
                prefManager.saveClickedApp(model.getPkg());
                alreadyClickedAppsList.add(model.getPkg());
            }
        });
        btnInstall.setOnClickListener(view -> {
            openThis(getContext(), model.getPkg());
            if (prefManager != null) {
                prefManager.saveClickedApp(model.getPkg());
                alreadyClickedAppsList.add(model.getPkg());
            }
        });
    }

    /**
     * Registers an empty default for the key, reads the current value, then fetches; the settings
     * builder sets no options, so library defaults apply.
     */
    private void setUpRemoteConfig() {
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(STORE_ADS_KEY, "");
        mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        customAppsString = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);

        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener((OnCompleteListener<Void>) task -> {
                    // A dialog closed before the fetch completed has no context or views left.
                    if (!isAdded()) {
                        return;
                    }
                    // Both branches can re-pick, so the app shown from the local list may be
                    // replaced once the fetch ends.
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.fetchAndActivate();
                        checkForUpdate();
                    } else {
                        removeInstalledApps();
                    }
                });
    }

    /**
     * Saves the remote string even when it is empty, in which case getCustAdsList falls back to
     * the built-in JSON.
     */
    private void checkForUpdate() {
        String latestAppsStr;
        latestAppsStr = mFirebaseRemoteConfig.getString(STORE_ADS_KEY);
        Log.e("===", "latestAppsStr: " + latestAppsStr);
        if (prefManager != null) {
            Log.e("=11==", "latestAppsStr: " + latestAppsStr);
            prefManager.setString(STORE_ADS_KEY, latestAppsStr);
        }

        getCustAdsList();
    }

    private void removeInstalledApps() {
        // delete all alredy inatall apps
        for (int i = 0; i < storeAppsLists.size(); i++) {
            // getContext() must be non-null, which holds while the dialog is attached; the fetch
            // listener checks isAdded for that.
            if (isPackageInstalled(getContext(), storeAppsLists.get(i).getPkg())) {
                storeAppsLists.remove(storeAppsLists.get(i));
                i--;
            }
        }
        setNewApps();
    }

    /**
     * Fills storeAppsLists in place with clear and addAll, then prunes and re-picks. prefManager
     * must already exist, so onCreateDialog creates it first.
     */
    public void getCustAdsList() {
        String custAdsList = prefManager.getString(STORE_ADS_KEY);
        Log.e("custAds-**--", "===" + custAdsList);
        if (custAdsList == null || custAdsList.trim().isEmpty()) {
            custAdsList = getDefaultStoreAds();
        }
        FullCustomAdsList customAdsList;
        try {
            // Malformed JSON throws JsonSyntaxException, which is turned into null and handled by
            // the check below.
            customAdsList = new Gson().fromJson(custAdsList, FullCustomAdsList.class);
        } catch (JsonSyntaxException e) {
            customAdsList = null;
        }
        // If parsing fails or yields null or no "list", the current list and the shown app are left
        // as they are.
        if (customAdsList != null && customAdsList.getCustomAdsList() != null) {
            storeAppsLists.clear();
            storeAppsLists.addAll(customAdsList.getCustomAdsList());

            removeInstalledApps();

        }
    }

    /**
     * The listener decides what the close icon does; the dialog does not dismiss itself then.
     */
    public FullCustomAdsDailog(OnClickListener onClickListener) {
        this.m_clickListener = onClickListener;
    }

    /**
     * Used when the system re-creates the dialog (rotation, process restore). The host's listener
     * is gone then, so the close icon just dismisses it.
     */
    public FullCustomAdsDailog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.daliog_custom_ads);
        prefManager = new PrefManagersFullAds(getContext());
        // An exception from view lookup or list setup is printed and the dialog is still returned,
        // possibly with later steps not run.
        try {

            mImage = dialog.findViewById(R.id.mImage);
            btnInstall = dialog.findViewById(R.id.btnInstall);
            mTxtColor = dialog.findViewById(R.id.mTxtColor);
            mClose = dialog.findViewById(R.id.mClose);
            // Closing is left to the listener passed to the constructor (a re-created dialog just
            // dismisses), whatever the list holds.
            mClose.setOnClickListener(view -> {
                m_clickListener.delete();
            });
            // The cached list is shown first and the fetch only later, so an app appears without
            // waiting for the network.
            getCustAdsList();
            setUpRemoteConfig();
            alreadyClickedAppsList.clear();
            alreadyClickedAppsList.addAll(prefManager.getClickedAppsHistory());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;

    }

    public interface OnClickListener {
        void delete();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package not present, which counts as not
     * installed.
     */
    public static boolean isPackageInstalled(Context context, String Packagename) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(Packagename, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    /**
     * Opens the package's Play Store page, falling back to the web page when no app handles market
     * links; other start failures are printed. NO_HISTORY keeps the store screen out of the back
     * stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
     */
    public static void openThis(Context context, final String packageName) {
        try {
            if (packageName != null && !packageName.trim().isEmpty()) {
                final Uri marketUri = Uri.parse("market://details?id=" + packageName);
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            // Set even for a null or blank package, when nothing was opened.
            AppOpenManager.skipNextStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
