/*
 * Declares a buffered byte sink that is also a WritableByteChannel, exposing its Buffer through
 * buffer(). Every write method returns BufferedSink, so writes of bytes, ints, shorts and UTF-8
 * text can be chained.
 */
package app.okio;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
   Buffer buffer();

   @Override
   void flush();

   long writeAll(Source source);

   BufferedSink write(ByteString byteString);

   BufferedSink write(byte[] bytes);

   BufferedSink write(byte[] bytes, int offset, int byteCount);

   BufferedSink writeByte(int value);

   BufferedSink K(long value);

   BufferedSink V(long value);

   BufferedSink writeInt(int value);

   BufferedSink writeShort(int value);

   BufferedSink writeUtf8(String str);

   BufferedSink writeUtf8Range(String str, int beginIndex, int endIndex);
}
