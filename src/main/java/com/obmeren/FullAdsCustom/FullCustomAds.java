/*
 * Describes one promoted app: id, logo address, name, package, description, trend label, and
 * background and text colors. Both color getters return text ready for Color.parseColor by adding
 * a missing leading "#", so "1dbbf7" becomes "#1dbbf7"; null, blank and already-prefixed values
 * come back unchanged.
 */
package com.obmeren.FullAdsCustom;

public class FullCustomAds {
    /**
     * id is a String although the built-in JSON gives numbers; Gson reads a number into a String
     * field as its text, so 1 becomes "1".
     */
    public String id, logo_url,
            bg_color, text_color,
            trend, name, pkg, description;

    public String getBg_color() {
        if (bg_color != null && !bg_color.trim().isEmpty() && !bg_color.startsWith("#")) {
            return "#" + bg_color;
        }
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getText_color() {
        if (text_color != null && !text_color.trim().isEmpty() && !text_color.startsWith("#")) {
            return "#" + text_color;
        }
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
