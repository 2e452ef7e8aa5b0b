// Ads SDK stand-in (not the real SDK): a native ad's media (MediaContent), which holds its video
// controller.
package com.google.android.gms.ads;

public final class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
