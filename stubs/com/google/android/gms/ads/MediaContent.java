package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's MediaContent: an ad's image or video media.
 */
public interface MediaContent {
    VideoController getVideoController();
}
