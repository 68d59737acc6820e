/*
 * Target of Gson parsing for the store JSON: sort_type and list map by field name, and
 * getCustomAdsList returns null when the JSON has no list key.
 */
package com.obmeren.FullAdsCustom;

import java.util.ArrayList;

public class FullCustomAdsList {
    public String sort_type;
    public ArrayList<FullCustomAds> list;

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public void setCustomAdsList(ArrayList<FullCustomAds> list) {
        this.list = list;
    }

    public ArrayList<FullCustomAds> getCustomAdsList() {
        return this.list;
    }

}
