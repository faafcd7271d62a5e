// Stand-in for the vendor mirror SDK's description of an app on the remote device (passed through to the service only).
package com.xiaomi.mirror;

public class RemoteAppInfo {
}
