// Stand-in for the Qihoo live-cloud SDK's URL-safe encoder (com.qihoo.livecloud.tools), which no
// public registry serves: URL-safe Base64 of a string's UTF-8 bytes, without padding or wrapping.
package com.qihoo.livecloud.tools;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class UrlSafeEncode {
    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
