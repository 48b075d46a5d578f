package apm2;

import com.bytedance.apm.core.ActivityLifeObserver;

/**
 * Base of the APM reporters: whether reporting is on, whether the app is in the background now,
 * and whether reports go out from the background too.
 */
public abstract class ReportBase {
  protected boolean enabled = true;
  protected boolean background;
  protected boolean reportInBackground;

  /** Reads the app's foreground state before the subclass reports. */
  public void reportTemperature() {
    background = ActivityLifeObserver.getInstance().isBackground();
  }
}
