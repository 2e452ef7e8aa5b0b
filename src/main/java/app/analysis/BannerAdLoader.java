/*
 * Runnable posted to the fragment's ad container; when run, it sizes the fragment's banner,
 * requests an ad and makes the banner the container's only child, doing nothing if the fragment's
 * view binding has already been released.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class BannerAdLoader implements Runnable {
    public final CombinationFragment fragment;

    public BannerAdLoader(CombinationFragment combinationFragment) {
        this.fragment = combinationFragment;
    }

    @Override
    public final void run() {
        if (fragment.binding != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            AdSize adSize = fragment.app.getAdSize();
            fragment.adView.setAdSize(adSize);
            fragment.adView.loadAd(adRequest);
            fragment.binding.adViewContainer.removeAllViews();
            fragment.binding.adViewContainer.addView(fragment.adView);
        }
    }
}
