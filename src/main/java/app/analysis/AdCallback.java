package app.analysis;

/**
 * Overrides a() with an empty body, so that event has no effect.
 */
public final class AdCallback extends x2.p_2.a_2 {
  @Override
  public final void a() {
  }
}
