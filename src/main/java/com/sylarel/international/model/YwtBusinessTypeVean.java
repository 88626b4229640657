/*
 * Carries one business-type name through a Parcel so that a list of these can travel between
 * screens. writeToParcel writes the name, and the Parcel constructor, which CREATOR calls, reads
 * it back.
 */
package com.sylarel.international.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business type the buyer can pick; returned as a Parcelable list by the business type screen.
 */
public class YwtBusinessTypeVean implements Parcelable {
    private String name;

    public YwtBusinessTypeVean(String name) {
        this.name = name;
    }

    /**
     * The read order must match the write order in writeToParcel, so a field added later must be
     * written and read at the same position in both places.
     */
    protected YwtBusinessTypeVean(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android looks for this static field by name to rebuild instances, and newArray supports
     * typed arrays.
     */
    public static final Creator<YwtBusinessTypeVean> CREATOR = new Creator<YwtBusinessTypeVean>() {
        @Override
        public YwtBusinessTypeVean createFromParcel(Parcel in) {
            return new YwtBusinessTypeVean(in);
        }

        @Override
        public YwtBusinessTypeVean[] newArray(int size) {
            return new YwtBusinessTypeVean[size];
        }
    };
}
