// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm.insight), which no public registry
// serves. The values the SDK reads at report time; only the members this project overrides.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getUserId();

    public abstract String getAbSdkVersion();

    public abstract String getUserUniqueID();

    public abstract String getSsid();

    public abstract String getDid();
}
