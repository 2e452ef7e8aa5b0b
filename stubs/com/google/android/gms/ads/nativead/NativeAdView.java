// Ads SDK stand-in (not the real SDK): the view a native ad is shown in (NativeAdView). A plain
// FrameLayout that draws nothing of its ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK ties the ad to this view.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
