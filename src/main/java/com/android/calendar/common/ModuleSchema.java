package com.android.calendar.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * A tappable module from the server or a card: title, icon and the actions it runs. sendIntent runs
 * the first action whose url can be opened.
 */
public class ModuleSchema implements Comparable<ModuleSchema> {
    private static final String TAG = "Cal:D:ModuleSchema";

    public String title;
    public String moduleIcon;
    public List<ActionSchema> actionList;
    /** Where the module stands in a list from the server: lower first. */
    public int priority;

    @Override
    public int compareTo(ModuleSchema other) {
        return Integer.compare(priority, other.priority);
    }

    public void sendIntent(Context context) {
        if (actionList == null) {
            return;
        }
        for (ActionSchema action : actionList) {
            if (action == null || action.actionParams == null || TextUtils.isEmpty(action.actionParams.url)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.actionParams.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "sendIntent() no activity for " + action.actionName, e);
            }
        }
    }
}
