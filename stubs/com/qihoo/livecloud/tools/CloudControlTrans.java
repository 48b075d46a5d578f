// Stand-in for the Qihoo live-cloud SDK's cloud-control record (com.qihoo.livecloud.tools), which
// no public registry serves: the app-auth switches read from the cloud-control JSON.
package com.qihoo.livecloud.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudControlTrans {
    public int enable_authenticate;
    public int authenticate_delay = 120;

    /** Null for no JSON or JSON that is not an object. */
    public static CloudControlTrans fromJsonString(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            CloudControlTrans trans = new CloudControlTrans();
            trans.enable_authenticate = o.optInt("enable_authenticate", trans.enable_authenticate);
            trans.authenticate_delay = o.optInt("authenticate_delay", trans.authenticate_delay);
            return trans;
        } catch (JSONException e) {
            return null;
        }
    }
}
