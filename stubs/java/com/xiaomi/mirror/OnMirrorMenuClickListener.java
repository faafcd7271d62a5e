// Stand-in for the vendor mirror SDK's listener for a menu click that came from the mirror device.
package com.xiaomi.mirror;

import android.view.View;

public interface OnMirrorMenuClickListener {
    boolean onMirrorMenuClick(View view);
}
