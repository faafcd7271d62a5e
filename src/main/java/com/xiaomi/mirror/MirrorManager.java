/*
 * Process-wide singleton that connects app code to two mirroring system services and, through
 * hand-built binder transactions, to the input method, SurfaceFlinger and power services. Drag
 * delegation, mouse-share state and the cursor and drag listeners go through the service proxy
 * looked up in the constructor. Casting queries and task notifications go through the app service,
 * which is fetched lazily under the class lock and dropped when its process dies. Remote callbacks
 * reach local code by relaying to one registered MirrorDelegate, by posting to per-listener
 * Handlers, or through mBinder's onTransact fanning out to callback lists. init(Context) must be
 * called first, or every call gated on the mirror package's feature version quietly returns its
 * default.
 */
package com.xiaomi.mirror;

import android.app.Activity;
import android.app.AppGlobals;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Slog;
import android.view.IWindow;
import android.view.IWindowManager;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewRootImpl;

import com.android.internal.os.SomeArgs;

import java.util.ArrayList;
import java.util.List;

public class MirrorManager implements IMirrorManager {
    /**
     * Registry names passed to ServiceManager: the app service is looked up lazily by
     * getAppService, the other by initService.
     */
    public static final String APP_SERVICE_NAME = "miui.mirror_app_service";
    public static final String SERVICE_NAME = "miui.mirror_service";
    /**
     * isMirrorDevice accepts only this exact input device id, so events and drags from any other
     * device are treated as local.
     */
    public static final int VIRTUAL_DEVICE_ID = -100;
    private static final String TAG = "MirrorManager";
    /**
     * Settings.Secure keys written directly by setMirrorInputMethodState, beginSynergy and
     * endSynergy.
     */
    public static final String MIRROR_INPUT_STATE = "mirror_input_state";
    public static final String SYNERGY_MODE = "synergy_mode";

    /**
     * volatile so that the unsynchronized first check in get() never sees a reference to a
     * half-built instance.
     */
    private static volatile MirrorManager INSTANCE = null;
    /**
     * Raw code sent to the power binder in turnOffBacklight. It equals CODE_INPUT_TEXT, which does
     * no harm because each binder only interprets codes sent to it.
     */
    private static final int TRANSACT_REQUEST_DIMMING_RIGHT_NOW = 0x00ffffff - 0x1;
    /**
     * Activity components that tryToTriggerSend compares against; each one picks the view id names
     * it searches for a send button.
     */
    private static final ComponentName MOBILEQQ_CHAT_COMPONENT = ComponentName.unflattenFromString(
            "com.tencent.mobileqq/.activity.SplashActivity");
    private static final ComponentName WECHAT_CHAT_COMPONENT = ComponentName.unflattenFromString(
            "com.tencent.mm/.ui.LauncherUI");
    private static final ComponentName MIWORK_CHAT_COMPONENT = ComponentName.unflattenFromString(
            "com.ss.android.lark.kami/com.ss.android.lark.chatwindow.ChatWindowActivity");
    private static final ComponentName LARK_CHAT_COMPONENT = ComponentName.unflattenFromString(
            "com.ss.android.lark/.chatwindow.ChatWindowActivity");

    /**
     * A single recipient instance, so the one linked in getAppService is the same object each
     * time; on death it runs appServiceLost.
     */
    private final IBinder.DeathRecipient mInternalDeathRecipient = this::appServiceLost;
    /**
     * Set by linkToDeath; appServiceLost forwards binderDied to it after clearing the cached app
     * service.
     */
    private IBinder.DeathRecipient mClientDeathRecipient;
    /**
     * Both callback lists are guarded by synchronizing on the list itself, both when callbacks are
     * registered and when they are delivered from mBinder.
     */
    private List<SecureWinCallback> mSecureWinCallBackList = new ArrayList<>();
    private List<AcceptInputCallback> mAcceptInputCallBackList = new ArrayList<>();
    private OnMirrorMenuClickListener mMirrorMenuClickListener;
    /**
     * Cached proxy; null until getAppService finds the service, and reset to null by
     * appServiceLost.
     */
    private IMirrorAppService mAppService;
    @Deprecated
    private IMirrorService mService;
    /**
     * The click event between beginTrackingClickEvent and endTrackingEvent, which
     * isCurrentClickFromMirror inspects.
     */
    private MotionEvent mTrackingEvent;
    private Context mContext;
    /**
     * Computed once in the constructor, so a later install or removal of the mirror package is not
     * reflected in isModelSupport.
     */
    private boolean mIsSupport = false;
    /**
     * These flags record whether the remote registration for each callback list succeeded, so
     * further callbacks don't re-register.
     */
    private boolean mIsSecureWinAdded = false;
    private boolean mIsAcceptInputAdded = false;

    /**
     * Values getRemoteDeviceType can return; UNKNOWN is also its fallback when the feature gate,
     * lookup or call fails.
     */
    public int REMOTE_DEVICE_TYPE_UNKNOWN = 0;
    public int REMOTE_DEVICE_TYPE_PAD = 1;
    public int REMOTE_DEVICE_TYPE_PC = 2;
    public int REMOTE_DEVICE_TYPE_CAR = 3;
    public int REMOTE_DEVICE_TYPE_PHONE = 4;

    /**
     * Raw transaction codes sent to the input method service, each preceded by the
     * SERVICE_IInputMethodManager_DESCRIPTOR interface token.
     */
    private final int CODE_INPUT_TEXT = 0x00ffffff - 0x1;
    private final int CODE_REGISTER_MONITER = 0x00ffffff - 0x2;
    private final int CODE_UNREGISTER_MONITER = 0x00ffffff - 0x3;
    private final int CODE_SYNERGY_OPERATE = 0x00ffffff - 0x4;
    /**
     * Codes the remote side uses when it calls back into mBinder.
     */
    private final int CODE_ACCEPT_INPUT_STATUS = 0x1;
    private final int CODE_SECURE_WINDOW = 0x2;
    private String SERVICE_IInputMethodManager_DESCRIPTOR = "com.android.internal.view.IInputMethodManager";

    /**
     * Interface token every incoming call on mBinder must carry; enforceInterface throws
     * SecurityException when it differs.
     */
    private String SERVICE_mBinder_DESCRIPTOR = "com.android.synergy.Callback";

    /**
     * Codes sent to the SurfaceFlinger binder to add or remove mBinder as the secure-window
     * receiver.
     */
    private final int CODE_REG_SF_SECURE_WINDOW = 31200;
    private final int CODE_UNREG_SF_SECURE_WINDOW = 31201;
    private String SERVICE_SURFACEFLINGER_NAME = "SurfaceFlinger";
    private String SERVICE_SURFACEFLINGER_DESCRIPTOR = "android.ui.ISurfaceComposer";

