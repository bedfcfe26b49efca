/*
 * Immutable set of verify options that travels between components as a Parcelable extra under one
 * fixed key. Callers configure a Builder, build it and call toIntent; the receiver calls parse,
 * which falls back to builder defaults when no extra is present. writeToParcel and the Parcel
 * constructor share a strict field order. newBuilder turns a received instance back into a builder
 * for variants, and the callback is a binder so it can cross processes inside the parcel.
 */
package com.jalnoren.service.coloring.api.verify.bean;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.os.Build.VERSION_CODES.TIRAMISU;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public class VerifyParams implements Parcelable {

    /**
     * The one key shared by toIntent and parse; changing it on one side alone breaks the round
     * trip.
     */
    private static final String VERIFY_PARAM_KEY = "VERIFY_PARAM_KEY";

    public final int requestCode;
    public final int verifyType;
    public final boolean forceShow;
    @TitleKind
    public final int titleKind;
    public final int orientation;
    public final int limitAge;
    public final boolean showClose;
    public final boolean isMultiProgress;
    public final long delayCallbackMills;
    @Nullable
    public final IBinder verifyCallback;
    public final boolean closeRotate;

    /**
     * 构造开屏参数
     */
    public static class Builder {

        private int requestCode;
        /**
         * Defaults that parse yields when nothing was sent: verifyType 3, portrait orientation,
         * limitAge 0, booleans false, other numbers 0 and a null callback.
         */
        private int verifyType = 3;
        private boolean forceShow;
        @TitleKind
        private int titleKind;
        private int orientation = SCREEN_ORIENTATION_PORTRAIT;
        private int limitAge = 0;
        private boolean showClose;
        private boolean isMultiProgress;
        private long delayCallbackMills;
        private IBinder verifyCallback;
        private boolean closeRotate;

        /**
         * Each call makes a new instance from the current values, so one builder can yield several
         * instances, and later setter calls leave already built ones unchanged.
         */
        public VerifyParams build() {
            return new VerifyParams(this);
        }

        /**
         * 设置自定义code
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 设置开屏类型
         *
         * @param verifyType 开屏类型
         */
        public Builder setVerifyType(@VerifyType int verifyType) {
            this.verifyType = verifyType;
            return this;
        }

        /**
         * 设置强制展示
         *
         * @param forceShow 是否强制展示
         */
        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        /**
         * 设置标题类型
         *
         * @param titleKind 标题类型
         */
        public Builder setTitleKind(@TitleKind int titleKind) {
            this.titleKind = titleKind;
            return this;
        }

        /**
         * 设置开屏界面限制年龄
         *
         * @param limitAge 限制年龄
         */
        public Builder setLimitAge(int limitAge) {
            this.limitAge = limitAge;
            return this;
        }

        /**
         * 设置是否显示关闭按钮
         *
         * @param showClose 是否显示关闭按钮
         */
        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        /**
         * 设置是否多进度条
         *
         * @param isMultiProgress 是否多进度条
         */
        public Builder setMultiProgress(boolean isMultiProgress) {
            this.isMultiProgress = isMultiProgress;
            return this;
        }

        /**
         * 设置延迟多少毫秒调用回调
         */
        public Builder setDelayCallbackMills(long delayCallbackMills) {
            this.delayCallbackMills = delayCallbackMills;
            return this;
        }

        /**
         * 开屏回调
         *
         * @param verifyCallback 回调
         */
        public Builder setVerifyCallback(IBinder verifyCallback) {
            this.verifyCallback = verifyCallback;
            return this;
        }

        /**
         * 是否关闭转一转效果
         *
         * @param closeRotate 是否关闭
         */
        public Builder setCloseRotate(boolean closeRotate) {
            this.closeRotate = closeRotate;
            return this;
        }
    }

    /**
     * Never returns null: a null intent, or an intent without the key, yields a default-built
     * instance, for example with verifyType 3 and isVertical true.
     */
    public static @NonNull VerifyParams parse(Intent intent) {
        if (intent != null) {
            // Gives the extras bundle this class's loader so it can resolve VerifyParams while
            // unparcelling.
            intent.setExtrasClassLoader(VerifyParams.class.getClassLoader());
            // From API 33 the class-checked overload is used; earlier releases only have the
            // untyped one.
            VerifyParams paramBase = Build.VERSION.SDK_INT >= TIRAMISU ? intent.getParcelableExtra(VERIFY_PARAM_KEY, VerifyParams.class) : intent.getParcelableExtra(VERIFY_PARAM_KEY);
            if (paramBase != null) return paramBase;
        }
        return new Builder().build();
    }

    /**
     * Compares against the portrait constant only, so any other orientation value, even another
     * portrait variant, gives false.
     */
    public boolean isVertical() {
        return orientation == SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Starts a fresh builder from this instance's values, letting a caller change a few options
     * and build a new instance while this one stays as it is.
     */
    public Builder newBuilder() {
        return new Builder()
                .setRequestCode(requestCode)
                .setVerifyType(verifyType)
                .setForceShow(forceShow)
                .setTitleKind(titleKind)
                .setLimitAge(limitAge)
                .setShowClose(showClose)
                .setMultiProgress(isMultiProgress)
                .setDelayCallbackMills(delayCallbackMills)
                .setVerifyCallback(verifyCallback)
                .setCloseRotate(closeRotate);
    }

    /**
     * Puts this object under the shared key, replacing any earlier value there; the receiver reads
     * it back with parse.
     */
    public void toIntent(@NonNull Intent intent) {
        intent.putExtra(VERIFY_PARAM_KEY, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each boolean takes one byte, 1 or 0, and the binder is
        // written in place. The Parcel constructor must read the same sequence, so a new field
        // goes into both methods at the same position.
        dest.writeInt(this.requestCode);
        dest.writeInt(this.verifyType);
        dest.writeByte(this.forceShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.titleKind);
        dest.writeInt(this.orientation);
        dest.writeInt(this.limitAge);
        dest.writeByte(this.showClose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMultiProgress ? (byte) 1 : (byte) 0);
        dest.writeLong(this.delayCallbackMills);
        dest.writeStrongBinder(this.verifyCallback);
        dest.writeByte(this.closeRotate ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached only through Builder.build; copies each builder value straight across.
     */
    private VerifyParams(Builder builder) {
        this.requestCode = builder.requestCode;
        this.verifyType = builder.verifyType;
        this.forceShow = builder.forceShow;
        this.titleKind = builder.titleKind;
        this.orientation = builder.orientation;
        this.limitAge = builder.limitAge;
        this.showClose = builder.showClose;
        this.isMultiProgress = builder.isMultiProgress;
        this.delayCallbackMills = builder.delayCallbackMills;
        this.verifyCallback = builder.verifyCallback;
        this.closeRotate = builder.closeRotate;
    }

    /**
     * Reads in writeToParcel's order; any nonzero byte decodes as true.
     */
    protected VerifyParams(Parcel in) {
        this.requestCode = in.readInt();
        this.verifyType = in.readInt();
        this.forceShow = in.readByte() != 0;
        this.titleKind = in.readInt();
        this.orientation = in.readInt();
        this.limitAge = in.readInt();
        this.showClose = in.readByte() != 0;
        this.isMultiProgress = in.readByte() != 0;
        this.delayCallbackMills = in.readLong();
        this.verifyCallback = in.readStrongBinder();
        this.closeRotate = in.readByte() != 0;
    }

    /**
     * The framework finds this static field to rebuild instances from a parcel, as
     * getParcelableExtra in parse does; newArray returns an array of nulls.
     */
    public static final Creator<VerifyParams> CREATOR = new Creator<VerifyParams>() {
        @Override
        public VerifyParams createFromParcel(Parcel source) {
            return new VerifyParams(source);
        }

        @Override
        public VerifyParams[] newArray(int size) {
            return new VerifyParams[size];
        }
    };
}
