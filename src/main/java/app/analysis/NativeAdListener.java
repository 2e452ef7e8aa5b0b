package app.analysis;

import android.util.Log;

public final class NativeAdListener extends x2.c_2 {
    public final LatestFragment owner;

    public NativeAdListener(LatestFragment latestFragment) {
        this.owner = latestFragment;
    }

    @Override
    public final void c(x2.j_2 adError) {
        // Only logs, and only when the owner's debugLogging is set. Neither a load error nor a
        // successful load changes any state.
        if (this.owner.debugLogging) {
            int index = LatestFragment.defaultIndex;
            Log.d("e9.n0", "loadAdError:" + adError.b);
        }
    }

    @Override
    public final void e() {
        if (this.owner.debugLogging) {
            int index = LatestFragment.defaultIndex;
            Log.d("e9.n0", "loadNativeAd:withAdListener:onAdLoaded");
        }
    }
}
