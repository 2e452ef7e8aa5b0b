package app.analysis;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Logs ad load failures and successes, only when the owner's DEBUG flag is set; it never retries.
 */
public final class AdLoadListener extends AdListener {
  public final RandomDrawFragment owner;

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    // Code to be executed when an ad request fails.
    if (owner.debug) {
      Log.d("RandomDrawFragment", "loadAdError:" + loadAdError.getMessage());
    }
  }

  @Override
  public final void onAdLoaded() {
    // Code to be executed when an ad finishes loading.
    if (owner.debug) {
      Log.d("RandomDrawFragment", "onAdLoaded");
    }
  }

  public AdLoadListener(RandomDrawFragment owner) {
    super();
    this.owner = owner;
  }
}
