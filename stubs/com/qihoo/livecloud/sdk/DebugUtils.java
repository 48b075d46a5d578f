// Stand-in for the Qihoo live-cloud SDK's debug settings holder (com.qihoo.livecloud.sdk), which no
// public registry serves; the configuration only carries it.
package com.qihoo.livecloud.sdk;

public class DebugUtils {
}
