/*
 * Video lifecycle callback whose only override passes the video-end event to the base class.
 */
package app.ads;

import com.google.android.gms.ads.VideoController;

public final class VideoEndListenerLite extends VideoController.VideoLifecycleCallbacks {

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
