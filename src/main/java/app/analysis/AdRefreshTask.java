package app.analysis;

/**
 * Loads a new ad request into the owner's adView, sized by the app, only while a binding exists.
 * It replaces the container's children, so only one ad view is shown.
 */
public final class AdRefreshTask implements Runnable {
  public final OddEvenAnalysisFragment owner;

  @Override
  public final void run() {
    if (owner.binding != null) {
      x2.e_2.a_2 adBuilder = new x2.e_2.a_2();
      x2.e_2 ad = new x2.e_2(adBuilder);
      x2.f_2 adSize = owner.app.getAdSize();
      owner.adView.setAdSize(adSize);
      owner.adView.b(ad);
      owner.binding.a.removeAllViews();
      owner.binding.a.addView(owner.adView);
    }
  }

  public AdRefreshTask(OddEvenAnalysisFragment owner) {
    this.owner = owner;
  }
}
