/*
 * Loads a fresh banner request into the owner's ad view and makes that view the container's only
 * child, doing nothing once the owner's binding is null.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdRefreshTask implements Runnable {
  public final OddEvenAnalysisFragment owner;

  @Override
  public final void run() {
    if (owner.binding != null) {
      AdRequest.Builder adBuilder = new AdRequest.Builder();
      AdRequest adRequest = adBuilder.build();
      AdSize adSize = owner.app.getAdSize();
      owner.adView.setAdSize(adSize);
      owner.adView.loadAd(adRequest);
      // Clearing the container first keeps only one copy of the ad view in it.
      owner.binding.adViewContainer.removeAllViews();
      owner.binding.adViewContainer.addView(owner.adView);
    }
  }

  public AdRefreshTask(OddEvenAnalysisFragment owner) {
    this.owner = owner;
  }
}
