/*
 * Writes files and directory trees into a fresh zip file and reports progress after each file. zip
 * validates its arguments, prepares the parent folder and replaces any existing file. It defaults
 * the filter to accept everything and rejects input where every argument is an empty directory. It
 * then counts the files to set the progress total and adds entries recursively, naming them
 * relative to each top-level argument. The counters live in fields and are reset on each call, so
 * overlapping zip calls on one instance would share them.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {

    private final ProgressListener listener;

    private int processedCount = 0;

    private int totalCount = 0;

    private FileFilter fileFilter;

    public ZipCompressor(ProgressListener listener) {
        this.listener = listener;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * Throws IllegalArgumentException for bad arguments or nothing to zip, and
     * IllegalAccessException when the folder or file cannot be prepared.
     */
    public void zip(File zipFile, File... files) throws Exception {
        if (zipFile == null || files == null || files.length == 0) {
            throw new IllegalArgumentException("passed arguments are invalid");
        }

        File zipFolder = zipFile.getParentFile();
        if (zipFolder != null && !zipFolder.exists() && !zipFolder.mkdirs()) {
            throw new IllegalAccessException("could not create folder: " + zipFolder);
        }

        // An existing archive is deleted and an empty file is created, so the output never mixes
        // old and new entries.
        if (zipFile.exists() && !zipFile.delete()) {
            throw new IllegalAccessException("could not remove old file: " + zipFile);
        }

        if (!zipFile.createNewFile()) {
            throw new IllegalAccessException("could not create file: " + zipFile);
        }

        // The default filter is stored in the field, so later calls reuse it unless setFileFilter
        // replaces it.
        if (fileFilter == null) {
            fileFilter = createDefaultFilter();
        }

        boolean containSomeFile = false;
        for (File child : files) {
            // A plain file argument always counts as content because isEmptyDirectory returns
            // false for non-directories. For example, arguments [emptyDir] throw, while [emptyDir,
            // a.txt] proceed.
            if (!isEmptyDirectory(child)) {
                containSomeFile = true;
                break;
            }
        }

        if (!containSomeFile) {
            throw new IllegalArgumentException("nothing to zip");
        }

        processedCount = 0;
        // The total counts top-level file arguments unfiltered and files inside directories
        // through the filter, which is the same set addToZip writes.
        totalCount = countFiles(files);
        //write the zip-output-stream
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (File h : files) {
                addToZip(out, h, null);
            }
        } finally {
            try {
                out.finish();
            } finally {
                out.close();
            }
        }
    }

    private int countFiles(File[] files) {
        int countOfFiles = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles(fileFilter);
                if (children != null) {
                    countOfFiles += countFiles(children);
                }
            } else {
                countOfFiles++;
            }
        }
        return countOfFiles;
    }


    private void addToZip(ZipOutputStream out, File file, String zipPath) throws Exception {

        if (file.isDirectory()) {

            // Directories with no file at any depth under the filter produce no entry at all,
            // because only files become zip entries.
            if (isEmptyDirectory(file)) {
                return;
            }

            // The top-level directory's name becomes the first path part. For example, folder logs
            // holding sub/a.dat yields the entry logs/sub/a.dat, and a top-level file x.txt yields
            // x.txt.
            String path = zipPath == null ? file.getName() : zipPath + File.separator + file.getName();
            File[] files = file.listFiles(fileFilter);
            if (files != null) {
                for (File child : files) {
                    addToZip(out, child, path);
                }
            }

        } else {

            ZipEntry zipEntry = (zipPath == null) ? new ZipEntry(file.getName()) :
                    new ZipEntry(zipPath + File.separator + file.getName());

            out.putNextEntry(zipEntry);

            // Files are copied in 10 KB chunks. The input stream is closed in finally before the
            // entry is closed.
            byte[] bytes = new byte[10 * 1024];
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

            try {
                int count;
                while ((count = in.read(bytes)) != -1) {
                    out.write(bytes, 0, count);
                }
            } finally {
                in.close();
            }
            out.closeEntry();

            if (listener != null) {
                processedCount++;
                // The percentage is computed from the running count. For example, 3 of 4 files
                // gives 0.75, reported as 75. Counting happens only while a listener is set.
                float percentage = (float) processedCount / (float) totalCount;
                int value = (int) (percentage * 100);
                listener.onProgress(value);
            }
        }
    }

    /**
     * Recursive check under the current filter: it returns true when a directory contains no file
     * at any depth, and false for anything that is not a directory. An unreadable directory, where
     * listFiles returns null, counts as empty.
     */
    private boolean isEmptyDirectory(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles(fileFilter);
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        return false;
                    } else if (child.isDirectory() && !isEmptyDirectory(child)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private FileFilter createDefaultFilter() {
        // Accepts every file and directory, so by default nothing is skipped.
        return file -> true;
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
