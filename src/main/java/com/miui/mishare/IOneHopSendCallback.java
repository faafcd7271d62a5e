/*
 * Defines a Binder callback through which a remote party reports two events: a one-hop send toward
 * a device id, and a cancellation. The caller wraps a received IBinder with Stub.asInterface and
 * gets either the local object or a Proxy. The Proxy packs each call into a Parcel and sends it
 * one-way, so the caller never waits for or reads a reply. The receiving side extends Stub, whose
 * onTransact checks the interface token, unpacks any argument and dispatches to the matching
 * method. Default implements both methods as no-ops.
 */
package com.miui.mishare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOneHopSendCallback extends IInterface {
    String DESCRIPTOR = "com.miui.mishare.IOneHopSendCallback";

    void onCancelSend() throws RemoteException;

    void onOneHopSend(String deviceId) throws RemoteException;

    abstract class Stub extends Binder implements IOneHopSendCallback {
        static final int TRANSACTION_onCancelSend = 2;
        static final int TRANSACTION_onOneHopSend = 1;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, IOneHopSendCallback.DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder whose local interface is an IOneHopSendCallback is
         * returned as is, so calls skip marshalling. Any other binder is wrapped in a Proxy.
         */
        public static IOneHopSendCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IOneHopSendCallback.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IOneHopSendCallback)) {
                return new Proxy(binder);
            }
            return (IOneHopSendCallback) localInterface;
        }

        public String getTransactionName(int transactionCode) {
            return getDefaultTransactionName(transactionCode);
        }

        /**
         * Maps code 1 to onOneHopSend and code 2 to onCancelSend; every other code yields null.
         */
        public static String getDefaultTransactionName(int transactionCode) {
            if (transactionCode == 1) {
                return "onOneHopSend";
            }
            if (transactionCode != 2) {
                return null;
            }
            return "onCancelSend";
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = IOneHopSendCallback.DESCRIPTOR;
            // Only call codes from 1 to 16777215 must begin with the descriptor token. The
            // descriptor query code handled below lies outside that range and is answered without
            // the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(descriptor);
            }
            if (code == 1598968902) {
                reply.writeString(descriptor);
                return true;
            } else if (code == 1) {
                String deviceId = data.readString();
                // Throws if bytes remain after the device id, so a parcel carrying more arguments
                // than expected is rejected instead of being partly read.
                data.enforceNoDataAvail();
                onOneHopSend(deviceId);
                return true;
            } else if (code != 2) {
                // Codes other than 1 and 2 fall through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                onCancelSend();
                return true;
            }
        }

        private static class Proxy implements IOneHopSendCallback {
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return IOneHopSendCallback.DESCRIPTOR;
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.miui.mishare.IOneHopSendCallback
            public void onOneHopSend(String deviceId) throws RemoteException {
                // The parcel is recycled in the finally block whether transact returns or throws.
                Parcel data = Parcel.obtain(asBinder());
                try {
                    data.writeInterfaceToken(IOneHopSendCallback.DESCRIPTOR);
                    data.writeString(deviceId);
                    // Flag 1 marks the call one-way, so no reply parcel is passed and transact
                    // returns without waiting for the receiver to run onOneHopSend.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.miui.mishare.IOneHopSendCallback
            public void onCancelSend() throws RemoteException {
                Parcel data = Parcel.obtain(asBinder());
                try {
                    data.writeInterfaceToken(IOneHopSendCallback.DESCRIPTOR);
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        @Override // android.os.Binder
        public int getMaxTransactionId() {
            return 1;
        }
    }

    /**
     * Both callbacks do nothing and asBinder returns null, so events delivered to this object are
     * dropped.
     */
    class Default implements IOneHopSendCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.miui.mishare.IOneHopSendCallback
        public void onCancelSend() throws RemoteException {
        }

        @Override // com.miui.mishare.IOneHopSendCallback
        public void onOneHopSend(String deviceId) throws RemoteException {
        }
    }
}
