// Ads SDK stand-in (not the real SDK): the native ad loader (AdLoader), built with
// AdLoader.Builder. loadAd succeeds at once: the native ad listener gets a plain ad, then the
// ad listener hears onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * Calls back at once on the calling thread; the SDK loads over the network and reports later.
     */
    public void loadAd(AdRequest adRequest) {
        if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new NativeAd());
        if (adListener != null) adListener.onAdLoaded();
    }

    public static final class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
