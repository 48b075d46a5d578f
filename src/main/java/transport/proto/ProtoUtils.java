package transport.proto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ProtoUtils {
  private ProtoUtils() {
  }

  /** Copies everything left in from to to and returns the number of bytes copied. */
  static long copy(InputStream from, OutputStream to) throws IOException {
    byte[] buf = new byte[8192];
    long total = 0;
    int n;
    while ((n = from.read(buf)) != -1) {
      to.write(buf, 0, n);
      total += n;
    }
    return total;
  }
}
