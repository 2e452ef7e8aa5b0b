package app.analysis;

/**
 * Overrides onVideoEnd() with an empty body, so that event has no effect.
 */
public final class AdCallback extends x2.VideoController.VideoLifecycleCallbacks {
  @Override
  public final void onVideoEnd() {
  }
}
