/*
 * Defines the one-method Binder interface keepActivity. Stub is the receiving side, Proxy the
 * calling side and Default a no-op fallback. asInterface returns the local object when the binder
 * lives in the same process and wraps a remote binder in Proxy otherwise. A call runs from
 * Proxy.keepActivity through transact to Stub.onTransact, which checks the interface token, runs
 * keepActivity and writes a no-exception reply.
 */
package com.jalnoren.plugin.color;

public interface IActivityHolderController extends android.os.IInterface
{
    /** Default implementation for IActivityHolderController. */
    public static class Default implements IActivityHolderController
    {
        @Override public void keepActivity()
        {
        }
        @Override public android.os.IBinder asBinder()
        {
            // Default has no binder behind it.
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IActivityHolderController
    {
        /**
         * Interface token written by Proxy and checked by Stub; both sides must use the same
         * string.
         */
        private static final java.lang.String DESCRIPTOR = "com.jalnoren.plugin.color.IActivityHolderController";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object so that queryLocalInterface in the same process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.jalnoren.plugin.color.IActivityHolderController interface,
         * generating a proxy if needed.
         */
        public static IActivityHolderController asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A same-process binder returns the object itself, so calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IActivityHolderController))) {
                return ((IActivityHolderController)iin);
            }
            // Any other binder is wrapped so that calls go through transact.
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // enforceInterface throws SecurityException when the caller's token differs from
            // DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION){
                data.enforceInterface(DESCRIPTOR);
            }

            // Answers the framework's descriptor query without running any method.
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch (code)
            {
                // Runs the method and writes an empty success reply, which Proxy reads with
                // readException.
                case TRANSACTION_keepActivity:
                {
                    this.keepActivity();
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes this interface does not define go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IActivityHolderController
        {
            private android.os.IBinder remote;
            Proxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return remote;
            }
            @Override public void keepActivity() throws android.os.RemoteException
            {
                // Both parcels come from the pool and are recycled in finally, even if transact
                // throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so it waits for the reply.
                    remote.transact(Stub.TRANSACTION_keepActivity, data, reply, 0);
                    // Rethrows any exception the receiving side wrote into the reply.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        /**
         * The first user transaction code, so it falls in the range where onTransact checks the
         * token.
         */
        static final int TRANSACTION_keepActivity = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    /**
     * Declared to throw RemoteException because a proxied call can fail across processes.
     */
    public void keepActivity() throws android.os.RemoteException;
}
