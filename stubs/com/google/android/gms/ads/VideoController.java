package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's VideoController: holds the video lifecycle callbacks
 * of an ad's media. The stand-in serves no video, so they are kept but never called.
 */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    /**
     * Fixed false here; the SDK reports whether the media has video.
     */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
