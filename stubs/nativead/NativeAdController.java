// Ads SDK stand-in (not the real SDK): a loaded native ad (NativeAd) and the listener its loader
// hands it to.
package nativead;

import x2.MediaContent;

public class NativeAdController {
    private final MediaContent mediaContent = new MediaContent();

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAdController nativeAd);
    }
}
