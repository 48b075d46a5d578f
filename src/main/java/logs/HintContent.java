package logs;

import android.util.Log;

/** The APM's own log line. */
public final class HintContent {
  private HintContent() {
  }

  public static void log(String tag, String message) {
    Log.i(tag, message);
  }
}
