/*
 * Plain data holder whose public fields are filled by JSON mapping and read back through getters;
 * a key missing from the JSON leaves its field null.
 */
package com.obmeren.FullAdsCustom;

/**
 * Gson model for one promoted app of the "list" in Store_Ads_Update. Fields are filled by name, so
 * they carry the JSON keys; a numeric "id" is read as text.
 */
public class CustomAds {
    public String id, name, pkg, logo_url, trend;

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTrend() {
        return trend;
    }
}
