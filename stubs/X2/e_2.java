// Stand-in for the ByteDance Finder analytics SDK (AppLog), which no public registry serves; the
// project imports its classes under the obfuscated names X2.*. This is its data observer:
// a = ids loaded (did, iid, ssid), b = ids fetched from the server, c = A/B vids changed,
// d = remote A/B config, e = remote config.
package X2;

import org.json.JSONObject;

public interface e_2 {
    void a(String did, String iid, String ssid);

    void b(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid);

    void c(String vids, String extVids);

    void d(boolean changed, JSONObject abConfig);

    void e(boolean changed, JSONObject config);
}
