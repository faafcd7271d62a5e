/*
 * Immutable wrapper of a Context, typed as an EventUtils.AdEventCallback, with no methods of its
 * own.
 */
package app.factory;

import android.content.Context;

import app.ad.EventUtils;

public final class ContextHolder implements EventUtils.AdEventCallback {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
