/*
 * Parcelable aggregate of four nested groups (app config, endpoints, logger endpoints and static
 * endpoints) flattened into a Parcel one after another. The Parcel constructor and writeToParcel
 * must keep the same order: appConfig, endpoints, loggerEndpoints, then staticEndpoints. Outside
 * code can set and read only endpoints and staticEndpoints.
 */
package com.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicUrlsEntity implements Parcelable {
    public BasicUrlsEntity() {
    }

    /**
     * Each readParcelable gets the nested class's loader so the CREATOR named in the stream can be
     * resolved. Reading in any order other than writeToParcel's would put the data in the wrong
     * fields.
     */
    protected BasicUrlsEntity(Parcel in) {
        appConfig = in.readParcelable(AppConfigEntity.class.getClassLoader());
        endpoints = in.readParcelable(GingerEndpointsEntity.class.getClassLoader());
        loggerEndpoints = in.readParcelable(LoggerEndpointsEntity.class.getClassLoader());
        // readValue pairs with the writeValue call in writeToParcel, which stores a type tag
        // before the object. Reading this slot with readParcelable instead would misread the
        // stream.
        staticEndpoints = (StaticGingerEndpointsEntity) in.readValue(StaticGingerEndpointsEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appConfig, flags);
        dest.writeParcelable(endpoints, flags);
        dest.writeParcelable(loggerEndpoints, flags);
        dest.writeValue(staticEndpoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BasicUrlsEntity> CREATOR = new Parcelable.Creator<BasicUrlsEntity>() {
        @Override
        public BasicUrlsEntity createFromParcel(Parcel in) {
            return new BasicUrlsEntity(in);
        }

        @Override
        public BasicUrlsEntity[] newArray(int size) {
            return new BasicUrlsEntity[size];
        }
    };


    private AppConfigEntity appConfig;
    private GingerEndpointsEntity endpoints;
    private LoggerEndpointsEntity loggerEndpoints;
    /**
     * Exposed through getter and setter and written last in writeToParcel.
     */
    private StaticGingerEndpointsEntity staticEndpoints;

    public StaticGingerEndpointsEntity getStaticEndpoints() {
        return staticEndpoints;
    }

    public void setStaticEndpoints(StaticGingerEndpointsEntity staticEndpoints) {
        this.staticEndpoints = staticEndpoints;
    }

    public GingerEndpointsEntity getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(GingerEndpointsEntity endpoints) {
        this.endpoints = endpoints;
    }


}
