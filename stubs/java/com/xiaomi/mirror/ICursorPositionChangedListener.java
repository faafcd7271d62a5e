// Stand-in for the vendor mirror SDK's cursor position listener binder interface.
package com.xiaomi.mirror;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICursorPositionChangedListener extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.ICursorPositionChangedListener";

    void onCursorPositionChanged(int displayId, float x, float y) throws RemoteException;

    /**
     * Without onTransact, remote calls never reach these methods, unlike AIDL stubs.
     */
    abstract class Stub extends Binder implements ICursorPositionChangedListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
