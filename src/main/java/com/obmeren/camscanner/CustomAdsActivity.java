/*
 * Shows a screen of app promotions in two three-column grids, one for entries whose trend is new
 * and one for hot, and lets the user go on to MainActivity or just close. The list comes from JSON
 * kept in PrefManager under the Store_Ads_Update key. onCreate first draws whatever is stored, or
 * a built-in list, then starts a Firebase Remote Config fetch whose result is written back to that
 * preference and drawn again. Each draw drops apps already installed on the device, splits the
 * rest by trend and shuffles each group; a trend label is hidden once its package is in the stored
 * click history.
 */
package com.obmeren.camscanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jrg.app.document.scanner.docscan.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obmeren.Ads.AppOpenManager;
import com.obmeren.FullAdsCustom.CustomAds;
import com.obmeren.FullAdsCustom.CustomAdsList;
import com.obmeren.FullAdsCustom.PrefManager;

import app.callback.CustomAdClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class CustomAdsActivity extends AppCompatActivity {
    public RecyclerView newAppsRecycler;
    public RecyclerView popularAppsRecycler;
    public Button yesButton;
    public Button noButton;
    public PrefManager prefManager;
    /**
     * Defaults passed to Remote Config, so the ad key resolves to an empty string until a fetched
     * value is activated.
     */
    public HashMap<String, Object> remoteConfigDefaults;
    public FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    /**
     * allAds is the full parsed list, pruned of installed apps; newAds and hotAds are rebuilt from
     * it on every reload and handed to the adapters directly.
     */
    public ArrayList<CustomAds> allAds = new ArrayList<>();
    public ArrayList<CustomAds> newAds = new ArrayList<>();
    public ArrayList<CustomAds> hotAds = new ArrayList<>();
    /**
     * Packages the user has clicked before, copied from preferences; adapters consult it when
     * binding a row to decide whether to show the trend label.
     */
    public final ArrayList<String> clickedPackages = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ads);

        prefManager = new PrefManager(this);

        try {

            noButton = findViewById(R.id.no);
            yesButton = findViewById(R.id.yes);
            newAppsRecycler = findViewById(R.id.recycler_newApps);
            popularAppsRecycler = findViewById(R.id.recycler_popularApps);



            // Drawing from preferences first shows the last known list at once; the remote fetch
            // then runs asynchronously and redraws when it completes.
            loadAdsFromPrefs();
            fetchRemoteAds();
            // The adapters read this same list only when binding rows, so rows bound after this
            // copy see the loaded history.
            clickedPackages.clear();
            clickedPackages.addAll(prefManager.getClickedAppsHistory());


        // The no button goes on to MainActivity and closes this screen; the yes button only closes
        // it.
        noButton.setOnClickListener(view -> {
            try {

                Intent intent = new Intent(CustomAdsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }catch (Exception e){
                e.printStackTrace();
            }

        });

        yesButton.setOnClickListener(view -> finish());


        }catch (Exception e){
            e.printStackTrace();
        }


    }



    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Opens the store page for packageName, trying the market scheme first and falling back to a
     * web URL when no app handles it. A null or blank name does nothing. The fallback launch has
     * no catch of its own, so if it throws, control reaches the outer catch and skipNextStart is
     * not set.
     */
    public static void openStoreListing(Context activity, String packageName) {
        try {
            if (packageName == null || packageName.trim().isEmpty()) {
                // if the package name is null or an empty string, there is nothing to show.
            } else {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it, while MULTIPLE_TASK with NEW_DOCUMENT starts it in a task of its own.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // if no store app can handle the market link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after the market launch returns, after the fallback succeeds, or after
                // any other launch exception has been printed.
                AppOpenManager.skipNextStart = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds both grids from allAds. Installed apps are removed from allAds itself, so they stay
     * gone for later reloads. The survivors are split by trend and shuffled, which gives a new
     * order on each call.
     */
    public final void reloadAdLists() {

        for (int i = 0; i < allAds.size(); i++) {
            String packageName = allAds.get(i).getPkg();
            PackageManager pm = CustomAdsActivity.this.getPackageManager();
            boolean appInstalled;
            try {
                // getPackageInfo succeeds only for an installed package; NameNotFoundException
                // means the app is absent, so its ad is kept.
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                appInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                appInstalled = false;
            }

            // Stepping i back after a removal re-examines the same index, which now holds the next
            // entry. For [A, B, C] with A installed, i goes from 0 to -1 and back to 0, so B is
            // checked rather than skipped.
            if (appInstalled) {
                allAds.remove(allAds.get(i));
                i--;
            }
        }

        newAds.clear();
        hotAds.clear();

        for (int i = 0; i < allAds.size(); i++) {
            // Trend is matched ignoring case, so "New" and "new" both go to the first grid. Any
            // other trend value, or none, appears in neither grid.
            if ("new".equalsIgnoreCase(allAds.get(i).getTrend())) {
                newAds.add(allAds.get(i));
            } else if ("hot".equalsIgnoreCase(allAds.get(i).getTrend())) {
                hotAds.add(allAds.get(i));
            }
        }

        Collections.shuffle(newAds, new Random());
        Collections.shuffle(hotAds, new Random());


        // Fresh layout managers and adapters replace the old ones on every reload, so each grid
        // shows the newly shuffled list in three columns.
        newAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        AdsAdapter newAdsAdapter = new AdsAdapter(this, newAds);
        newAppsRecycler.setAdapter(newAdsAdapter);

        popularAppsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        AdsAdapter hotAdsAdapter = new AdsAdapter(this, hotAds);
        popularAppsRecycler.setAdapter(hotAdsAdapter);


    }

    /**
     * Registers an empty-string default for the ad key, then fetches Remote Config; the listener
     * runs when the fetch finishes. On success the key's current string is saved to preferences
     * and redrawn through loadAdsFromPrefs. On failure the grids are rebuilt from the ads already
     * in memory.
     */
    public final void fetchRemoteAds() {

        remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("Store_Ads_Update", "");
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // Applies the default settings.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.getString("Store_Ads_Update");

        Task<Void> fetchTask = remoteConfig.fetch();

        OnCompleteListener<Void> onCompleteListener = task -> {

            if (task.isSuccessful()) {
                remoteConfig.fetchAndActivate();
                String latestAppsStr = remoteConfig.getString("Store_Ads_Update");
                Log.e("===", "latestAppsStr: " + latestAppsStr);
                // An empty saved value makes loadAdsFromPrefs fall back to its built-in list.
                if (prefManager != null) {
                    Log.e("=11==", "latestAppsStr: " + latestAppsStr);
                    prefManager.setString("Store_Ads_Update", latestAppsStr);
                }
                loadAdsFromPrefs();
            } else {
                refreshAdsAfterFailure(CustomAdsActivity.this);
            }
        };

        // Registers the completion listener on the fetch task.
        fetchTask.addOnCompleteListener(onCompleteListener);
    }

    /**
     * Reads the JSON string saved by the fetch, parses it into a CustomAdsList, replaces allAds
     * with its entries and redraws the grids. A missing or blank string is replaced by a built-in
     * list of three entries, two with trend New and one with Hot.
     */
    public void loadAdsFromPrefs() {
        String jsonFileString = prefManager.getString("Store_Ads_Update");

        if (jsonFileString == null || jsonFileString.trim().isEmpty()) {
            jsonFileString = """
                    {
                      "sort_type": "desc",
                      "list": [
                        {
                          "id": 1,
                          "name": "Filmize\u2122- 3D Photo Video Maker",
                          "pkg": "com.filmize.threedvideoeditor",
                          "logo_url": "https://lh3.googleusercontent.com/fZkPFjy59brxs7O2iqPFmJyru-Q_VJO8OLLC-eQwWntqo9laLZrTIgeByAP7FxbwM_8=s180-rw",
                          "trend": "New"
                        },
                        {
                          "id": 2,
                          "name": "Learn to Draw",
                          "pkg": "com.freekidspainting.glowcoloringapp",
                          "logo_url": "https://lh3.googleusercontent.com/x4_JzJz8MbGi5FOoUkzBkjtjXlK719Md8lbpc-WoCp5JD9XselK7BCBtpQrTUpK69DU=s180-rw",
                          "trend": "New"
                        },
                        {
                          "id": 3,
                          "name": "Brain Test",
                          "pkg": "com.mindpuzzle.braintest.quiz",
                          "logo_url": "https://lh3.googleusercontent.com/JZnV_YG8qET3S5AtegjXPmTh53KUOw5uMOGCZSUqv5R31eRUp8PwRKNFtMAyAP1aT6Y=s180-rw",
                          "trend": "Hot"
                        }
                      ]
                    }""";
        }

        Gson gson = new Gson();
        CustomAdsList customAdsList;
        try {
            // Only malformed JSON is turned into a null result here; well-formed JSON without the
            // expected list parses to an object whose list is null, which the check below also
            // catches.
            customAdsList = gson.fromJson(jsonFileString, CustomAdsList.class);
        } catch (JsonSyntaxException e) {
            customAdsList = null;
        }

        // If parsing fails or yields no object or no list, allAds and the grids are left
        // untouched.
        if (customAdsList == null || customAdsList.getCustomAdsList() == null) {
            return;
        }
        // allAds is replaced, not merged, so entries dropped from the remote list disappear on the
        // next draw.
        allAds.clear();
        allAds.addAll(customAdsList.getCustomAdsList());
        reloadAdLists();
    }

    /**
     * Static wrapper that redraws an activity's grids from its current allAds; the fetch listener
     * uses it when the fetch fails.
     */
    public static void refreshAdsAfterFailure(CustomAdsActivity customAdsActivity) {
        customAdsActivity.reloadAdLists();
    }



    /**
     * Binds one grid of promotions. Each row shows the app name, the logo loaded by Glide with a
     * placeholder, and an optional trend label, and hands clicks to CustomAdClickListener together
     * with the ad.
     */
    public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

        public Context context;
        public CustomAdsActivity activity = CustomAdsActivity.this;
        public long lastClickTime = 0;

        public ArrayList<CustomAds> ads;

        public AdsAdapter(Context context, ArrayList<CustomAds> offerList) {
            this.context = context;
            // The list is kept by reference, so it is the same newAds or hotAds instance that
            // reloadAdLists clears and refills.
            this.ads = offerList;
        }

        @NonNull
        @Override
        public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps_layout, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {

            try {
                CustomAds customAds = ads.get(position);

                if (customAds != null) {

                    // Prepending an empty string turns a null name into the text "null" rather
                    // than throwing.
                    holder.titleText.setText("" + customAds.getName());

                       Glide.with(context)
                            .load(customAds.getLogo_url())
                            .apply(new RequestOptions())
                            .placeholder(R.drawable.ic_logo_mp)
                            .into(holder.logoImage);

                    // The label shows only for a non-blank trend whose package is not in the click
                    // history. For example, an ad with trend Hot whose package was clicked before
                    // has its label hidden.
                    if (customAds.getTrend() != null && !customAds.getTrend().trim().isEmpty() && (clickedPackages == null || clickedPackages.size() <= 0 || !clickedPackages.contains(customAds.getPkg()))) {
                        holder.adLabel.setVisibility(View.VISIBLE);

                        holder.adLabel.setText("" + customAds.getTrend());

                    } else {
                        holder.adLabel.setVisibility(View.GONE);
                    }

                    // A new listener is attached on each bind, so a recycled row always clicks
                    // through to the ad it now shows.
                    holder.mainLayout.setOnClickListener(new CustomAdClickListener(this, customAds));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        /**
         * Holds the four child views of one row, looked up once when the row is created.
         */
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public TextView adLabel;
            public LinearLayout mainLayout;
            public RoundedImageView logoImage;
            public TextView titleText;

            public AdViewHolder(@NonNull View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.lnr_main);
                logoImage = itemView.findViewById(R.id.iv_logo);
                titleText = itemView.findViewById(R.id.tv_title);
                adLabel = itemView.findViewById(R.id.tv_lblAd);
            }
        }
    }
}
