/*
 * Keeps string entries by key and a JSON array of clicked package names in the SharedPreferences
 * file named after the app's package. saveClickedApp reads the array, appends the id only when
 * absent and writes it back, so each package is stored once. getClickedAppsHistory turns a missing
 * entry into an empty list. One editor, created in the constructor, serves every write, and each
 * write uses commit, which saves synchronously.
 */
package com.obmeren.FullAdsCustom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
    public SharedPreferences pref;

    public SharedPreferences.Editor editor;
    public Context context;
    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";

    public PrefManager(Context context) {
        this.context = context;
        // A new instance always has pref null here, so the file is opened on each construction.
        if (pref == null) {
            pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        editor = pref.edit();

    }

    public void saveClickedApp(String appid) {
        //first get current ids
        ArrayList<String> appsList = getClickedAppsHistory();

        if (appsList != null) {
            if (!appsList.contains(appid)) {
                appsList.add(appid);
            }
        }
        String json = new Gson().toJson(appsList);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, json);
        editor.commit();
    }

    public ArrayList<String> getClickedAppsHistory() {
        Gson gson = new Gson();
        ArrayList<String> productFromShared = new ArrayList<>();

        String jsonPreferences = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        productFromShared = gson.fromJson(jsonPreferences, type);

        if (productFromShared == null) {
            productFromShared = new ArrayList<>();
        }
        return productFromShared;
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


}
