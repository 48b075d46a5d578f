// Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha), which no public registry serves.
// The captcha view's listener; every callback does nothing unless overridden.
package com.ishumei.sdk.captcha;

import org.json.JSONObject;

public class SimpleResultListener {
    public void onInitWithContent(JSONObject content) {
    }

    public void onReadyWithContent(JSONObject content) {
    }

    public void onSuccessWithContent(JSONObject content) {
    }

    public void onErrorWithContent(JSONObject content) {
    }

    public void onCloseWithContent(JSONObject content) {
    }
}
