// Stand-in for the ByteDance Finder analytics SDK (AppLog), imported as X2.*: event observer,
// told of each event the SDK records.
package X2;

import org.json.JSONObject;

public interface f_2 {
    void a(String event, JSONObject params);
}
