/*
 * Describes one downloadable file as a remote Uri, a local Uri, an id and a progress value, and
 * can travel between components as a Parcelable. The parcel constructor must read fields in the
 * same order writeToParcel writes them: int, Uri, Uri, String. equals and hashCode use the same
 * four fields.
 */
package com.dradatro.android.interfaces;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadFile implements Parcelable {
    public static final String DOWNLOAD_PROGRESS = "downloadFileProgress";
    public static final String DOWNLOAD_URI = "downloadFileUri";
    public static final String LOCAL_URI = "downloadFileLocalUri";

    public static final Parcelable.Creator<DownloadFile> CREATOR = new Parcelable.Creator<DownloadFile>() {
        @Override
        public DownloadFile createFromParcel(Parcel in) {
            DownloadFile downloadFile = new DownloadFile(in);
            return downloadFile;
        }

        @Override
        public DownloadFile[] newArray(int size) {
            return new DownloadFile[size];
        }
    };

    /**
     * The base class never asks for unzipping.
     */
    public boolean mustUnzip() {
        return false;
    }

    public boolean isAvailable() {
        // Availability depends only on downloadUri; a file built with a null download Uri counts
        // as unavailable.
        return downloadUri != null;
    }

    protected DownloadFile() {};

    /**
     * Starts at -1 in every constructor except the copy and parcel constructors, which take the
     * source value.
     */
    private int downloadProgress = -1;

    private Uri downloadUri;
    private Uri localUri;
    private String id;

    @Override
    public String toString() {
        return "DownloadFile [downloadProgress=" + downloadProgress
                + ", downloadUri=" + downloadUri + ", localUri=" + localUri
                + "]";
    }

    /**
     * Does nothing in the base class.
     */
    public void updateUris() {
    }

    /**
     * @param downloadUri - if null, the file is unavailable.
     * @param localUri
     */
    public DownloadFile(Uri downloadUri, Uri localUri) {
        this.downloadProgress = -1;
        this.downloadUri = downloadUri;
        this.localUri = localUri;
        this.id = "";
    }
    
    public DownloadFile(Uri downloadUri, Uri localUri, String id) {
        this.downloadProgress = -1;
        this.downloadUri = downloadUri;
        this.localUri = localUri;
        this.id = id;
    }

    protected DownloadFile(Parcel in) {
        downloadProgress = in.readInt();
        downloadUri = (Uri) in.readValue(null);
        localUri = (Uri) in.readValue(null);
        id = in.readString();
    }

    public DownloadFile(DownloadFile copy) {
        downloadProgress = copy.downloadProgress;
        localUri = copy.localUri;
        downloadUri = copy.downloadUri;
        id = copy.id;
    }

    @Override
    public boolean equals(Object other) {
        if (other != null) {
            if (this == other) {
                return true;
            }
            if (this.getClass() == other.getClass()) {
                DownloadFile that = (DownloadFile) other;
                // Each pair of fields is checked in both directions, so a null matches only null
                // and the result is symmetric; for example, a null id on one side and "" on the
                // other are not equal.
                return (this.downloadProgress == that.downloadProgress)
                        && (this.downloadUri == null || this.downloadUri
                                .equals(that.downloadUri))
                        && (that.downloadUri == null || that.downloadUri
                                .equals(this.downloadUri))
                        && (this.localUri == null || this.localUri
                                .equals(that.localUri))
                        && (that.localUri == null || that.localUri
                                .equals(this.localUri))
                        && (this.id == null || this.id.equals(that.id))
                        && (that.id == null || that.id.equals(this.id));
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses 31-based accumulation over the same fields that equals compares, so equal objects
        // get equal hashes.
        int result = downloadProgress;
        result = 31 * result + (downloadUri == null ? 0 : downloadUri.hashCode());
        result = 31 * result + (localUri == null ? 0 : localUri.hashCode());
        result = 31 * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadProgress);
        dest.writeValue(downloadUri);
        dest.writeValue(localUri);
        // Turns a null id into "" on this object itself, so getId returns "" rather than null
        // after the first write.
        if (id == null) {
            id = "";
        }
        dest.writeString(id);
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Uri getDownloadUri() {
        return downloadUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }
    
    public String getId() {
        return id;
    }

    public void setDownloadUri(Uri downloadUri) {
        this.downloadUri = downloadUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }
}
