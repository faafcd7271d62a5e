// Stand-in for the vendor mirror app service's binder interface (service "miui.mirror_app_service").
package com.xiaomi.mirror;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMirrorAppService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.mirror.IMirrorAppService";

    boolean isWorking() throws RemoteException;

    String getMasterName() throws RemoteException;

    void notifyStartActivity(Intent intent, boolean fromMirror) throws RemoteException;

    void notifyInputTypeAndPos(int inputType, int posX, int posY) throws RemoteException;

    void notifyMoveTaskToBack(IBinder task, boolean nonRoot) throws RemoteException;

    void notifyStartActivityFromRecents(int taskId, Bundle options, boolean fromMirror) throws RemoteException;

    int getRemoteDeviceType() throws RemoteException;

    void deliverRemoteAppInfo(RemoteAppInfo remoteAppInfo) throws RemoteException;

    boolean isDeviceInCasting() throws RemoteException;

    boolean isAppSupportedCasting(String packageName) throws RemoteException;

    boolean isDeviceInDesktop() throws RemoteException;

    int getSupportedDragFeatureVersion() throws RemoteException;

    int getTotalNumberOfAppCasting() throws RemoteException;

    void notifyRemotePhoneAppExitStarting() throws RemoteException;

    void notifyRemotePhoneAppExitDone() throws RemoteException;

    void notifyOpenRemotePhoneAppDone() throws RemoteException;

    void notifyLaunchAppCasting(RemoteAppInfo remoteAppInfo) throws RemoteException;

    void notifyStopCastingAndStartRemotePhoneApp(int remoteRootTaskId) throws RemoteException;

    /**
     * No onTransact here: calls from another process reach none of these methods, unlike an
     * AIDL-generated Stub.
     */
    abstract class Stub extends Binder implements IMirrorAppService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The vendor service is not on this host: only a service object in this process answers. */
        public static IMirrorAppService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process yields null, where generated AIDL code would return a
            // Proxy for it.
            return local instanceof IMirrorAppService ? (IMirrorAppService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
