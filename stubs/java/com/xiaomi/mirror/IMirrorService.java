// Stand-in for the vendor mirror system service's binder interface (service "miui.mirror_service").
package com.xiaomi.mirror;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.IWindow;

import java.util.List;

public interface IMirrorService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.IMirrorService";

    void addMirrorStateListener(IMirrorStateListener listener) throws RemoteException;

    boolean isInMouseShareMode() throws RemoteException;

    void registerDelegate(IMirrorDelegate delegate, String packageName) throws RemoteException;

    void unregisterDelegate(IMirrorDelegate delegate) throws RemoteException;

    void grantUriPermissionsToPackage(List<Uri> uriList, int sourceUid, String packageName, int targetUserId, int modeFlag) throws RemoteException;

    void revokePermissions(ClipData data, int sourceUid) throws RemoteException;

    IBinder performDrag(IWindow window, int flags, int displayId, ClipData data, Bitmap shadow) throws RemoteException;

    void injectDragEvent(int action, int displayId, float x, float y) throws RemoteException;

    void updateShadow(Bitmap shadow) throws RemoteException;

    void cancelDragAndDrop(IBinder token) throws RemoteException;

    void setDragAcceptable(boolean acceptable) throws RemoteException;

    void reportDropResult(IWindow window, boolean consumed) throws RemoteException;

    void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId) throws RemoteException;

    void registerCursorPositionChangedListener(ICursorPositionChangedListener listener) throws RemoteException;

    void unregisterCursorPositionChangedListener(ICursorPositionChangedListener listener) throws RemoteException;

    boolean setDragSurfaceVisible(boolean visible) throws RemoteException;

    boolean cancelCurrentDrag() throws RemoteException;

    void setFinishAnimatorNeeded(boolean needFinishAnimator) throws RemoteException;

    void registerDragListener(IDragListener listener) throws RemoteException;

    void unregisterDragListener(IDragListener listener) throws RemoteException;

    void notifyShadowImage(Bitmap shadow) throws RemoteException;

    void notifyMouseShareModeState(boolean inMouseShareMode) throws RemoteException;

    /**
     * This Stub has no onTransact, so a caller in another process reaches none of these methods,
     * unlike an AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements IMirrorService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The vendor service is not on this host: only a service object in this process answers. */
        public static IMirrorService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where an AIDL-generated asInterface
            // wraps it in a Proxy.
            return local instanceof IMirrorService ? (IMirrorService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
