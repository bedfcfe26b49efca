/*
 * Lets a client process register its IPCCallback with the main process together with the tags it
 * had cached, drop that registration, add or remove process tags, and send messages. It has the
 * same generated layout as IPCCallback: the Proxy parcels arguments and transacts, and
 * Stub.onTransact unparcels them in the same order and calls the implementation. Registration
 * carries the callback's binder, so the receiving side gets an IPCCallback it can call back on.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface in the form aidl generates: the channel MainProcessService gives each client
 * process, to register its callback and tags and to send messages.
 */
public interface IPCChannel extends IInterface {

    void registerCallback(String processName, IPCCallback callback, Map<String, String> cachedTags) throws RemoteException;

    void unRegisterCallback(String processName) throws RemoteException;

    void setProcessTag(String processTag, String processName) throws RemoteException;

    void removeProcessTag(String processTag, String processName) throws RemoteException;

    String[] sendMessage(BBIPCMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IPCChannel {
        private static final String DESCRIPTOR = "com.ralbetec.jalnoren.ipc.aidl.IPCChannel";
        /**
         * Five codes from FIRST_CALL_TRANSACTION, one per method in declaration order. The Proxy
         * and onTransact must use the same values.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setProcessTag = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeProcessTag = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Registering under the descriptor lets asInterface in the same process return this object
         * directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the stub itself in its own process and a Proxy over the binder elsewhere. A null
         * binder gives null.
         */
        public static IPCChannel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCChannel) {
                return (IPCChannel) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the binder framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String processName = data.readString();
                    // The callback arrives as a strong binder. asInterface makes it a Proxy when
                    // the callback lives in another process, and null when the client sent none.
                    IPCCallback callback = IPCCallback.Stub.asInterface(data.readStrongBinder());
                    // Matches the writeMap in Proxy.registerCallback.
                    Map<String, String> cachedTags = data.readHashMap(getClass().getClassLoader());
                    registerCallback(processName, callback, cachedTags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterCallback(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProcessTag: {
                    data.enforceInterface(DESCRIPTOR);
                    // The tag is read before the process name, the order Proxy.setProcessTag
                    // writes them.
                    String processTag = data.readString();
                    setProcessTag(processTag, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeProcessTag: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same tag-then-name order as Proxy.removeProcessTag.
                    String processTag = data.readString();
                    removeProcessTag(processTag, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int marks null exactly as Proxy.sendMessage writes it: 0 for
                    // none, 1 for a message that follows.
                    BBIPCMessage message = data.readInt() != 0 ? BBIPCMessage.CREATOR.createFromParcel(data) : null;
                    String[] result = sendMessage(message);
                    // The exception slot goes first because the Proxy's readException reads it
                    // before the result.
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                default:
                    // Unknown codes fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPCChannel {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Transacts synchronously, rethrows any remote exception through readException, and
             * then recycles both the reply and the given data parcel. Callers must not use or
             * recycle data after this returns or throws.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String processName, IPCCallback callback, Map<String, String> cachedTags) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(processName);
                // A null callback is written as a null binder, which the stub's asInterface turns
                // back into null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // Matched by readHashMap in onTransact.
                data.writeMap(cachedTags);
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unRegisterCallback(String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(processName);
                call(TRANSACTION_unRegisterCallback, data);
            }

            @Override
            public void setProcessTag(String processTag, String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(processTag);
                data.writeString(processName);
                call(TRANSACTION_setProcessTag, data);
            }

            @Override
            public void removeProcessTag(String processTag, String processName) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(processTag);
                data.writeString(processName);
                call(TRANSACTION_removeProcessTag, data);
            }

            @Override
            public String[] sendMessage(BBIPCMessage message) throws RemoteException {
                // Unlike the other methods, this one keeps its own reply because it must read the
                // result array before recycling.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                    // Reads the array the stub wrote with writeStringArray, or null if the stub
                    // returned null.
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
