// Stand-in for the vendor mirror SDK's callback for the input method's accept-input state on a display.
package com.xiaomi.mirror;

public interface AcceptInputCallback {
    void onAcceptInputStatus(int status, int displayId);
}
