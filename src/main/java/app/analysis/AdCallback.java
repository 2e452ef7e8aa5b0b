package app.analysis;

import com.google.android.gms.ads.VideoController;

/**
 * Overrides onVideoEnd() with an empty body, so that event has no effect.
 */
public final class AdCallback extends VideoController.VideoLifecycleCallbacks {
  @Override
  public final void onVideoEnd() {
  }
}
