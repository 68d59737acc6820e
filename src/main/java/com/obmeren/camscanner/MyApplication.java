/*
 * Runs once per process before any activity: stores itself in the static instance, initialises
 * Firebase, starts the ads SDK with an empty completion callback, then creates the app-open ad
 * manager.
 */
package com.obmeren.camscanner;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.obmeren.Ads.AppOpenManager;

/**
 * The application: keeps the static instance, starts Firebase and the ads SDK, and creates the
 * AppOpenManager, which registers itself for activity and process lifecycle events.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, initializationStatus -> {
        });
        new AppOpenManager(this);
    }
}
