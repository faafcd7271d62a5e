// Stand-in for the vendor mirror SDK's callback for a secure window shown or hidden on a display.
package com.xiaomi.mirror;

public interface SecureWinCallback {
    void onSecureWinStatus(int status, int displayId);
}
