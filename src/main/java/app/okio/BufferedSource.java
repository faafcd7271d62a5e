/*
 * Declares a buffered byte source that is also a ReadableByteChannel, exposing its Buffer through
 * buffer(). It offers typed reads of single bytes, byte arrays, ints, shorts, strings and lines.
 * Many of these reads declare EOFException for input that ends too early, while request reports
 * availability as a boolean instead of throwing.
 */
package app.okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

import app.okio.q_2;

public interface BufferedSource extends Source, ReadableByteChannel {
   Buffer buffer();

   Buffer f();

   int G(q_2 options);

   long Y() throws EOFException;

   InputStream inputStream();

   BufferedSource peek();

   long q(ByteString bytes);

   long readAll(Sink sink);

   byte readByte() throws EOFException;

   byte[] readByteArray() throws EOFException;

   byte[] readByteArray(long byteCount) throws EOFException;

   ByteString readByteString() throws EOFException;

   ByteString readByteString(long byteCount) throws EOFException;

   int readInt() throws EOFException;

   short readShort() throws EOFException;

   String readString(Charset charset);

   String readUtf8(long byteCount) throws EOFException;

   String readUtf8Line() throws EOFException;

   void U(long byteCount) throws EOFException;

   boolean request(long byteCount);

   boolean s();

   void c(long byteCount);

   long u(ByteString bytes);
}
