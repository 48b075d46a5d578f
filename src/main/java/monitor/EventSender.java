package monitor;

import android.util.Log;

import events.PromptContent;

/** Hands APM events to the APM SDK's upload; here they go to logcat. */
public final class EventSender {
  private EventSender() {
  }

  public static void send(PromptContent event) {
    Log.i("ApmEvent", event.type + " " + event.metrics + " " + event.filters);
  }
}
