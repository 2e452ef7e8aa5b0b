// Ads SDK stand-in (not the real SDK): the view a native ad is shown in (NativeAdView). A plain
// FrameLayout that keeps its ad and draws nothing of it.
package nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAdController nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAdController nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAdController getNativeAd() {
        return nativeAd;
    }
}
