/*
 * Builds a battery report of temperature, total capacity and charge percentage plus the top
 * activity name and a foreground flag, and sends it as a "temperature" event on a background
 * executor. The constructor initializes the battery stats holder so that reports can read its
 * fields. reportTemperature runs the base step first, then returns early when reporting is
 * disabled, or when the app is in background and background reporting is off.
 */
package apm2;

import events.PromptContent;

import logs.HintContent;

import monitor.BatteryStats;

import android.text.TextUtils;

import com.bytedance.apm.core.ActivityLifeObserver;

import org.json.JSONObject;

public final class TemperatureReporter extends ReportBase {

  public TemperatureReporter() {
    BatteryStats.Holder.getInstance().init();
  }

  @Override
  public final void reportTemperature() {
    super.reportTemperature();
    // Only report when enabled, and in background only if allowed
    if (!this.enabled || this.background && !this.reportInBackground) {
      return;
    }
    String topActivityClassName = ActivityLifeObserver.getInstance().getTopActivityClassName();
    // An empty or null top activity name is reported as the literal string "null".
    final String scene = TextUtils.isEmpty(topActivityClassName) ? "null" : topActivityClassName;
    executor.BackgroundExecutor.getInstance().execute(new Runnable() {

      public final void run() {
        // Any exception while building or sending the event is swallowed, so that report is
        // dropped silently.
        try {
          JSONObject tempObject = new JSONObject();
          tempObject.put("battery_temperature",
              BatteryStats.Holder.getInstance().temperature);
          tempObject.put("capacity_all", power.CapacityReader.getCapacityAll());
          tempObject.put("capacity_pct",
              BatteryStats.Holder.getInstance().capacityPct);
          JSONObject sceneObject = new JSONObject();
          sceneObject.put("scene", scene);
          // The flag is read when the task runs, not when it was queued; XOR with true negates it,
          // so is_front is true when not in background.
          sceneObject.put("is_front", TemperatureReporter.this.background ^ true);
          PromptContent event =
              new PromptContent("temperature", "", tempObject, sceneObject, null);
          monitor.EventSender.send(event);
          HintContent.log("ApmInsight", "temperature");
        } catch (Exception e) {
        }
      }
    });
  }
}
