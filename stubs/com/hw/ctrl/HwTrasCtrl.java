// Stand-in for the hardware transcoding engine (com.hw.ctrl.HwTrasCtrl), which no public registry
// serves: as the software engine stand-in, it keeps the bound surface and reports status 0 and no
// duration.
package com.hw.ctrl;

import com.nativecore.core.EngineEx;

public class HwTrasCtrl extends EngineEx {
    public HwTrasCtrl(int mode) {
        super(mode);
    }
}
