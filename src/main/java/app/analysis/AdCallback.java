package app.analysis;

/**
 * Overrides onVideoEnd() with an empty body, so that event has no effect.
 */
public final class AdCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
  @Override
  public final void onVideoEnd() {
  }
}
