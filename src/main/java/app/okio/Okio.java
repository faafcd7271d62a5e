/*
 * Static entry points that wrap raw sinks and sources in buffered ones and adapt files, input
 * streams and sockets into a Source or Sink. Each method simply forwards to p_2 or o_2, and only
 * the socket adapters declare IOException.
 */
package app.okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import app.okio.o_2;
import app.okio.p_2;

public abstract class Okio {
   public static final BufferedSink buffer(Sink sink) {
      return p_2.a(sink);
   }

   public static final BufferedSource buffer(Source source) {
      return p_2.b(source);
   }

   public static final boolean c(AssertionError assertionError) {
      return o_2.a(assertionError);
   }

   public static final Sink sink(Socket socket) throws IOException {
      return o_2.b(socket);
   }

   public static final Source source(File file) {
      return o_2.c(file);
   }

   public static final Source source(InputStream inputStream) {
      return o_2.d(inputStream);
   }

   public static final Source source(Socket socket) throws IOException {
      return o_2.e(socket);
   }
}
