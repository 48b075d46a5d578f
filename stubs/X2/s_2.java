// Stand-in for the ByteDance Finder analytics SDK (AppLog), imported as X2.*: the report URIs,
// made from the collector's base URL.
package X2;

public final class s_2 {
    public final String domain;
    public final String[] sendUrls;

    private s_2(String domain, String[] sendUrls) {
        this.domain = domain;
        this.sendUrls = sendUrls;
    }

    public static s_2 a(String domain, String[] sendUrls) {
        return new s_2(domain, sendUrls);
    }
}
