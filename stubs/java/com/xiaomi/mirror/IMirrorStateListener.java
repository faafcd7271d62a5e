// Stand-in for the vendor mirror SDK's state listener binder interface.
package com.xiaomi.mirror;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMirrorStateListener extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.IMirrorStateListener";

    void onDelegateStateChanged(boolean state) throws RemoteException;

    void onMouseShareModeStateChanged(boolean state) throws RemoteException;

    /**
     * Without onTransact, remote calls never reach these methods, unlike AIDL stubs.
     */
    abstract class Stub extends Binder implements IMirrorStateListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
