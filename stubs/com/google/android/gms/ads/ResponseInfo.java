package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ResponseInfo (details of an ad server response). The
 * stand-in reaches no server, so no instance is ever made.
 */
public final class ResponseInfo {
    private ResponseInfo() {
    }
}
