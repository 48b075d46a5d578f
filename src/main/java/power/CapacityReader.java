package power;

import android.content.Context;
import android.os.BatteryManager;

import com.gartano.cp.common.util.AppContext;

/** The battery's full capacity in mAh, worked out from the charge counter and the charge level. */
public final class CapacityReader {
  private CapacityReader() {
  }

  public static double getCapacityAll() {
    BatteryManager manager = (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
    if (manager == null) {
      return 0;
    }
    long chargeMicroAh = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
    int pct = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    if (chargeMicroAh <= 0 || pct <= 0) {
      return 0;
    }
    return chargeMicroAh / 1000.0 * 100 / pct;
  }
}
