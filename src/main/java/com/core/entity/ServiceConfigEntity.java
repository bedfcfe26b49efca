/*
 * Parcelable service configuration that combines a config string with three nested Parcelable
 * beans holding int settings. Each bean flattens its ints in a fixed order. The outer class nests
 * each bean with writeParcelable, so an outer Parcel holds the config string followed by each
 * bean's class name and ints. Callers fill the object through setters and read it through getters,
 * and nothing here checks the values.
 */
package com.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceConfigEntity implements Parcelable {

    private GingerSdkBean sdk;
    private GingerDynamicRouteBean dynamicRoute;
    private GingerAppSdkBean appSdk;

    public GingerAppSdkBean getAppSdk() {
        return appSdk;
    }

    public GingerDynamicRouteBean getDynamicRoute() {
        return dynamicRoute;
    }

    public GingerSdkBean getSdk() {
        return sdk;
    }

    public String getConfig() {
        return config;
    }

    /**
     * Objects built with the no-argument constructor start with an empty string here. The Parcel
     * constructor replaces it with whatever string was written, including null.
     */
    private String config = "";

    public ServiceConfigEntity() {
    }

    /**
     * Reads config and the three beans, so the read side has to stay in step with the writes in
     * writeToParcel.
     */
    protected ServiceConfigEntity(Parcel in) {
        config = in.readString();
        // Each bean's class loader lets readParcelable resolve the nested class named in the
        // stream. A bean that was written as null is read back as null.
        sdk = in.readParcelable(GingerSdkBean.class.getClassLoader());
        dynamicRoute = in.readParcelable(GingerDynamicRouteBean.class.getClassLoader());
        appSdk = in.readParcelable(GingerAppSdkBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // config, then sdk, dynamicRoute and appSdk, in the order the Parcel constructor reads them.
        dest.writeString(config);
        dest.writeParcelable(sdk, flags);
        dest.writeParcelable(dynamicRoute, flags);
        dest.writeParcelable(appSdk, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR by name when rebuilding the outer object, and that in turn uses
     * each bean's own CREATOR.
     */
    public static final Creator<ServiceConfigEntity> CREATOR = new Creator<ServiceConfigEntity>() {
        @Override
        public ServiceConfigEntity createFromParcel(Parcel in) {
            return new ServiceConfigEntity(in);
        }

        @Override
        public ServiceConfigEntity[] newArray(int size) {
            return new ServiceConfigEntity[size];
        }
    };

    public void setAppSdk(GingerAppSdkBean appSdk) {
        this.appSdk = appSdk;
    }

    public void setDynamicRoute(GingerDynamicRouteBean dynamicRoute) {
        this.dynamicRoute = dynamicRoute;
    }

    public void setSdk(GingerSdkBean sdk) {
        this.sdk = sdk;
    }


    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Holds one int, value. An instance whose value was never set parcels as 0, because int fields
     * default to zero.
     */
    public static class GingerAppSdkBean implements Parcelable {

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public GingerAppSdkBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.value);
        }

        /**
         * Reads the single int that writeToParcel wrote, so a bean written with value 5 is rebuilt
         * with value 5.
         */
        protected GingerAppSdkBean(Parcel in) {
            this.value = in.readInt();
        }

        public static final Parcelable.Creator<GingerAppSdkBean> CREATOR = new Parcelable.Creator<GingerAppSdkBean>() {
            @Override
            public GingerAppSdkBean createFromParcel(Parcel source) {
                return new GingerAppSdkBean(source);
            }

            @Override
            public GingerAppSdkBean[] newArray(int size) {
                return new GingerAppSdkBean[size];
            }
        };
    }

    /**
     * Holds two ints, first and second, which go into the Parcel as two consecutive ints.
     */
    public static class GingerDynamicRouteBean implements Parcelable {
        private int first;
        private int second;

        public int getSecond() {
            return second;
        }

        public int getFirst() {
            return first;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public GingerDynamicRouteBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // first is written before second. For example, first=3 and second=7 go out as 3 then
            // 7, and the Parcel constructor reads them back into the same fields.
            dest.writeInt(this.first);
            dest.writeInt(this.second);
        }

        protected GingerDynamicRouteBean(Parcel in) {
            this.first = in.readInt();
            this.second = in.readInt();
        }

        public static final Parcelable.Creator<GingerDynamicRouteBean> CREATOR = new Parcelable.Creator<GingerDynamicRouteBean>() {
            @Override
            public GingerDynamicRouteBean createFromParcel(Parcel source) {
                return new GingerDynamicRouteBean(source);
            }

            @Override
            public GingerDynamicRouteBean[] newArray(int size) {
                return new GingerDynamicRouteBean[size];
            }
        };
    }

    /**
     * Holds firstValue and secondValue. The field order in the source does not matter for
     * parceling, because writeToParcel fixes the order: firstValue, then secondValue.
     */
    public static class GingerSdkBean implements Parcelable {

        private int firstValue;

        public int getFirstValue() {
            return firstValue;
        }

        public int getSecondValue() {
            return secondValue;
        }

        public void setFirstValue(int firstValue) {
            this.firstValue = firstValue;
        }

        public void setSecondValue(int secondValue) {
            this.secondValue = secondValue;
        }

        private int secondValue;

        public GingerSdkBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.firstValue);
            dest.writeInt(this.secondValue);
        }

        /**
         * The read order must match writeToParcel. Reading secondValue first would swap the two
         * values after a round trip.
         */
        protected GingerSdkBean(Parcel in) {
            this.firstValue = in.readInt();
            this.secondValue = in.readInt();
        }

        public static final Parcelable.Creator<GingerSdkBean> CREATOR = new Parcelable.Creator<GingerSdkBean>() {
            @Override
            public GingerSdkBean createFromParcel(Parcel source) {
                return new GingerSdkBean(source);
            }

            @Override
            public GingerSdkBean[] newArray(int size) {
                return new GingerSdkBean[size];
            }
        };
    }
}
