// Stand-in for the vendor mirror SDK's drag listener binder interface.
package com.xiaomi.mirror;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDragListener extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.IDragListener";

    void onDragStart(ClipData data, int gapX, int gapY, int flag, Bitmap image) throws RemoteException;

    void onDragFinish(String packageName, boolean result) throws RemoteException;

    /**
     * Without onTransact, calls from another process never reach these methods, unlike AIDL stubs.
     */
    abstract class Stub extends Binder implements IDragListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
