/*
 * Immutable pair of a Context and a Factory.Listener, typed as an EventUtils.AdEventCallback,
 * declaring no methods of its own.
 */
package app.factory;

import android.content.Context;

import app.ad.EventUtils;

public final class ContextFactoryHolder implements EventUtils.AdEventCallback {
    public final Context context;
    public final Factory.Listener factory;

    public ContextFactoryHolder(Context context, Factory.Listener factory) {
        this.context = context;
        this.factory = factory;
    }
}