    /**
     * Local binder handed to the input method and SurfaceFlinger registrations. Each known code
     * reads the token, then status, then display id, in that fixed order, and fans out to the
     * matching callback list on the calling binder thread.
     */
    private Binder mBinder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case CODE_ACCEPT_INPUT_STATUS:
                    data.enforceInterface(SERVICE_mBinder_DESCRIPTOR);
                    int inputStatus = data.readInt();
                    int inputDisplayId = data.readInt();
                    sendAcceptInput(inputStatus, inputDisplayId);
                    return true;
                case CODE_SECURE_WINDOW:
                    data.enforceInterface(SERVICE_mBinder_DESCRIPTOR);
                    int secureStatus = data.readInt();
                    int secureDisplayId = data.readInt();
                    sendSecureWin(secureStatus, secureDisplayId);
                    return true;
                default:
                    // Any other code, including the platform's own interface queries, gets the
                    // standard Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    /**
     * Raw power service binder looked up once; turnOffBacklight does nothing when it is null.
     */
    private IBinder mIPowerManager;

    /**
     * Guards mDelegate only. Each wrapper method copies the delegate under the lock and calls it
     * after releasing the lock, so delegate code never runs while holding it.
     */
    private final Object mLock = new Object();
    @Deprecated
    private volatile boolean mDelegating;
    /**
     * Seeded from the service in initService and then kept current by the state listener; volatile
     * because binder threads write it and other threads read it.
     */
    private volatile boolean mInMouseShareMode;
    private MirrorDelegate mDelegate;
    /**
     * The one stub registered with the service by registerMirrorDelegate. Every method drops the
     * call when no delegate is set, so calls arriving after unregisterMirrorDelegate do nothing.
     */
    private final IMirrorDelegate mDelegateWrapper = new IMirrorDelegate.Stub() {

        @Override
        public void onDragStart(ClipData clipData, int gapX, int gapY, int flag) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onDragStart(clipData, gapX, gapY, flag);
            }
        }

        @Override
        public boolean tryToShareDrag(String token, int downTime, ClipData clipData) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                return delegate.tryToShareDrag(token, downTime, clipData);
            }
            // With no delegate registered, the drag is reported as not shared.
            return false;
        }

        @Override
        public void onDragResult(boolean consumed) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onDragResult(consumed);
            }
        }

        @Override
        public void onShadowChanged(Bitmap newShadow) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onShadowChanged(newShadow);
            }
        }

        @Override
        public void onAcceptableChanged(int targetUid, boolean acceptable) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onAcceptableChanged(targetUid, acceptable);
            }
        }

        @Override
        public void onDelegatePermissionReleased(List<Uri> uriList) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onDelegatePermissionReleased(uriList);
            }
        }

        @Override
        public void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId) throws RemoteException {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onRemoteMenuActionCall(mirrorMenu, targetTaskId);
            }
        }

        @Override
        public void onPointerIconChanged(int pointerIconType, PointerIcon bitmapIcon) {
            MirrorDelegate delegate;
            synchronized (mLock) {
                delegate = mDelegate;
            }
            if (delegate != null) {
                delegate.onPointerIconChanged(pointerIconType, bitmapIcon);
            }
        }
    };

    /**
     * One Handler-backed entry per local listener; the service sees only the single
     * mCursorPositionChangedListener for all of them.
     */
    private final List<CursorPositionListenerDelegate> mCursorPositionListeners = new ArrayList<>();
    /**
     * Non-null exactly while a remote listener is registered with the service; guarded by
     * mCursorPositionListeners.
     */
    private CursorPositionChangedListener mCursorPositionChangedListener;

    /**
     * Same arrangement as the cursor listeners: many local entries, one remote DragStateListener,
     * guarded by mDragListeners.
     */
    private final List<DragListenerDelegate> mDragListeners = new ArrayList<>();
    private DragStateListener mDragStateListener;

    /**
     * Receives drag events on a binder thread and hands them to deliverDragStart or
     * deliverDragFinish, which post them to each listener's Handler.
     */
    private final class DragStateListener extends IDragListener.Stub {

        @Override
        public void onDragStart(ClipData data, int gapX, int gapY, int flag, Bitmap image)
                throws RemoteException {
            deliverDragStart(data, gapX, gapY, flag, image);
        }

        @Override
        public void onDragFinish(String packageName, boolean result) throws RemoteException {
            deliverDragFinish(packageName, result);
        }
    }

    /**
     * Receives cursor moves on a binder thread and hands them to deliverCursorPositionChanged for
     * posting to each listener's Handler.
     */
    private final class CursorPositionChangedListener extends ICursorPositionChangedListener.Stub {

        @Override
        public void onCursorPositionChanged(int displayId, float x, float y)
                throws RemoteException {
            deliverCursorPositionChanged(displayId, x, y);
        }
    }

    /**
     * Runs once, inside get(). A missing mirror service leaves mService null, and isSupport
     * swallows its own failures, so construction itself does not fail on a device without
     * mirroring.
     */
    private MirrorManager() {
        initService();
        mIsSupport = isSupport();
        mIPowerManager = ServiceManager.getService("power");
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the second check
     * inside the lock stops two threads from both constructing.
     */
    public static MirrorManager get() {
        if (INSTANCE == null) {
            synchronized (MirrorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MirrorManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The context is ignored; init(Context) must still be called for the feature-gated methods.
     */
    @Deprecated
    public static MirrorManager get(Context context) {
        return get();
    }

    @Deprecated
    public void initService() {
        // Without the service the method returns quietly and every mService-dependent feature
        // stays off.
        IBinder binder = ServiceManager.getService(SERVICE_NAME);
        if (binder == null) {
            return;
        }
        mService = IMirrorService.Stub.asInterface(binder);
        if (mService != null) {
            try {
                // The listener is registered before the current mouse-share state is read, so a
                // change landing between the two steps is not missed.
                mService.addMirrorStateListener(new IMirrorStateListener.Stub() {
                    @Override
                    public void onDelegateStateChanged(boolean state) {
                        mDelegating = state;
                    }

                    @Override
                    public void onMouseShareModeStateChanged(boolean state) {
                        mInMouseShareMode = state;
                    }
                });
                mInMouseShareMode = mService.isInMouseShareMode();
            } catch (RemoteException r) {
                Log.w(TAG, "mirror service not found");
            }
        }
    }

    /**
     * Stored for isNewDragFeatureSupportedByMirror; until it is set, every gated casting call
     * returns its default.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The delegate is stored before the remote registration so callbacks that arrive at once find
     * it. When the service is missing the delegate is not stored at all.
     */
    public void registerMirrorDelegate(MirrorDelegate delegate, String packageName) {
        if (mService != null) {
            synchronized (mLock) {
                mDelegate = delegate;
            }
            try {
                // The same wrapper stub is registered every time; the local delegate it forwards
                // to is whatever mDelegate holds.
                mService.registerDelegate(mDelegateWrapper, packageName);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    /**
     * The local delegate is cleared first, so callbacks still in flight during unregistration
     * become no-ops.
     */
    public void unregisterMirrorDelegate() {
        if (mService != null) {
            synchronized (mLock) {
                mDelegate = null;
            }
            try {
                mService.unregisterDelegate(mDelegateWrapper);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    /**
     * Straight pass-through to the service; remote failures are swallowed, so callers get no
     * signal that the grant failed.
     */
    public void grantUriPermissionsToPackage(List<Uri> uriList, int sourceUid, String packageName,
                                             int targetUserId, int modeFlag) {
        if (mService != null) {
            try {
                mService.grantUriPermissionsToPackage(uriList, sourceUid, packageName, targetUserId, modeFlag);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    public void revokePermissions(ClipData data, int sourceUid) {
        if (mService != null) {
            try {
                mService.revokePermissions(data, sourceUid);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    /**
     * Reflects the last state the service reported; stays false if the service was missing or
     * never reported.
     */
    public boolean isMirrorDelegating() {
        return mDelegating;
    }

    public IBinder delegateMirrorDrag(IWindow window, ViewRootImpl root, int sourceDeviceId, int flags,
                                      View.DragShadowBuilder shadowBuilder, Point shadowSize, ClipData data) {
        // Only global drags are delegated; multi-window switch flags and bit 0x80000000 mark drags to skip.
        if ((flags & View.DRAG_FLAG_GLOBAL) == 0
                || (flags & 0xc00300) == 0xc00300
                || (flags & 0x80000000) == 0x80000000) {
            Log.d(TAG, "ignore local drag or multiwin switch or dynamic island drag");
            return null;
        }

        // Only drags whose source device is the mirror's virtual device are delegated.
        if (!isMirrorDevice(sourceDeviceId)) {
            Log.d(TAG, "ignore drag from phone");
            return null;
        }
        if (mService == null) {
            Log.e(TAG, "mirror service not found!");
            return null;
        }

        try {
            // Renders the shadow off-screen: an ARGB bitmap of the given size, cleared to
            // transparent, then drawn by the builder. A zero or negative size makes createBitmap
            // throw, which the catch below turns into a null result.
            Bitmap shadow = Bitmap.createBitmap(shadowSize.x, shadowSize.y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shadow);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            shadowBuilder.onDrawShadow(canvas);

            // The binder the service returns is handed back to the caller as the drag token; null
            // means the drag was not delegated.
            return mService.performDrag(window, flags, root.getDisplayId(), data, shadow);
        } catch (Exception e) {
            // Any failure, from a bad shadow size to a remote error or a null builder, ends in a
            // null token.
            Log.e(TAG, "unable to delegate drag");
        }
        return null;
    }

    /**
     * Starts a drag with no window and no shadow; removeDeviceId goes into the slot that
     * delegateMirrorDrag fills with the view's display id.
     */
    public IBinder startMirrorDrag(ClipData data, int flags, int removeDeviceId) {
        if (mService == null) {
            Log.e(TAG, "mirror service not found!");
            return null;
        }

        try {
            return mService.performDrag(null, flags, removeDeviceId, data, null);
        } catch (Exception e) {
            Log.e(TAG, "unable to perform mirror drag");
        }

        return null;
    }

    /**
     * Remote failures are logged and not thrown, so the caller cannot tell whether the event
     * arrived.
     */
    public void injectDragEvent(int action, int displayId, float x, float y) {
        if (mService == null) {
            Log.e(TAG, "mirror service not found!");
            return;
        }

        try {
            mService.injectDragEvent(action, displayId, x, y);
        } catch (RemoteException e) {
            Log.e(TAG, "unable to inject mirror drag");
        }
    }

    /**
     * Same rendering as delegateMirrorDrag, but the bitmap is created outside the try, so an
     * invalid size throws straight to the caller.
     */
    public void updateShadow(View.DragShadowBuilder shadowBuilder, int shadowX, int shadowY) {
        if (mService == null) {
            Log.e(TAG, "mirror service not found!");
            return;
        }

        Bitmap shadow = Bitmap.createBitmap(shadowX, shadowY, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(shadow);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            shadowBuilder.onDrawShadow(canvas);
            mService.updateShadow(shadow);
        } catch (Exception e) {
            Log.e(TAG, "unable to update delegate drag shadow", e);
        }

    }

    /**
     * Catches every exception, not only RemoteException, and logs it with its stack.
     */
    public void cancelDragAndDrop(IBinder token) {
        if (mService == null) {
            Log.e(TAG, "mirror service not found!");
            return;
        }

        try {
            mService.cancelDragAndDrop(token);
        } catch (Exception e) {
            Log.e(TAG, "unable to cancel delegate drag", e);
        }
    }

    public void setDragAcceptable(boolean acceptable) {
        if (mService != null) {
            try {
                mService.setDragAcceptable(acceptable);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    public void reportDropResult(IWindow window, boolean consumed) {
        if (mService != null) {
            try {
                mService.reportDropResult(window, consumed);
            } catch (RemoteException e) {
                Log.e(TAG, "failed to report drop result", e);
            }
        }
    }

    /**
     * Before the menu crosses to the service, its URI goes through the platform's StrictMode
     * checks for exposed file URIs and for content URIs sent without read or write grant flags.
     * mirrorMenu must not be null.
     */
    @Override
    public void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId) {
        if (mirrorMenu.getUri() != null) {
            mirrorMenu.getUri().checkFileUriExposed("onRemoteMenuActionCall()");
            mirrorMenu.getUri().checkContentUriWithoutPermission("onRemoteMenuActionCall()",
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (mService != null) {
            try {
                mService.onRemoteMenuActionCall(mirrorMenu, targetTaskId);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    /**
     * Acts only on key events from the mirror device with Ctrl held. It finds the hosting
     * Activity, picks send-button ids by the activity's component, and returns true only when an
     * enabled matching view was clicked.
     */
    public boolean tryToTriggerSend(Context context, KeyEvent event) {
        boolean processed = false;
        if (!isEventFromMirror(event) || !event.isCtrlPressed()) {
            return processed;
        }
        Activity activity = null;
        Context currContext = context;
        // Unwraps context wrappers until an Activity is found. For example, a theme wrapper around
        // an Activity takes one step. A null context or a non-wrapper, non-Activity context
        // returns false.
        while (!(currContext instanceof Activity)) {
            if (currContext instanceof ContextWrapper) {
                currContext = ((ContextWrapper)currContext).getBaseContext();
            } else {
                return processed;
            }
        }
        activity = (Activity) currContext;
        ComponentName component = activity.getComponentName();
        if (MOBILEQQ_CHAT_COMPONENT.equals(component)) {
            processed = findSendViewAndClick(activity, "fun_btn");
        } else if (WECHAT_CHAT_COMPONENT.equals(component)) {
            // Each fallback id is tried only when the first id names no view in the layout or that
            // view is disabled.
            processed = findSendViewAndClick(activity, "b8k");

            if (!processed) {
                processed = findSendViewAndClick(activity, "ay5");
            }
        } else if (MIWORK_CHAT_COMPONENT.equals(component)
                || LARK_CHAT_COMPONENT.equals(component)) {
            processed = findSendViewAndClick(activity, "btn_send_region");
            if (!processed) {
                processed = findSendViewAndClick(activity, "btn_send");
            }
        }
        return processed;
    }

    /**
     * Resolves the id name within the activity's own package and searches its current view
     * hierarchy, so a name that is unknown or absent from the layout gives false.
     */
    private boolean findSendViewAndClick(final Activity activity, final String buttonId) {
        boolean processed = false;
        int resourceId = activity.getResources().getIdentifier(buttonId, "id",
                activity.getPackageName());
        View sendView = activity.findViewById(resourceId);
        if (sendView != null && sendView.isEnabled()) {
            // callOnClick calls the attached click listener directly, with none of performClick's
            // extra actions; the result counts as handled even if no listener was attached.
            sendView.callOnClick();
            processed = true;
        }
        return processed;
    }

    /**
     * Listeners are matched by identity, so registering the same object twice adds one entry. A
     * null handler delivers on the calling thread's looper.
     */
    public void registerCursorPositionListener(Handler handler,
                                               CursorPositionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        synchronized (mCursorPositionListeners) {
            final int index = findCursorPositionListenerLocked(listener);
            if (index < 0) {
                mCursorPositionListeners.add(
                        new CursorPositionListenerDelegate(listener, handler));
                Log.d(TAG, "a cursor position listener added");
            }

            // Called on every registration but registers remotely only once, on the first
            // listener.
            populateCursorPositionListenerLocked();
        }
    }

    /**
     * Registers one remote listener for all local ones. RemoteException is rethrown as a runtime
     * exception, and the field is set only after success, so a failed attempt is retried on the
     * next registration.
     */
    private void populateCursorPositionListenerLocked() {
        if (mCursorPositionChangedListener != null) return;

        CursorPositionChangedListener listener =
                new CursorPositionChangedListener();
        try {
            mService.registerCursorPositionChangedListener(listener);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
        mCursorPositionChangedListener = listener;
        Log.d(TAG, "a cursor position listener register to service");
    }

    /**
     * Pending messages for the removed listener are dropped, so it gets no late callbacks.
     * Removing the last listener, or calling this with none registered, unregisters the remote
     * listener if there is one.
     */
    public void unregisterCursorPositionListener(CursorPositionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        synchronized (mCursorPositionListeners) {
            final int index = findCursorPositionListenerLocked(listener);
            if (index >= 0) {
                final CursorPositionListenerDelegate d =
                        mCursorPositionListeners.get(index);
                d.removeCallbacksAndMessages(null);
                mCursorPositionListeners.remove(index);
                Log.d(TAG, "a cursor position listener removed");
            }

            if (mCursorPositionListeners.isEmpty()) {
                unPopulateCursorPositionListenerLocked();
            }
        }
    }

    private void unPopulateCursorPositionListenerLocked() {
        // No-op when nothing is registered remotely, so repeated unregistration is harmless.
        if (mCursorPositionChangedListener == null) return;

        try {
            mService.unregisterCursorPositionChangedListener(mCursorPositionChangedListener);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
        mCursorPositionChangedListener = null;
        Log.d(TAG, "a cursor position listener unregister from service");
    }

    /**
     * Compares with ==, not equals, so two equal but distinct listener objects count as different
     * listeners.
     */
    private int findCursorPositionListenerLocked(CursorPositionListener listener) {
        final int numListeners = mCursorPositionListeners.size();
        for (int i = 0; i < numListeners; i++) {
            if (mCursorPositionListeners.get(i).mListener == listener) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs on the binder thread that called the stub. Each listener gets its own SomeArgs because
     * each message owns its arguments; x and y are boxed to Float and unboxed in handleMessage.
     */
    private void deliverCursorPositionChanged(int displayId, float x, float y) {
        synchronized (mCursorPositionListeners) {
            mCursorPositionListeners.forEach(cursorPositionListenerDelegate -> {
                SomeArgs args = SomeArgs.obtain();
                args.argi1 = displayId;
                args.arg1 = x;
                args.arg2 = y;
                Message msg = cursorPositionListenerDelegate.obtainMessage(
                        CursorPositionListenerDelegate.MSG_CURSOR_POSITION_CHANGED,
                        args);
                cursorPositionListenerDelegate.sendMessage(msg);
            });
        }
    }

    /**
     * These pass-throughs call mService without a null check and rethrow remote failures as
     * runtime exceptions.
     */
    public boolean setDragSurfaceVisible(boolean visible) {
        try {
            return mService.setDragSurfaceVisible(visible);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    public boolean cancelCurrentDrag() {
        try {
            return mService.cancelCurrentDrag();
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    public void setFinishAnimatorNeeded(boolean needFinishAnimator) {
        try {
            mService.setFinishAnimatorNeeded(needFinishAnimator);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    /**
     * Unlike the cursor path, the remote listener is registered before the local entry is added,
     * so a remote failure throws before anything is stored.
     */
    public void registerDragListener(Handler handler, DragListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        synchronized (mDragListeners) {
            populateDragListenerLocked();
            final int index = findDragListenerLocked(listener);
            if (index < 0) {
                mDragListeners.add(new DragListenerDelegate(listener, handler));
            }
        }
    }

    /**
     * Registers a single DragStateListener for all local drag listeners; the field is set only
     * after the service accepts it.
     */
    private void populateDragListenerLocked() {
        if (mDragStateListener != null) return;

        DragStateListener listener =
                new DragStateListener();
        try {
            mService.registerDragListener(listener);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
        mDragStateListener = listener;
    }

    /**
     * Drops the listener's pending messages, and unregisters remotely once the list is empty.
     */
    public void unregisterDragListener(DragListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        synchronized (mDragListeners) {
            final int index = findDragListenerLocked(listener);
            if (index >= 0) {
                final DragListenerDelegate d = mDragListeners.get(index);
                d.removeCallbacksAndMessages(null);
                mDragListeners.remove(index);
            }

            if (mDragListeners.isEmpty()) {
                unPopulateDragListenerLocked();
            }
        }
    }

    private void unPopulateDragListenerLocked() {
        if (mDragStateListener == null) return;

        try {
            mService.unregisterDragListener(mDragStateListener);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
        mDragStateListener = null;
    }

    /**
     * Identity match, as for cursor listeners.
     */
    private int findDragListenerLocked(DragListener listener) {
        final int numListeners = mDragListeners.size();
        for (int i = 0; i < numListeners; i++) {
            if (mDragListeners.get(i).mListener == listener) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every listener gets its own SomeArgs but shares the same ClipData and Bitmap objects; the
     * three ints travel in argi1 to argi3 in gapX, gapY, flag order.
     */
    private void deliverDragStart(ClipData data, int gapX, int gapY, int flag, Bitmap image) {
        synchronized (mDragListeners) {
            mDragListeners.forEach(dragListenerDelegate -> {
                SomeArgs args = SomeArgs.obtain();
                args.arg1 = data;
                args.arg2 = image;
                args.argi1 = gapX;
                args.argi2 = gapY;
                args.argi3 = flag;
                Message msg = dragListenerDelegate.obtainMessage(
                        DragListenerDelegate.MSG_DRAG_START,
                        args);
                dragListenerDelegate.sendMessage(msg);
            });
        }
    }

    /**
     * The first argument, called packageName in the listener interface, travels in arg1; result is
     * boxed to Boolean in arg2.
     */
    private void deliverDragFinish(String token, boolean result) {
        synchronized (mDragListeners) {
            mDragListeners.forEach(dragListenerDelegate -> {
                SomeArgs args = SomeArgs.obtain();
                args.arg1 = token;
                args.arg2 = result;
                Message msg = dragListenerDelegate.obtainMessage(
                        DragListenerDelegate.MSG_DRAG_FINISH,
                        args);
                dragListenerDelegate.sendMessage(msg);
            });
        }
    }

    /**
     * Updated by the state listener from initService; false if the service was missing.
     */
    public boolean isInMouseShareMode() {
        return mInMouseShareMode;
    }

    /**
     * Renders the shadow the same way as delegateMirrorDrag, without a null check on mService.
     * Remote failures are rethrown, and an invalid size throws from createBitmap.
     */
    public void notifyShadow(View.DragShadowBuilder shadowBuilder, Point shadowSize) {
        Bitmap dragShadowImage =
                Bitmap.createBitmap(shadowSize.x, shadowSize.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dragShadowImage);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        shadowBuilder.onDrawShadow(canvas);

        try {
            mService.notifyShadowImage(dragShadowImage);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    /**
     * Reports the mode to the service; the local mInMouseShareMode changes only when the service
     * calls back.
     */
    public void notifyMouseShareModeState(boolean inMouseShareMode) {
        try {
            mService.notifyMouseShareModeState(inMouseShareMode);
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    /**
     * Callers hold the class lock. If linkToDeath fails because the binder is already dead, the
     * proxy is dropped and null is returned, and the next call repeats the lookup.
     */
    private IMirrorAppService getAppService() {
        if (mAppService == null) {
            IBinder binder = ServiceManager.getService(APP_SERVICE_NAME);
            if (binder != null) {
                mAppService = IMirrorAppService.Stub.asInterface(binder);
                try {
                    mAppService.asBinder().linkToDeath(mInternalDeathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e(TAG, "getAppService", e);
                    mAppService = null;
                }
            }
        }
        return mAppService;
    }

    @Override
    public boolean isModelSupport() {
        return mIsSupport;
    }

    /**
     * Supported only when the mirror package is installed as a system app. Any exception thrown on
     * the way, for a missing package included, leaves the result false.
     */
    private boolean isSupport() {
        boolean bResult = false;
        IPackageManager pm = AppGlobals.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo("com.xiaomi.mirror", 0L, 0);
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                bResult = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "this model don't Support");
        }
        return bResult;
    }

    @Override
    public boolean isWorking() {
        // The class lock serializes every app-service call with appServiceLost, which clears the
        // cached proxy under the same lock.
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                return false;
            }
            try {
                return binder.isWorking();
            } catch (RemoteException ignored) {
            }
            return false;
        }
    }

    @Override
    public String getWorkingMasterName() {
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            // isWorking takes the class lock again, which is fine because Java monitors are
            // reentrant; a remote failure in either call gives null.
            if (binder != null && isWorking()) {
                try {
                    return binder.getMasterName();
                } catch (RemoteException ignored) {
                }
            }
            return null;
        }
    }

    @Override
    public boolean isEventFromMirror(final InputEvent event) {
        // A null event is never from the mirror.
        return event != null && isMirrorDevice(event.getDeviceId());
    }

    @Override
    public boolean isCurrentClickFromMirror() {
        // Without an active tracking bracket the tracked event is null, so this is false.
        return isEventFromMirror(mTrackingEvent);
    }

    private boolean isMirrorDevice(final int deviceId) {
        return deviceId == VIRTUAL_DEVICE_ID;
    }

    /**
     * Runs on a binder thread when the app service process dies. Clearing the proxy makes the next
     * getAppService look it up afresh; the client recipient is called while the class lock is
     * held.
     */
    private void appServiceLost() {
        Log.w(TAG, "mirror app Service binderDied");

        synchronized (MirrorManager.class) {
            mAppService = null;
            if (mClientDeathRecipient != null) {
                mClientDeathRecipient.binderDied();
            }
        }
    }

    @Override
    public void beginTrackingClickEvent(MotionEvent event) {
        // Must bracket the click handling so that notifyStartActivity and
        // notifyStartActivityFromRecents report whether that click came from the mirror.
        mTrackingEvent = event;
    }

    @Override
    public void endTrackingEvent() {
        mTrackingEvent = null;
    }

    @Override
    public boolean performMirrorMenuQuery(View v, MotionEvent event) {
        if (!isEventFromMirror(event)) {
            return false;
        }

        if (mMirrorMenuClickListener != null) {
            return mMirrorMenuClickListener.onMirrorMenuClick(v);
        }

        return false;
    }

    @Override
    public void setOnMirrorMenuClickListener(final OnMirrorMenuClickListener listener) {
        mMirrorMenuClickListener = listener;
    }

    @Override
    public void notifyStartActivity(final Intent intent) {
        synchronized (MirrorManager.class) {
            IMirrorAppService service = getAppService();
            if (service == null || intent == null) {
                return;
            }
            try {
                service.notifyStartActivity(intent, isCurrentClickFromMirror());
            } catch (RemoteException e) {
                Log.e(TAG, "failed to notifyStartActivity", e);
            }
        }
    }

    @Override
    public void notifyInputTypeAndPos(int inputType, int posX, int posY) {
        synchronized (MirrorManager.class) {
            IMirrorAppService service = getAppService();
            if (service == null) {
                return;
            }
            try {
                service.notifyInputTypeAndPos(inputType, posX, posY);
            } catch (RemoteException e) {
                Log.e(TAG, "notifyInputTypeAndPos", e);
            }
        }
    }

    @Override
    public void notifyMoveTaskToBack(IBinder task, boolean nonRoot) {
        synchronized (MirrorManager.class) {
            IMirrorAppService service = getAppService();
            if (service == null) {
                return;
            }
            try {
                service.notifyMoveTaskToBack(task, nonRoot);
            } catch (RemoteException e) {
                Log.e(TAG, "notifyMoveTaskToBack", e);
            }
        }
    }

    @Override
    public void notifyStartActivityFromRecents(final int taskId, final Bundle options) {
        synchronized (MirrorManager.class) {
            IMirrorAppService service = getAppService();
            if (service == null) {
                return;
            }
            try {
                service.notifyStartActivityFromRecents(taskId, options, isCurrentClickFromMirror());
            } catch (RemoteException e) {
                Log.e(TAG, "failed to notifyStartActivityFromRecents", e);
            }
        }

    }

    /**
     * Looks up the window manager on each call and asks it to lock at once, passing no options
     * bundle.
     */
    @Override
    public void notifyLockScreen() {
        IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        if (wm == null) {
            Log.e(TAG, "IWindowManager is null!!!");
            return;
        }
        try {
            wm.lockNow(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, "notifyLockScreen" + e);
        }
    }

    /**
     * Writing Settings.Secure needs the WRITE_SECURE_SETTINGS permission; without it putInt throws
     * SecurityException.
     */
    @Override
    public void setMirrorInputMethodState(Context context, int state) {
        Settings.Secure.putInt(context.getContentResolver(), MIRROR_INPUT_STATE, state);
    }

    /**
     * Sets the synergy mode setting to 1, and endSynergy sets it back to 0; both always return 0.
     */
    @Override
    public int beginSynergy(Context context) {
        Settings.Secure.putInt(context.getContentResolver(), SYNERGY_MODE, 1);
        return 0;
    }

    @Override
    public int endSynergy(Context context) {
        Settings.Secure.putInt(context.getContentResolver(), SYNERGY_MODE, 0);
        return 0;
    }

    /**
     * Forwards through a raw input-method transaction whose failures are only logged.
     */
    @Override
    public void setDisplayIdForInputMethod(int mDisplayId) {
        binderSetDisplayIDForInputMethod(mDisplayId);
    }

    /**
     * Duplicates are found with equals. The remote registration is sent only while no earlier one
     * succeeded, so a failed registration is retried when the next new callback arrives. Always
     * returns 0.
     */
    @Override
    public int regAcceptInputCallback(AcceptInputCallback acceptInput) {
        synchronized(mAcceptInputCallBackList) {
            if (!mAcceptInputCallBackList.contains(acceptInput)) {
                mAcceptInputCallBackList.add(acceptInput);
                if (!mIsAcceptInputAdded)
                binderRegAcceptInput();
            }
            return 0;
        }
    }

    /**
     * Removing the last callback, or calling this when the list is already empty, sends the remote
     * unregistration.
     */
    @Override
    public int unRegAcceptInputCallback(AcceptInputCallback acceptInput) {
        synchronized(mAcceptInputCallBackList) {
            if (mAcceptInputCallBackList.contains(acceptInput)) {
                    mAcceptInputCallBackList.remove(acceptInput);
            }
            if (mAcceptInputCallBackList.isEmpty()) {
                binderUnregAcceptInput();
            }
            return 0;
        }
    }

    /**
     * Clears every callback and unregisters remotely whether or not anything was registered.
     */
    @Override
    public int unRegAcceptInputCallback() {
        synchronized(mAcceptInputCallBackList) {
            mAcceptInputCallBackList.clear();
            binderUnregAcceptInput();
            return 0;
        }
    }

    /**
     * Same pattern as the accept-input callbacks, but the remote registration goes to
     * SurfaceFlinger.
     */
    @Override
    public int regSecureWinCallback(SecureWinCallback secureWin){
        synchronized(mSecureWinCallBackList) {
            if (!mSecureWinCallBackList.contains(secureWin)) {
                mSecureWinCallBackList.add(secureWin);
                if (!mIsSecureWinAdded)
                binderRegSecureWin();
            }
            return 0;
        }
    }

    /**
     * Unregisters from SurfaceFlinger once the list is empty, even when the callback was not in
     * the list.
     */
    @Override
    public int unRegSecureWinCallback(SecureWinCallback secureWin){
        synchronized(mSecureWinCallBackList) {
            if (mSecureWinCallBackList.contains(secureWin)) {
                mSecureWinCallBackList.remove(secureWin);
            }
            if (mSecureWinCallBackList.isEmpty()) {
                binderUnregSecureWin();
            }
            return 0;
        }
    }

    @Override
    public int unRegSecureWinCallback(){
        synchronized(mSecureWinCallBackList) {
            mSecureWinCallBackList.clear();
            binderUnregSecureWin();
            return 0;
        }
    }

    /**
     * Both always return 0; failures inside the raw transaction are only logged.
     */
    @Override
    public int sendSynergyOperate(int operateType) {
        binderSendSynergyOperate(operateType);
        return 0;
    }

    @Override
    public int sendChineseText(String string) {
        binderSendChineseText(string);
        return 0;
    }

    /**
     * Sends the power binder a transaction holding its interface token and one long. Flag 0x1 is
     * IBinder.FLAG_ONEWAY, so the call does not wait and the reply stays empty. The context is
     * unused and the result is always 0.
     */
    @Override
    public int turnOffBacklight(Context context) {
        int result = 0;
        if (mIPowerManager != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("android.os.IPowerManager");
            data.writeLong(5000L);
            try  {
                mIPowerManager.transact(TRANSACT_REQUEST_DIMMING_RIGHT_NOW, data, reply, 0x1);
            } catch (RemoteException ex) {
                Log.e(TAG, "Failed to request dimming...", ex);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
        return result;
    }

    /**
     * Feature-gated: the mirror package must declare feature_version 1 or higher, otherwise
     * UNKNOWN is returned without touching the service.
     */
    public int getRemoteDeviceType() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return REMOTE_DEVICE_TYPE_UNKNOWN;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Slog.w(TAG, "getRemoteDeviceType, failed to get mirror app service");
                return REMOTE_DEVICE_TYPE_UNKNOWN;
            }
            try {
                return binder.getRemoteDeviceType();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call getRemoteDeviceType", ignored);
            }
            return REMOTE_DEVICE_TYPE_UNKNOWN;
        }
    }

    /**
     * Gated on feature version 1; when the gate fails or the service is missing, the info is
     * dropped with at most a log line.
     */
    public void deliverRemoteAppInfo(RemoteAppInfo remoteAppInfo) {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "deliverRemoteAppInfo, failed to get mirror app service");
                return;
            }
            try {
                binder.deliverRemoteAppInfo(remoteAppInfo);
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call deliverRemoteAppInfo", ignored);
            }
        }
    }

    /**
     * Returns false when the gate fails, the service is missing or the call fails, so false cannot
     * tell "not casting" from "unknown".
     */
    public boolean isDeviceInCasting() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return false;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Slog.w(TAG, "isDeviceInCasting, failed to get mirror app service");
                return false;
            }
            try {
                return binder.isDeviceInCasting();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call isDeviceInCasting", ignored);
            }
            return false;
        }
    }

    /**
     * An empty name is rejected before the feature check, so it never reaches the service.
     */
    public boolean isAppSupportedCasting(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            Slog.e(TAG, "packageName is empty");
            return false;
        }
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return false;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Slog.w(TAG, "isAppSupportedCasting, failed to get mirror app service");
                return false;
            }
            try {
                return binder.isAppSupportedCasting(packageName);
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call isAppSupportedCasting", ignored);
            }
            return false;
        }
    }

    /**
     * Same gating and fallbacks as isDeviceInCasting.
     */
    public boolean isDeviceInDesktop() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return false;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Slog.w(TAG, "isDeviceInDesktop, failed to get mirror app service");
                return false;
            }
            try {
                return binder.isDeviceInDesktop();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call isDeviceInDesktop", ignored);
            }
            return false;
        }
    }

    /**
     * -1 stands for both "gate failed" and "service unreachable"; any value the service returns is
     * passed through.
     */
    public int getSupportedDragFeatureVersion() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return -1;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "getSupportedDragFeatureVersion, failed to get app service");
                return -1;
            }
            try {
                return binder.getSupportedDragFeatureVersion();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call getSupportedDragFeatureVersion", ignored);
            }
            return -1;
        }
    }

    /**
     * Calls through the cached field, which holds the same proxy as binder here because both are
     * read under the class lock.
     */
    public int getTotalNumberOfAppCasting() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return 0;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Slog.w(TAG, "getTotalNumberOfAppCasting, failed to get mirror app service");
                return 0;
            }
            try {
                return mAppService.getTotalNumberOfAppCasting();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call getTotalNumberOfAppCasting", ignored);
            }
            return 0;
        }
    }

    /**
     * Stores a single recipient and replaces any earlier one; nothing is linked here, and
     * appServiceLost is what calls it.
     */
    public void linkToDeath(IBinder.DeathRecipient deathRecipient) {
        mClientDeathRecipient = deathRecipient;
    }

    public void notifyRemotePhoneAppExitStarting() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "notifyRemotePhoneAppExitStarting, failed to get mirror app service");
                return;
            }
            try {
                binder.notifyRemotePhoneAppExitStarting();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call notifyRemotePhoneAppExitStarting", ignored);
            }
        }
    }

    /**
     * Needs feature version 2. For example, with feature_version 1 declared, every other gated
     * call proceeds but this one logs and returns.
     */
    public void notifyRemotePhoneAppExitDone() {
        if (!isNewDragFeatureSupportedByMirror(2)) {
            Slog.w(TAG, "notifyRemotePhoneAppExitDone not supported");
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "notifyRemotePhoneAppExitDone, failed to get mirror app service");
                return;
            }
            try {
                binder.notifyRemotePhoneAppExitDone();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call notifyRemotePhoneAppExitDone", ignored);
            }
        }
    }

    /**
     * Both launch and task notifications need feature version 1 and drop the call when the app
     * service cannot be reached.
     */
    public void notifyOpenRemotePhoneAppDone() {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "notifyOpenRemotePhoneAppDone, failed to get mirror app service");
                return;
            }
            try {
                binder.notifyOpenRemotePhoneAppDone();
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call notifyOpenRemotePhoneAppDone", ignored);
            }
        }
    }

    public void notifyLaunchAppCasting(RemoteAppInfo remoteAppInfo) {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "notifyLaunchAppCasting, failed to get mirror app service");
                return;
            }
            try {
                binder.notifyLaunchAppCasting(remoteAppInfo);
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call notifyLaunchAppCasting", ignored);
            }
        }
    }

    public void notifyStopCastingAndStartRemotePhoneApp(int remoteRootTaskId) {
        if (!isNewDragFeatureSupportedByMirror(1)) {
            return;
        }
        synchronized (MirrorManager.class) {
            IMirrorAppService binder = getAppService();
            if (binder == null) {
                Log.e(TAG, "notifyStopCastingAndStartRemotePhoneApp, failed to get mirror app service");
                return;
            }
            try {
                binder.notifyStopCastingAndStartRemotePhoneApp(remoteRootTaskId);
            } catch (RemoteException ignored) {
                Log.e(TAG, "failed to call notifyStopCastingAndStartRemotePhoneApp", ignored);
            }
        }
    }

    /**
     * Reads the integer meta-data feature_version from the mirror package on every call, with no
     * caching. A missing key reads as 0 and fails any positive requirement. For example, a
     * declared 1 passes a check for 1 and fails a check for 2; a missing package also gives false.
     */
    private boolean isNewDragFeatureSupportedByMirror(int featureVersion) {
        if (mContext == null) {
            Slog.w(TAG, "context is null");
            return false;
        }
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.xiaomi.mirror"
                    , PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getInt("feature_version") >= featureVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "name not found", e);
        }
        Slog.w(TAG, "failed to get new feature meta data");
        return false;
    }

    /**
     * Runs on the binder thread that called mBinder. Callbacks run while the list lock is held and
     * the list is being iterated, so a callback must not register or unregister from inside
     * itself.
     */
    private void sendAcceptInput(int status, int displayID) {
        Log.d(TAG," sendAcceptInput " + status + " " + displayID);
        synchronized (mAcceptInputCallBackList) {
            if (!mAcceptInputCallBackList.isEmpty()) {
                for (AcceptInputCallback accept : mAcceptInputCallBackList) {
                    accept.onAcceptInputStatus(status, displayID);
                }
            }
        }
    }

    /**
     * Same delivery rules as sendAcceptInput, for the secure-window list.
     */
    private void sendSecureWin(int status, int displayID) {
        Log.d(TAG," sendSecureWin " + status + " " + displayID);
        synchronized (mSecureWinCallBackList) {
            if (!mSecureWinCallBackList.isEmpty()) {
                for (SecureWinCallback secure : mSecureWinCallBackList) {
                    secure.onSecureWinStatus(status, displayID);
                }
            }
        }
    }

    /**
     * Writes the input-method interface token and then the text; readException rethrows any
     * exception the service reported, and every failure is only logged.
     */
    private void binderSendChineseText(String text) {
        try {
            IBinder b = ServiceManager.getServiceOrThrow("input_method");
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_IInputMethodManager_DESCRIPTOR);
            data.writeString(text);
            b.transact(CODE_INPUT_TEXT, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
        } catch (Exception e) {
            Log.i(TAG, " CODE_INPUT_TEXT " + e.getStackTrace());
        }
    }

    /**
     * Hands mBinder to the input method service; the added flag turns true only after the reply
     * carries no exception and false on any failure.
     */
    private void binderRegAcceptInput() {
        try {
            IBinder b = ServiceManager.getServiceOrThrow("input_method");
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_IInputMethodManager_DESCRIPTOR);
            data.writeStrongBinder(mBinder);
            b.transact(CODE_REGISTER_MONITER, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
            mIsAcceptInputAdded = true;
        } catch (Exception e) {
            mIsAcceptInputAdded = false;
            Log.i(TAG, " CODE_REGISTER_MONITER " + e.getStackTrace());
        }
    }

    /**
     * Sends the operation type as one int after the interface token, the same framing as the text
     * call.
     */
    private void binderSendSynergyOperate(int text) {
        try {
            IBinder b = ServiceManager.getServiceOrThrow("input_method");
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_IInputMethodManager_DESCRIPTOR);
            data.writeInt(text);
            b.transact(CODE_SYNERGY_OPERATE, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
        } catch (Exception e) {
            Log.i(TAG, " CODE_SYNERGY_OPERATE " + e.getStackTrace());
        }
    }

    /**
     * Hands mBinder to SurfaceFlinger under its composer interface token; the flag tracks success
     * the same way as the accept-input registration.
     */
    private void binderRegSecureWin() {
        try {
            IBinder b = ServiceManager.getServiceOrThrow(SERVICE_SURFACEFLINGER_NAME);
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_SURFACEFLINGER_DESCRIPTOR);
            data.writeStrongBinder(mBinder);
            b.transact(CODE_REG_SF_SECURE_WINDOW, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
            mIsSecureWinAdded = true;
        } catch (Exception e) {
            mIsSecureWinAdded = false;
            Log.i(TAG, " CODE_REG_SF_SECURE_WINDOW " + e.getStackTrace());
        }
    }

    /**
     * Sends only the interface token, so the service must know which receiver to drop; the flag is
     * cleared only when the call succeeds.
     */
    private void binderUnregAcceptInput() {
        try {
            IBinder b = ServiceManager.getServiceOrThrow("input_method");
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_IInputMethodManager_DESCRIPTOR);
            b.transact(CODE_UNREGISTER_MONITER, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
            mIsAcceptInputAdded = false;
        } catch (Exception e) {
            Log.i(TAG, " CODE_UNREGISTER_MONITER " + e.getStackTrace());
        }
    }

    /**
     * Public, unlike its siblings, so it can be called from outside the class; it clears the flag
     * only when SurfaceFlinger accepts the call.
     */
    public void binderUnregSecureWin() {
        try {
            IBinder b = ServiceManager.getServiceOrThrow(SERVICE_SURFACEFLINGER_NAME);
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_SURFACEFLINGER_DESCRIPTOR);
            b.transact(CODE_UNREG_SF_SECURE_WINDOW, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
            mIsSecureWinAdded = false;
        } catch (Exception e) {
            Log.i(TAG, " CODE_UNREG_SF_SECURE_WINDOW " + e.getStackTrace());
        }
    }

    private final int CODE_INPUT_REMOTE = 0x00ffffff - 0x5;
    /**
     * Sends the display id as one int under the input-method token; the "try to call" line is
     * logged only after a successful reply.
     */
    private void binderSetDisplayIDForInputMethod(int text) {
        try {
            IBinder b = ServiceManager.getServiceOrThrow("input_method");
            Parcel data =  Parcel.obtain();
            Parcel reply =  Parcel.obtain();
            data.writeInterfaceToken(SERVICE_IInputMethodManager_DESCRIPTOR);
            data.writeInt(text);
            b.transact(CODE_INPUT_REMOTE, data, reply, 0);
            reply.readException();
            data.recycle();
            reply.recycle();
            Log.i(TAG, "try to call IMMS:CODE_INPUT_REMOTE");
        } catch (Exception e) {
            Log.i(TAG, "CODE_INPUT_REMOTE" + e.getStackTrace());
        }
    }

    public interface DragListener {
        void onDragStart(ClipData data, int gapX, int gapY, int flag, Bitmap image);

        void onDragFinish(String packageName, boolean result);
    }

    /**
     * Moves drag events from the binder thread onto the listener's chosen looper: the given
     * handler's looper, or otherwise the looper of the thread that registered.
     */
    private static final class DragListenerDelegate extends Handler {
        public static final int MSG_DRAG_START = 1;
        public static final int MSG_DRAG_FINISH = 2;

        public final DragListener mListener;

        public DragListenerDelegate(DragListener listener, Handler handler) {
            // Looper.myLooper() is null on a thread without a looper, so registering from such a
            // thread needs an explicit handler.
            super(handler != null ? handler.getLooper() : Looper.myLooper());
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DRAG_START:
                    SomeArgs startArgs = (SomeArgs) msg.obj;
                    mListener.onDragStart(
                            (ClipData) startArgs.arg1, startArgs.argi1,
                            startArgs.argi2, startArgs.argi3,
                            (Bitmap) startArgs.arg2);
                    break;

                case MSG_DRAG_FINISH:
                    SomeArgs finishArgs = (SomeArgs) msg.obj;
                    // The Boolean is unboxed here, matching the boxing in deliverDragFinish.
                    mListener.onDragFinish((String) finishArgs.arg1, (Boolean) finishArgs.arg2);
                    break;
            }
        }
    }

    public interface CursorPositionListener {
        void onCursorPositionChanged(int displayId, float x, float y);
    }

    /**
     * Same Handler bridge as DragListenerDelegate, for cursor moves.
     */
    private static final class CursorPositionListenerDelegate extends Handler {
        public static final int MSG_CURSOR_POSITION_CHANGED = 1;

        public final CursorPositionListener mListener;

        public CursorPositionListenerDelegate(CursorPositionListener listener,
                                              Handler handler) {
            super(handler != null ? handler.getLooper() : Looper.myLooper());
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURSOR_POSITION_CHANGED:
                    SomeArgs args = (SomeArgs) msg.obj;
                    // argi1 is the display id; the two Float objects are the boxed coordinates put
                    // in by deliverCursorPositionChanged.
                    mListener.onCursorPositionChanged(
                            args.argi1, (Float) args.arg1, (Float) args.arg2);
                    break;
            }
        }
    }

    public static final String PROVIDER_AUTHORITY = "com.xiaomi.mirror.remoteprovider";
}
