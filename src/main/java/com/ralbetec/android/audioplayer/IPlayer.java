/*
 * Defines a player-control contract that is carried over Android Binder between processes. Stub is
 * the receiving side: it reads each incoming transaction code and its Parcel arguments and
 * dispatches to the methods a subclass implements. Proxy is the calling side: it packs each call
 * into a Parcel, sends it with a blocking transact and reads the reply. asInterface chooses
 * between the local Stub object and a Proxy. Each call writes the interface token first, and
 * onTransact checks that token before dispatching. Both peers must use the same transaction codes
 * and the same argument order.
 */
package com.ralbetec.android.audioplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ralbetec.android.audioplayer.pojo.PlayableSound;

/**
 * 播放器接口
 */
public interface IPlayer extends IInterface {
    /**
     * On the wire the sound is sent as an int flag, 1 if present and 0 if null, followed by its
     * parcel contents, so a null sound arrives at the implementation as null.
     */
    void prepare(PlayableSound sound) throws RemoteException;

    void reset() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    /**
     * Crosses the binder as an int: the Stub writes 1 or 0, and the Proxy treats any nonzero value
     * as true.
     */
    boolean isPlaying() throws RemoteException;

    /*设置播放器音量*/
    void setVolume(float volume) throws RemoteException;

    /*获取音频总时长*/
    float getDuration() throws RemoteException;

    /*获取当前播放位置*/
    float getCurrentPosition() throws RemoteException;

    /*设置播放位置*/
    void seekTo(int ms) throws RemoteException;

    /*设置播放速度*/
    void setPlaybackSpeed(float speed) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * No-op implementation: every command does nothing and every query returns false or 0f.
     */
    class Default implements IPlayer {
        @Override
        public void prepare(PlayableSound sound) throws RemoteException {
        }

        @Override
        public void reset() throws RemoteException {
        }

        @Override
        public void play() throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return false;
        }

        @Override
        public void setVolume(float volume) throws RemoteException {
        }

        @Override
        public float getDuration() throws RemoteException {
            return 0f;
        }

        @Override
        public float getCurrentPosition() throws RemoteException {
            return 0f;
        }

        @Override
        public void seekTo(int ms) throws RemoteException {
        }

        @Override
        public void setPlaybackSpeed(float speed) throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns a null binder, so a Default has no IPC identity and cannot be handed to
            // another process.
            return null;
        }
    }

    /**
     * Base class for the service side. A subclass supplies the IPlayer methods, and onTransact
     * routes incoming codes to them.
     */
    abstract class Stub extends Binder implements com.ralbetec.android.audioplayer.IPlayer {
        /**
         * Interface token. The Proxy writes it and enforceInterface checks it, so it must be
         * identical in the client and the service.
         */
        private static final String DESCRIPTOR = "com.ralbetec.android.audioplayer.IPlayer";
        /**
         * Codes are offsets 0 to 10 from FIRST_CALL_TRANSACTION, one distinct offset per method.
         * Stub and Proxy share these constants, so changing an offset stays consistent within this
         * build but breaks any peer that still uses the old table.
         */
        static final int TRANSACTION_prepare = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 8);
        private final static int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 7);
        private final static int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private final static int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 9);
        private final static int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 10);
        private final static int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 5);
        private final static int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 4);
        private final static int TRANSACTION_setPlaybackSpeed = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private final static int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private final static int TRANSACTION_getCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process, otherwise a proxy that
         * transacts with it.
         */
        public static com.ralbetec.android.audioplayer.IPlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip parceling. Across
            // processes it yields null and a Proxy is built instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof com.ralbetec.android.audioplayer.IPlayer) {
                return (com.ralbetec.android.audioplayer.IPlayer) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            // Only user call codes carry the token. System codes such as INTERFACE_TRANSACTION are
            // dispatched without it, and a token mismatch makes enforceInterface reject the call.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the interface query with the descriptor so the caller can check what it
                // is bound to.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    boolean _result = this.isPlaying();
                    // writeNoException must precede the result, because the Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }

                case TRANSACTION_prepare: {
                    PlayableSound _arg0;
                    // Reads the presence flag and then the object, mirroring the 1/0 flag and
                    // writeToParcel written by Proxy.prepare.
                    _arg0 = (PlayableSound) _Parcel.readNullableObject(data, PlayableSound.CREATOR);
                    this.prepare(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_reset: {
                    this.reset();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_play: {
                    this.play();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_pause: {
                    this.pause();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_stop: {
                    this.stop();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setVolume: {
                    float _arg2;
                    // Each single-argument case reads exactly one value right after the token, in
                    // the order the matching Proxy method wrote it.
                    _arg2 = data.readFloat();
                    this.setVolume(_arg2);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getDuration: {
                    float _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    break;
                }
                case TRANSACTION_getCurrentPosition: {
                    float _result = this.getCurrentPosition();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    break;
                }
                case TRANSACTION_setPlaybackSpeed: {
                    float _arg1;
                    _arg1 = data.readFloat();
                    this.setPlaybackSpeed(_arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_seekTo: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.seekTo(_arg0);
                    reply.writeNoException();
                    break;
                }
                default: {
                    // The Binder base class handles any code this interface does not define.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the binder that the transaction was handled and the reply is
            // filled in.
            return true;
        }

        /**
         * Client side wrapping the remote binder. Every method obtains two Parcels, writes the
         * token and then its arguments, transacts, rethrows any remote exception, and recycles
         * both Parcels in finally so they are returned even when transact throws.
         */
        private static class Proxy implements com.ralbetec.android.audioplayer.IPlayer {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void prepare(PlayableSound sound) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With sound = null, only a 0 is written. The Stub's _Parcel helper then
                    // returns null without calling the creator.
                    if (sound != null) {
                        data.writeInt(1);
                        sound.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits until the service has filled
                    // the reply.
                    remote.transact(TRANSACTION_prepare, data, reply, 0);
                    // Rethrows an exception the service wrote in place of writeNoException.
                    // Otherwise it consumes the no-exception marker so the reply is positioned at
                    // the result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_play, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    // Any nonzero value counts as true, matching the Stub's 1/0 encoding.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVolume(float volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(volume);
                    remote.transact(TRANSACTION_setVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    // The float is read only after readException has consumed the status header.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCurrentPosition, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int ms) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The position goes over the wire as a plain int in milliseconds, as the
                    // parameter name states.
                    data.writeInt(ms);
                    remote.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPlaybackSpeed(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(speed);
                    remote.transact(TRANSACTION_setPlaybackSpeed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    /**
     * Helpers that read an optional Parcelable written as an int flag followed by its contents.
     */
    class _Parcel {
        private static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // For example, a flag of 0 returns null without touching the stream further, while a
            // flag of 1 lets creator.createFromParcel read the object.
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        static Object readNullableObject(Parcel in, Parcelable.Creator creator) {
            // Takes a raw Creator and returns Object, so the caller has to cast the result, as the
            // prepare case does with PlayableSound.
            return _Parcel.readNullableParcelable(in, creator);
        }
    }
}
