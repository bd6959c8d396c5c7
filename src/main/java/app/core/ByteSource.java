/*
 * Declares a byte store that is written in sequence, read at an absolute position, sized, flushed,
 * closed and checked for validity.
 */
package app.core;

public interface ByteSource {
   void close() throws com.facebook.ads.internal.i.b.l;

   int length() throws com.facebook.ads.internal.i.b.l;

   void write(byte[] buffer, int length) throws com.facebook.ads.internal.i.b.l;

   int readAt(byte[] destBuffer, long position, int maxBytesToRead) throws com.facebook.ads.internal.i.b.l;

   void flush() throws com.facebook.ads.internal.i.b.l;

   boolean isValid();
}
