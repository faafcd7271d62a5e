/*
 * Origin interface whose read takes a Buffer and a byte count and returns a long. Unlike read,
 * close still declares IOException.
 */
package app.okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
   @Override
   void close() throws IOException;

   long read(Buffer buffer, long byteCount);

   Timeout timeout();
}
