/*
 * Represents a downloaded zip archive that is unpacked into its own directory. extract records the
 * URIs of the unpacked files, deletes the archive and clears the local URI. extractZip writes each
 * non-directory entry under that directory and rejects entries whose canonical path falls outside
 * it. equals, writeToParcel and toString add the extracted URIs to the parent's state.
 */
package com.dradatro.android.amazon.files;

import android.net.Uri;
import android.os.Parcel;

import com.dradatro.android.interfaces.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipDownloadFile extends DownloadFile {

    private final ArrayList<Uri> extractedUris = new ArrayList<>();

    protected ZipDownloadFile() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only when super.equals is true. Extracted URIs must match element by
        // element in order.
        return super.equals(o) && Arrays.deepEquals(this.extractedUris.toArray(), ((ZipDownloadFile) o).extractedUris.toArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The count is written before the URIs, so they can be read back as a count followed by
        // that many values.
        dest.writeInt(extractedUris.size());
        for (Uri uri : extractedUris) {
            dest.writeValue(uri);
        }
    }

    public void extract() throws ZipException, IOException {
        final File localFile = new File(getLocalUri().toString());
        List<Uri> uris = extractZip(localFile.getParent(), localFile.getName());
        if (uris != null) {
            extractedUris.addAll(uris);
        }
        // A null local URI marks the archive as extracted, and toString relies on this.
        setLocalUri(null);
    }

    private static List<Uri> extractZip(String path, String zipname) throws ZipException, IOException {
        List<Uri> uris = new ArrayList<>();

        File zip = new File(path, zipname);
        // The canonical base path lets isInsideDirectory catch entries whose names use ".." or
        // symbolic links to leave the directory.
        String basePath = zip.getAbsoluteFile().getParentFile().getCanonicalPath();
        ZipFile zipfile = new ZipFile(zip);
        try {
            for (Enumeration<? extends ZipEntry> entries = zipfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    File outputFile = new File(path, entry.getName());
                    if (!isInsideDirectory(basePath, outputFile)) {
                        // Closed before throwing. The finally block closes it again.
                        zipfile.close();
                        throw new ZipException("Entry outside of target directory: " + entry.getName());
                    }
                    // Creates the directories needed by entries in nested folders.
                    outputFile.getParentFile().mkdirs();
                    InputStream in = zipfile.getInputStream(entry);
                    try {
                        FileOutputStream out = new FileOutputStream(outputFile);
                        try {
                            uris.add(Uri.fromFile(outputFile));
                            byte[] buffer = new byte[4096];
                            int len;
                            while (-1 != (len = in.read(buffer))) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } finally {
            zipfile.close();
        }
        // Reached only when every entry was written, so a failed extraction leaves the archive on
        // disk.
        zip.delete();
        return uris;
    }

    private static boolean isInsideDirectory(String basePath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        // Appending a separator stops "/data/out" from accepting "/data/outside/x" as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    @Override
    public String toString() {
        // Shows -1 before extraction, then the number of extracted files.
        return "zipFile" + " (" + (getLocalUri() == null ? String.valueOf(extractedUris.size()) : "-1") + ")" + ": " + super.toString();
    }
}
