// Stand-in for the Qihoo live-cloud app-auth (licence) server, which can't be had here: a small
// HTTP server on this machine (JDK com.sun.net.httpserver) that refuses every app it is asked
// about. POST /ApiAuth/getAppidInfo answers {"errno":4001,"errmsg":"appid not authorized"}; it
// grants no licence and makes no key. start() points the SDK's server setting (qhvc.server.url,
// read by LCHttpPost) at it.
package com.qihoo.livecloud.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AppAuthServerStandIn {
    public static final int ERRNO_REFUSED = 4001;
    private static HttpServer server;

    private AppAuthServerStandIn() {
    }

    /** Starts the server on a free port (once) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/ApiAuth/getAppidInfo", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = ("{\"errno\":" + ERRNO_REFUSED + ",\"errmsg\":\"appid not authorized\"}")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            s.start();
            server = s;
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(LCHttpPost.SERVER_URL_PROPERTY, url);
        return url;
    }
}
