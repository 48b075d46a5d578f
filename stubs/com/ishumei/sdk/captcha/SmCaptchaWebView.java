// Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha), which no public registry serves.
// Only the members this project calls. There is no captcha server: initWithOption checks the
// options, reports init and ready, and a click on the view counts as the finished slide
// (onSuccessWithContent with pass=true and a request id).
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class SmCaptchaWebView extends WebView {
    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_SDK_OPTION_EMPTY = 1001;
    public static final int SMCAPTCHA_SDK_OPTION_NO_ORG = 1002;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public int initWithOption(final SmOption option, final SimpleResultListener listener) {
        if (option == null || listener == null) {
            return SMCAPTCHA_SDK_OPTION_EMPTY;
        }
        if (option.organization == null || option.organization.isEmpty()) {
            return SMCAPTCHA_SDK_OPTION_NO_ORG;
        }
        listener.onInitWithContent(json("mode", option.mode));
        listener.onReadyWithContent(json("uuid", option.captchaUuid));
        setOnClickListener(v -> {
            JSONObject result = json("pass", true);
            try {
                result.put("rid", UUID.randomUUID().toString());
            } catch (JSONException ignored) {
            }
            listener.onSuccessWithContent(result);
        });
        return SMCAPTCHA_SUCCESS;
    }

    private static JSONObject json(String key, Object value) {
        JSONObject o = new JSONObject();
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static class SmOption {
        String organization;
        String appId;
        String mode;
        String channel;
        String tipMessage;
        String captchaUuid;
        Map<String, Object> extOption;

        public void setOrganization(String organization) { this.organization = organization; }

        public void setAppId(String appId) { this.appId = appId; }

        public void setMode(String mode) { this.mode = mode; }

        public void setChannel(String channel) { this.channel = channel; }

        public void setTipMessage(String tipMessage) { this.tipMessage = tipMessage; }

        public void setCaptchaUuid(String captchaUuid) { this.captchaUuid = captchaUuid; }

        public void setExtOption(Map<String, Object> extOption) { this.extOption = extOption; }
    }
}
