// Ads SDK stand-in (not the real SDK): the banner size (AdSize). The stand-in draws no banner, so it
// keeps no dimensions.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width is ignored; the SDK sizes the banner from it.
        return new AdSize();
    }
}
