package app.analysis;

import android.util.Log;

/**
 * Logs ad load failures and successes, only when the owner's DEBUG flag is set; it never retries.
 */
public final class AdLoadListener extends x2.c_2 {
  public final RandomDrawFragment owner;

  @Override
  public final void c(x2.j_2 loadAdError) {
    // Code to be executed when an ad request fails.
    if (owner.DEBUG) {
      Log.d("e9.s0", "loadAdError:" + loadAdError.b);
    }
  }

  @Override
  public final void e() {
    // Code to be executed when an ad finishes loading.
    if (owner.DEBUG) {
      Log.d("e9.s0", "onAdLoaded");
    }
  }

  public AdLoadListener(RandomDrawFragment owner) {
    super();
    this.owner = owner;
  }
}
