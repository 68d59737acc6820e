package com.google.android.gms.vision.text;

/**
 * Stand-in for Mobile Vision's TextBlock (not served): one recognised paragraph, its lines joined
 * by "\n".
 */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    /**
     * Text only: no bounds or lines.
     */
    public String getValue() {
        return value;
    }
}
