// Stand-in for the Qihoo live-cloud SDK's HTTP POST client (com.qihoo.livecloud.network), which no
// public registry serves. It posts the form through OkHttp on OkHttp's own threads: a 2xx answer
// is onSuccess(body), any other status onFailed(status, body), no answer onFailed(-1, reason).
// The vendor's servers are a setting: when the system property qhvc.server.url is set, it replaces
// the scheme, host and port of every URL (the stand-in servers on this machine set it).
package com.qihoo.livecloud.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LCHttpPost {
    public static final String SERVER_URL_PROPERTY = "qhvc.server.url";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final LiveCloudHttpParam param;
    private final HttpCallBack callback;

    public LCHttpPost(String url, LiveCloudHttpParam param, HttpCallBack callback) {
        this.url = url;
        this.param = param;
        this.callback = callback;
    }

    public void post() {
        HttpUrl target = HttpUrl.parse(url);
        String server = System.getProperty(SERVER_URL_PROPERTY);
        HttpUrl base = server == null ? null : HttpUrl.parse(server);
        if (target != null && base != null) {
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        if (target == null) {
            callback.onFailed(-1, "bad url " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : param.getPostParameter().entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(target).post(form.build());
        for (Map.Entry<String, String> e : param.getRequestProperty().entrySet()) {
            request.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(response.code(), body);
                }
                response.close();
            }
        });
    }
}
