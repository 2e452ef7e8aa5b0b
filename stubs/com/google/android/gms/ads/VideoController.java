// Ads SDK stand-in (not the real SDK): the video controller of a native ad's media
// (VideoController) and its lifecycle callbacks. The stand-in plays no video, so it calls none.
package com.google.android.gms.ads;

public final class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
