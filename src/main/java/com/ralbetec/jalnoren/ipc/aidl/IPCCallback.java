/*
 * Holds the callback interface in the generated binder layout: three calls, a Stub that a local
 * object extends to receive them, and a Proxy that turns them into transactions. The Proxy writes
 * the interface token, then the arguments in a set order, transacts, and reads back any remote
 * exception and the result. Stub.onTransact checks the token, reads the arguments in the same
 * order and calls the local implementation. Both sides must agree on the descriptor and the
 * transaction codes.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface in the form aidl generates: the callback a client process gives the main
 * process, through which it receives messages and the online process list and tag map.
 */
public interface IPCCallback extends IInterface {

    String[] sendMessage(BBIPCMessage message) throws RemoteException;

    void updateProcessList(List<String> list) throws RemoteException;

    void updateProcessTags(Map<String, String> map) throws RemoteException;

    abstract class Stub extends Binder implements IPCCallback {
        private static final String DESCRIPTOR = "com.ralbetec.jalnoren.ipc.aidl.IPCCallback";
        /**
         * One code per method in declaration order, from FIRST_CALL_TRANSACTION. Stub and Proxy
         * share these constants, and both sides of a connection must use the same numbering.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_updateProcessList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateProcessTags = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registering under the descriptor lets queryLocalInterface in the same process find this
         * object.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the stub's own process this returns the stub itself, so calls skip parceling.
         * Elsewhere it wraps the binder in a Proxy. A null binder gives null.
         */
        public static IPCCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPCCallback) {
                return (IPCCallback) local;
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
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks null: 0 means no message, 1 means a message follows.
                    // Proxy.sendMessage writes the same marker.
                    BBIPCMessage message = data.readInt() != 0 ? BBIPCMessage.CREATOR.createFromParcel(data) : null;
                    String[] result = sendMessage(message);
                    // writeNoException comes before the result because the Proxy's readException
                    // reads that slot first.
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_updateProcessList: {
                    data.enforceInterface(DESCRIPTOR);
                    updateProcessList(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateProcessTags: {
                    data.enforceInterface(DESCRIPTOR);
                    // Matches the Proxy's writeMap. The map read back is a HashMap of the strings
                    // sent.
                    updateProcessTags(data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes fall to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPCCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String[] sendMessage(BBIPCMessage message) throws RemoteException {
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
                    // Flag 0 makes the call synchronous: the caller blocks until the remote method
                    // returns.
                    mRemote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                    // Reads the array the stub wrote with writeStringArray. A null result from the
                    // stub reads back as null.
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateProcessList(List<String> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Matched by createStringArrayList in onTransact.
                    data.writeStringList(list);
                    mRemote.transact(TRANSACTION_updateProcessList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateProcessTags(Map<String, String> map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Matched by readHashMap in onTransact.
                    data.writeMap(map);
                    mRemote.transact(TRANSACTION_updateProcessTags, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
