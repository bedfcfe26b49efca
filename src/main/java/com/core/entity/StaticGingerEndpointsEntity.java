/*
 * Parcelable set of four string lists for ws, wss, http and https, laid out in a Parcel the same
 * way as GingerEndpointsEntity: four string lists in that order. BasicUrlsEntity carries one of
 * these as its staticEndpoints field, which it writes with writeValue.
 */
package com.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StaticGingerEndpointsEntity implements Parcelable {

    private ArrayList<String> ws;
    private ArrayList<String> wss;
    private ArrayList<String> http;
    private ArrayList<String> https;

    public StaticGingerEndpointsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.ws);
        dest.writeStringList(this.wss);
        dest.writeStringList(this.http);
        dest.writeStringList(this.https);
    }

    /**
     * Reads the lists in the order writeToParcel writes them. A list written as null comes back as
     * null rather than empty.
     */
    protected StaticGingerEndpointsEntity(Parcel in) {
        this.ws = in.createStringArrayList();
        this.wss = in.createStringArrayList();
        this.http = in.createStringArrayList();
        this.https = in.createStringArrayList();
    }

    /**
     * Returns the stored wss list itself, not a copy, so caller changes affect this object.
     */
    public ArrayList<String> getWss() {
        return wss;
    }

    public void setWs(ArrayList<String> ws) {
        this.ws = ws;
    }

    public void setWss(ArrayList<String> wss) {
        this.wss = wss;
    }

    public void setHttp(ArrayList<String> http) {
        this.http = http;
    }

    public void setHttps(ArrayList<String> https) {
        this.https = https;
    }


    /**
     * Android uses this CREATOR for both readParcelable and the readValue path that
     * BasicUrlsEntity uses.
     */
    public static final Parcelable.Creator<StaticGingerEndpointsEntity> CREATOR = new Creator<StaticGingerEndpointsEntity>() {
        @Override
        public StaticGingerEndpointsEntity createFromParcel(Parcel source) {
            return new StaticGingerEndpointsEntity(source);
        }

        @Override
        public StaticGingerEndpointsEntity[] newArray(int size) {
            return new StaticGingerEndpointsEntity[size];
        }
    };
}
