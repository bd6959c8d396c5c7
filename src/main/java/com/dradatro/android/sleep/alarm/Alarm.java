/*
 * Describes one alarm for the playback code: when it fires, which sound to play, whether to
 * vibrate, and whether that sound is a content URI or a bundled asset path. It can be written to
 * and rebuilt from a Parcel, so it can travel in intents between the receiver, the alert activity
 * and the playback service.
 */
package com.dradatro.android.sleep.alarm;

import android.net.Uri;

/**
 * Encapsulates the Alarm object.
 */
public final class Alarm implements android.os.Parcelable {

    public long time;
    public Uri alertUri;
    public boolean vibrate;
    public boolean useContentUri;

    public Alarm(long time, boolean vibrate, Uri alertUri, boolean useContentUri) {
        this.time = time;
        this.vibrate = vibrate;
        this.alertUri = alertUri;
        this.useContentUri = useContentUri;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, with booleans stored as 1 or
     * 0. Reordering either method breaks every parcel, including the raw bytes the receiver
     * unmarshals.
     */
    public Alarm(android.os.Parcel in) {
        this.time = in.readLong();
        this.vibrate = in.readInt() == 1;
        this.alertUri = (Uri) in.readParcelable(null);
        this.useContentUri = in.readInt() == 1;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeInt(this.vibrate ? 1 : 0);
        dest.writeParcelable(this.alertUri, flags);
        dest.writeInt(this.useContentUri ? 1 : 0);
    }

    public static final android.os.Parcelable.Creator<Alarm> CREATOR = new android.os.Parcelable.Creator<Alarm>() {
        public Alarm createFromParcel(android.os.Parcel in) {
            return new Alarm(in);
        }

        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
