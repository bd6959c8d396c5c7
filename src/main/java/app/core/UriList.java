/*
 * Holds a list of Uri values, keeping the given list reference.
 */
package app.core;

import android.net.Uri;

import java.util.List;

public class UriList {
    private final List<Uri> uris;

    UriList(List<Uri> list) {
        this.uris = list;
    }
}
