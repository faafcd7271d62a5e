// Stand-in for the vendor mirror SDK's delegate binder interface, which the mirror service calls back.
package com.xiaomi.mirror;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.PointerIcon;

import java.util.List;

public interface IMirrorDelegate extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.IMirrorDelegate";

    void onDragStart(ClipData clipData, int gapX, int gapY, int flag) throws RemoteException;

    boolean tryToShareDrag(String token, int downTime, ClipData clipData) throws RemoteException;

    void onDragResult(boolean consumed) throws RemoteException;

    void onShadowChanged(Bitmap newShadow) throws RemoteException;

    void onAcceptableChanged(int targetUid, boolean acceptable) throws RemoteException;

    void onDelegatePermissionReleased(List<Uri> uriList) throws RemoteException;

    void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId) throws RemoteException;

    void onPointerIconChanged(int pointerIconType, PointerIcon icon) throws RemoteException;

    /**
     * Without an onTransact override, calls arriving from another process reach none of these
     * methods, unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements IMirrorDelegate {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
