/*
 * Returns an EngineEx for type 0 and a HwTrasCtrl for any other type, both built with the given
 * mode.
 */
package media;

import com.hw.ctrl.HwTrasCtrl;
import com.nativecore.core.EngineEx;

public class EngineFactory {

    public static VideoEngine createEngine(int type, int mode) {
        return type == 0 ? new EngineEx(mode) : new HwTrasCtrl(mode);
    }
}
