/*
 * Holds the Uri passed at construction in a final field.
 */
package app.core;

import android.net.Uri;

public class UriSample extends SampleBase {
   private final Uri uri;

   public UriSample(Uri uri) {
      this.uri = uri;
   }
}
