package monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.gartano.cp.common.util.AppContext;

/** Battery values from the sticky ACTION_BATTERY_CHANGED broadcast. */
public final class BatteryStats {
  private BatteryStats() {
  }

  public static final class Holder {
    private static final Holder INSTANCE = new Holder();

    /** Degrees Celsius. */
    public volatile float temperature;
    /** Charge level in percent. */
    public volatile int capacityPct;

    public static Holder getInstance() {
      return INSTANCE;
    }

    /** Reads the last battery broadcast; the values stay as they are when there is none. */
    public void init() {
      Context context = AppContext.getContext();
      Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      if (battery == null) {
        return;
      }
      temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
      int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      if (level >= 0 && scale > 0) {
        capacityPct = level * 100 / scale;
      }
    }
  }
}
