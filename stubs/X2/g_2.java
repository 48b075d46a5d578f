// Stand-in for the ByteDance Finder analytics SDK (AppLog), imported as X2.*: the SDK's log sink.
package X2;

public interface g_2 {
    void a(String message, Throwable error);
}
