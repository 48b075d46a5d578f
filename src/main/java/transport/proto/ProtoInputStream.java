/*
 * Exposes a Protobuf message as an InputStream for gRPC, either draining it straight to an
 * OutputStream or reading it through a byte buffer. At most one of message and bytes holds data at
 * a time, and once the data is consumed reads return -1.
 */
package transport.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.Drainable;
import io.grpc.KnownLength;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream over a Protobuf message that is serialized lazily on first read or drain.
 * Does not support mark/reset in its {@link InputStream} form.
 */
final class ProtoInputStream extends InputStream implements Drainable, KnownLength {

  private MessageLite message;
  private final Parser<?> parser;
  private ByteArrayInputStream bytes;

  ProtoInputStream(MessageLite message, Parser<?> parser) {
    this.message = message;
    this.parser = parser;
  }

  /**
   * Returns the number of bytes written; a message is written directly, without an intermediate
   * array.
   */
  @Override
  public int drainTo(OutputStream target) throws IOException {
    int written;
    if (message != null) {
      written = message.getSerializedSize();
      message.writeTo(target);
      message = null;
    } else if (bytes != null) {
      // Copies only the bytes not yet read, so draining after a partial read sends the rest.
      written = (int) ProtoUtils.copy(bytes, target);
      bytes = null;
    } else {
      written = 0;
    }
    return written;
  }

  @Override
  public int available() {
    if (message != null) {
      return message.getSerializedSize();
    } else if (bytes != null) {
      return bytes.available();
    } else {
      return 0;
    }
  }

  /**
   * Throws once a read or drain has begun, because the message reference is dropped at that point.
   */
  MessageLite requireMessage() {
    if (message != null) {
      return message;
    } else {
      throw new IllegalStateException("message not available");
    }
  }

  Parser<?> getParser() {
    return parser;
  }

  /**
   * The first single-byte read serializes the whole message into a buffer that later reads
   * consume.
   */
  @Override
  public int read() {
    if (message != null) {
      bytes = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (bytes != null) {
      return bytes.read();
    } else {
      return -1;
    }
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();
      // An empty message ends the stream at once instead of reporting 0 bytes read.
      if (size == 0) {
        message = null;
        bytes = null;
        return -1;
      }
      if (len >= size) {
        // the whole message fits, so serialize it straight into the caller's buffer
        CodedOutputStream stream = CodedOutputStream.newInstance(b, off, size);
        message.writeTo(stream);
        stream.flush();
        // Throws if fewer than size bytes were written, which confirms the region was filled
        // exactly.
        stream.checkNoSpaceLeft();
        message = null;
        bytes = null;
        return size;
      } else {
        // When the caller's buffer is too small, the whole message is serialized once and read out
        // in pieces.
        bytes = new ByteArrayInputStream(message.toByteArray());
        message = null;
      }
    }
    if (bytes != null) {
      return bytes.read(b, off, len);
    } else {
      return -1;
    }
  }
}
