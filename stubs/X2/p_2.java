// Stand-in for the ByteDance Finder analytics SDK (AppLog), imported as X2.*: the init config
// (app id, channel, report URIs, switches and the log sink). The switches are kept as given.
package X2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class p_2 {
    public final String appId;
    public final String channel;
    s_2 uriConfig;
    g_2 logger;
    final Map<String, Boolean> switches = new HashMap<>();
    final List<String> patterns = new ArrayList<>();

    public p_2(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void L0(s_2 uriConfig) { this.uriConfig = uriConfig; }

    public void A0(boolean v) { switches.put("A0", v); }

    public void z0(boolean v) { switches.put("z0", v); }

    public void x0(boolean v) { switches.put("x0", v); }

    public void H0(boolean v) { switches.put("H0", v); }

    public void E0(boolean v) { switches.put("E0", v); }

    public void C0(boolean v) { switches.put("C0", v); }

    public void B0(List<String> v) { patterns.clear(); patterns.addAll(v); }

    public void y0(boolean v) { switches.put("y0", v); }

    public void D0(boolean v) { switches.put("D0", v); }

    public void G0(g_2 logger) { this.logger = logger; }

    public void F0(boolean v) { switches.put("F0", v); }
}
