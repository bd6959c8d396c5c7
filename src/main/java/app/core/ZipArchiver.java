/*
 * Writes files and directory trees into a new zip file. The constructor creates or truncates the
 * zip, addPath adds entries, and close finishes the archive. Entry names are relative to the added
 * path's parent.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipArchiver {

    private String path;
    private ZipOutputStream zipStream;


    public ZipArchiver(String zipFilePath) throws IOException {
        path = zipFilePath;
        zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)));
    }


    /**
     * All three steps are attempted even if one fails, and the first IOException is rethrown.
     */
    public void close() throws IOException {
        IOException error = null;
        try { zipStream.flush(); } catch (IOException e) { error = e; }
        try { zipStream.finish(); } catch (IOException e) { if (error == null) error = e; }
        try { zipStream.close(); } catch (IOException e) { if (error == null) error = e; }
        if (error != null) {
            throw error;
        }
    }


    public boolean addPath(String filePath) throws IOException {
        File item = new File(filePath);

        // A missing path adds nothing and still returns true, as every other path does.
        if (!item.exists()) {
            return true;
        }

        if (item.isDirectory()) {
            // rootLength is the parent path's length, so names keep the directory's own name:
            // adding /data/logs with file /data/logs/a.txt gives /logs/a.txt, stored as
            // logs/a.txt.
            addDirectory(item, item.getParent() == null ? 0 : item.getParent().length());
        } else {
            addFile(filePath, fileName(filePath));
        }

        return true;
    }


    private void addDirectory(File folder, int rootLength) throws IOException {
        File[] files = folder.listFiles();

        // Only files become entries, so empty directories are not stored.
        for (File item : files) {
            if (item.isDirectory()) {
                addDirectory(item, rootLength);
            } else {
                String fileName = item.getPath().substring(rootLength);
                addFile(item.getPath(), fileName);
            }
        }
    }


    private void addFile(String sourceFilePath, String relativeFileName) throws IOException {
        final int BUFFER = 8192;
        BufferedInputStream stream = new BufferedInputStream(new FileInputStream(sourceFilePath), BUFFER);
        try {

        if (relativeFileName.startsWith("/")) {
            relativeFileName = relativeFileName.substring(1);
        }

        ZipEntry entry = new ZipEntry(relativeFileName);
        // An entry name already written makes ZipOutputStream throw a ZipException, so adding the
        // same file twice fails.
        zipStream.putNextEntry(entry);

        int bytesRead;
        byte[] data = new byte[BUFFER];

        while ((bytesRead = stream.read(data, 0, BUFFER)) != -1) {
            zipStream.write(data, 0, bytesRead);
        }

        zipStream.closeEntry();
        } finally {
            stream.close();
        }
    }


    private String fileName(String fullPath) {
        // Keeps the part after the last slash, e.g. /sdcard/log.txt gives log.txt.
        String[] tmp = fullPath.split("/");

        return tmp[tmp.length - 1];
    }
}
