// Stand-in for the Qihoo live-cloud SDK's request parameters (com.qihoo.livecloud.network), which
// no public registry serves: the form fields and the headers of one POST.
package com.qihoo.livecloud.network;

import java.util.Collections;
import java.util.Map;

public class LiveCloudHttpParam {
    private Map<String, String> postParameter = Collections.emptyMap();
    private Map<String, String> requestProperty = Collections.emptyMap();

    public void setPostParameter(Map<String, String> params) {
        postParameter = params;
    }

    public Map<String, String> getPostParameter() {
        return postParameter;
    }

    public void setRequestProperty(Map<String, String> headers) {
        requestProperty = headers;
    }

    public Map<String, String> getRequestProperty() {
        return requestProperty;
    }
}
