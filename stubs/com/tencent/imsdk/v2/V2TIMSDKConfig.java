// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// SDK options; the stand-in has none.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
