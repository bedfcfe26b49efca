/*
 * Parcelable holder for one string field, basic, which is written and read as a single string so
 * the object can cross Android Parcel boundaries.
 */
package com.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigEntity implements Parcelable {

    private String basic;

    public AppConfigEntity() {
    }

    /**
     * Reads back the one string that writeToParcel wrote, so a null written value comes back as
     * null.
     */
    protected AppConfigEntity(Parcel in) {
        basic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(basic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AppConfigEntity> CREATOR = new Creator<AppConfigEntity>() {
        @Override
        public AppConfigEntity createFromParcel(Parcel in) {
            return new AppConfigEntity(in);
        }

        @Override
        public AppConfigEntity[] newArray(int size) {
            return new AppConfigEntity[size];
        }
    };


    @Override
    public String toString() {
        return "AppConfigEntity{" +
                "baseic='" + basic + '\'' +
                '}';
    }
}
