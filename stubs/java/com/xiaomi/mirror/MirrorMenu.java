// Stand-in for the vendor mirror SDK's menu entry sent to the mirror service: it carries the Uri the action shares.
package com.xiaomi.mirror;

import android.net.Uri;

public class MirrorMenu {
    private final Uri mUri;

    public MirrorMenu(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
