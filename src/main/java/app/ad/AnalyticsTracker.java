/*
 * Analytics reporting surface built from a Context, with methods for full typed events, user
 * property maps, event parameter maps, string or numeric values, varargs value lists, and list
 * parameters paired with names.
 */
package app.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    public AnalyticsTracker(Context context) {}

    public void reportFullEvent(int type, String s, String participate, int param1, String eventparam) {}

    public void reportProperties(Map userProperties) {}
    public void reportEventParams(String event, Map params) {}
    public void reportStringEvent(String s, String str){};
    public void reportNumericEvent(String s, long value){};
    public void reportEventValues(String event, String... values) {}
    public void reportEventLists(String event, HashMap listParams, ArrayList names) {}
}
