// Stand-in for the vendor mirror SDK's delegate that an app registers to take over drags from the mirror device.
package com.xiaomi.mirror;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.PointerIcon;

import java.util.List;

public interface MirrorDelegate {
    void onDragStart(ClipData clipData, int gapX, int gapY, int flag);

    boolean tryToShareDrag(String token, int downTime, ClipData clipData);

    void onDragResult(boolean consumed);

    void onShadowChanged(Bitmap newShadow);

    void onAcceptableChanged(int targetUid, boolean acceptable);

    void onDelegatePermissionReleased(List<Uri> uriList);

    void onRemoteMenuActionCall(MirrorMenu mirrorMenu, int targetTaskId);

    void onPointerIconChanged(int pointerIconType, PointerIcon icon);
}
