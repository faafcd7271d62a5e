/*
 * Asks a list of image header parsers, in list order, for an image's orientation or image type,
 * reading the image from a file descriptor, an InputStream or a ByteBuffer. Each public method
 * wraps its source in a small callback and passes it to one of two shared loops, d for
 * orientations and h for types. Each loop stops at the first parser that returns something other
 * than -1 or ImageType.UNKNOWN. Between parsers the source is put back at its start: streams are
 * marked once and reset after each attempt, and buffers go through ByteBufferHelper.rewind. An
 * IOException from any parser ends the loop and propagates.
 */
package com.bumptech.glide.load;

import bufferutil.ByteBufferHelper;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {
    /**
     * Applies one parser to the captured source and returns an orientation, where -1 tells the
     * loop to try the next parser.
     */
    private interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * The same callback shape for image types, where UNKNOWN tells the loop to try the next
     * parser.
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    // A new buffered stream over the descriptor from rewinder.a() is built for
                    // every parser attempt, backed by arrayPool.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.d(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    // The stream is null here only if building it threw, in which case t() is
                    // skipped; rewinder.a() still runs before the throwable is rethrown.
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.t();
                    }
                    rewinder.a();
                    throw th;
                }
                // The success path makes the same t() and rewinder.a() calls as the failure path
                // before it returns.
                recyclableBufferedInputStream.t();
                rewinder.a();
                return orientation;
            }
        });
    }

    /**
     * A null stream returns -1 without consulting any parser.
     */
    public static int b(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // A stream without mark support is wrapped so that the mark and reset below work; the
        // wrapper, not the caller's stream, is then shared by all the parsers.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        // The mark limit is 5242880 bytes (5 × 1024 × 1024). Reset only restores the start if no
        // parser reads more than that many bytes past the mark.
        inputStream2.mark(5242880);
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.d(inputStream2, arrayPool);
                } finally {
                    // Reset runs in finally, after a result or an exception, so the next parser
                    // reads from the marked start.
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * A null buffer yields -1. Otherwise every parser reads the same buffer, which is rewound
     * afterwards even if the parser throws.
     */
    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.b(byteBuffer, arrayPool);
                } finally {
                    ByteBufferHelper.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries the parsers by index and returns the first answer that is not -1. An empty list, or
     * every parser answering -1, gives -1. Example: answers -1, 6 and 3 return 6, and the third
     * parser is never asked.
     */
    private static int d(List<ImageHeaderParser> imageHeaderParsers, g_2 reader) throws IOException {
        int size = imageHeaderParsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = imageHeaderParsers.get(i);
            int orientation = reader.a(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Type counterpart of the descriptor-based orientation lookup. It uses the same per-parser
     * stream creation and cleanup order, but the parser is not given arrayPool.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> imageHeaderParsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool) throws IOException {
        return h(imageHeaderParsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.a().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.c(recyclableBufferedInputStream);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.t();
                    }
                    rewinder.a();
                    throw th;
                }
                recyclableBufferedInputStream.t();
                rewinder.a();
                return type;
            }
        });
    }

    /**
     * A null stream gives UNKNOWN. Otherwise the stream gets the same wrapping, mark and
     * per-parser reset as in the orientation stream path.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> imageHeaderParsers, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        inputStream2.mark(5242880);
        return h(imageHeaderParsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.c(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Unlike the orientation buffer path, this takes no ArrayPool. A null buffer gives UNKNOWN,
     * and the buffer is rewound after each parser.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> imageHeaderParsers, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(imageHeaderParsers, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.a(byteBuffer);
                } finally {
                    ByteBufferHelper.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * The first type that is not UNKNOWN wins; an empty list, or every parser answering UNKNOWN,
     * yields UNKNOWN.
     */
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> imageHeaderParsers, h_2 reader) throws IOException {
        int size = imageHeaderParsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = reader.a(imageHeaderParsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
