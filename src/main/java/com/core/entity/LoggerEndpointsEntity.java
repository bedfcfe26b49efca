/*
 * Parcelable pair of string lists, http and https, written and read in that order with Parcel
 * string-list calls.
 */
package com.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoggerEndpointsEntity implements Parcelable {
    private ArrayList<String> http;
    private ArrayList<String> https;

    public LoggerEndpointsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.http);
        dest.writeStringList(this.https);
    }

    /**
     * Mirrors writeToParcel: http is read first, then https. Swapping the two reads would swap the
     * two lists, and a list written as null comes back null.
     */
    protected LoggerEndpointsEntity(Parcel in) {
        this.http = in.createStringArrayList();
        this.https = in.createStringArrayList();
    }

    public static final Parcelable.Creator<LoggerEndpointsEntity> CREATOR = new Parcelable.Creator<LoggerEndpointsEntity>() {
        @Override
        public LoggerEndpointsEntity createFromParcel(Parcel source) {
            return new LoggerEndpointsEntity(source);
        }

        @Override
        public LoggerEndpointsEntity[] newArray(int size) {
            return new LoggerEndpointsEntity[size];
        }
    };

    /**
     * Prints both lists in ArrayList format, showing null for a list that was never set.
     */
    @Override
    public String toString() {
        return "LoggerEndpointsEntity{" +
                "http=" + http +
                ", https=" + https +
                '}';
    }
}
