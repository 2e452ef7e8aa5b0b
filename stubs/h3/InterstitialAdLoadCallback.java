// Ads SDK stand-in (not the real SDK): the interstitial load callback (InterstitialAdLoadCallback).
package h3;

import x2.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
