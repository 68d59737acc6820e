/*
 * Holds a sort order and a list of CustomAds; the list accessors use the field named list, so
 * name-based JSON mapping reads the key "list".
 */
package com.obmeren.FullAdsCustom;

import java.util.ArrayList;

public class CustomAdsList {
    public String sort_type;
    public ArrayList<CustomAds> list;

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public void setCustomAdsList(ArrayList<CustomAds> list) {
        this.list = list;
    }

    public ArrayList<CustomAds> getCustomAdsList() {
        return this.list;
    }

}
