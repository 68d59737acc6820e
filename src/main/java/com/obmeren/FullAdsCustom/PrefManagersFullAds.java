/*
 * Same behaviour as PrefManager, with the same preferences file and clicked-apps key, so both
 * classes read and write one shared history and one set of string entries. saveClickedApp merges
 * an id into the stored JSON array without duplicates; getClickedAppsHistory returns an empty list
 * when nothing is saved.
 */
package com.obmeren.FullAdsCustom;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManagersFullAds {
    public SharedPreferences pref;

    public SharedPreferences.Editor editor;
    public Context context;
    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";

    public PrefManagersFullAds(Context context) {
        this.context = context;
        if (pref == null) {
            pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        editor = pref.edit();

    }

    /**
     * Read-modify-write of the whole array; the null check always passes since
     * getClickedAppsHistory returns a list.
     */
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

        // Gson returns null for the empty default, which the check below replaces with an empty
        // list; a stored non-array value makes fromJson throw instead.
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
