/*
 * Ad listener for LatestFragment that only logs a successful load or the failure message, and only
 * when the fragment's debugEnabled flag is set; it changes no state and does not retry.
 */
package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {
    public final LatestFragment owner;

    public NativeAdListener(LatestFragment latestFragment) {
        this.owner = latestFragment;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        if (this.owner.debugEnabled) {
            Log.d("LatestFragment", "loadAdError:" + adError.getMessage());
        }
    }

    @Override
    public final void onAdLoaded() {
        if (this.owner.debugEnabled) {
            Log.d("LatestFragment", "loadNativeAd:withAdListener:onAdLoaded");
        }
    }
}
