// Stand-in for the vendor mirror SDK's manager interface: the calls MirrorManager implements.
package com.xiaomi.mirror;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

public interface IMirrorManager {
    void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId);

    boolean isModelSupport();

    boolean isWorking();

    String getWorkingMasterName();

    boolean isEventFromMirror(InputEvent event);

    boolean isCurrentClickFromMirror();

    void beginTrackingClickEvent(MotionEvent event);

    void endTrackingEvent();

    boolean performMirrorMenuQuery(View v, MotionEvent event);

    void setOnMirrorMenuClickListener(OnMirrorMenuClickListener listener);

    void notifyStartActivity(Intent intent);

    void notifyInputTypeAndPos(int inputType, int posX, int posY);

    void notifyMoveTaskToBack(IBinder task, boolean nonRoot);

    void notifyStartActivityFromRecents(int taskId, Bundle options);

    void notifyLockScreen();

    void setMirrorInputMethodState(Context context, int state);

    int beginSynergy(Context context);

    int endSynergy(Context context);

    void setDisplayIdForInputMethod(int displayId);

    int regAcceptInputCallback(AcceptInputCallback acceptInput);

    int unRegAcceptInputCallback(AcceptInputCallback acceptInput);

    int unRegAcceptInputCallback();

    int regSecureWinCallback(SecureWinCallback secureWin);

    int unRegSecureWinCallback(SecureWinCallback secureWin);

    int unRegSecureWinCallback();

    int sendSynergyOperate(int operateType);

    int sendChineseText(String text);

    int turnOffBacklight(Context context);
}
