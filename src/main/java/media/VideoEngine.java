/*
 * Engine base whose three methods all throw unless overridden.
 */
package media;

import android.view.Surface;

public class VideoEngine {

  public int bindSurface(Surface surface) {
    throw null;
  }

  public int getDuration() {
    throw null;
  }

  public int getStatus() {
    throw null;
  }
}
