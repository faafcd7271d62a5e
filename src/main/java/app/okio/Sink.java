/*
 * Destination interface whose write receives a Buffer and a byte count. Its close and flush
 * override Closeable and Flushable without declaring checked exceptions.
 */
package app.okio;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
   @Override
   void close();

   @Override
   void flush();

   void write(Buffer buffer, long byteCount);

   Timeout timeout();
}
