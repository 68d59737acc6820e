package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus (the state of the mediation
 * adapters; the stand-in has none).
 */
public interface InitializationStatus {
}
