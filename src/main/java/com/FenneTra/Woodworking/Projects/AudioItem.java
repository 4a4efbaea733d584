/*
 * Parcelable type that writes nothing and creates a fresh, empty instance when read back.
 */
package com.FenneTra.Woodworking.Projects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Its private constructor leaves CREATOR as the only way other code can create instances.
 */
public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR                  = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
