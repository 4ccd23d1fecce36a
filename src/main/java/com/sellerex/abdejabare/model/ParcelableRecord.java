/*
 * A mutable record of a count, title, subtitle, link and priority that can be sent between Android
 * components as a Parcel. writeToParcel writes the count, title, subtitle and link. CREATOR
 * rebuilds a record through the Parcel constructor, which reads the same four values back in the
 * same order. A record rebuilt this way keeps its priority at the default 0.
 */
package com.sellerex.abdejabare.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to unparcel the class, so it must
     * keep that name.
     */
    public static final RecordCreator CREATOR = new RecordCreator();

    private int count;

    private String title;
    private String subtitle;
    private String link;
    private int priority;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getLink() {
        return this.link;
    }

    public final int getPriority() {
        return this.priority;
    }

    public ParcelableRecord() {
    }

    // priority is not part of the parcel
    protected ParcelableRecord(Parcel in) {
        // Reads must follow the write order in writeToParcel; swapping any two string reads would
        // silently swap those fields.
        this.count = in.readInt();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.link = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.link);
    }

    public static final class RecordCreator implements Parcelable.Creator<ParcelableRecord> {
        private RecordCreator() {
        }

        @Override
        public ParcelableRecord createFromParcel(Parcel parcel) {
            return new ParcelableRecord(parcel);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    }
}
