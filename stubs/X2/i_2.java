// Stand-in for the ByteDance Finder analytics SDK (AppLog), imported as X2.*: OAID observer and
// the OAID result (field a holds the id, or null when the device gives none).
package X2;

public interface i_2 {
    void a(a_2 result);

    final class a_2 {
        public final String a;

        public a_2(String id) {
            this.a = id;
        }
    }
}
