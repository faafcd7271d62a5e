/*
 * Wraps a URL into a ModuleSchema holding a single action named callWebView, whose params carry
 * the URL unchanged.
 */
package com.miui.calendar.global.util;

import com.android.calendar.common.ActionSchema;
import com.android.calendar.common.ModuleSchema;

import java.util.ArrayList;

public class ConvertSchemaUtil {
    public static ModuleSchema getActionModuleSchema(String str) {
        ModuleSchema moduleSchema = new ModuleSchema();
        ArrayList arrayList = new ArrayList();
        // The list is attached before the action is added; since the schema holds the same object,
        // it ends up with the one entry.
        moduleSchema.actionList = arrayList;
        arrayList.add(getActionSchema(str));
        return moduleSchema;
    }

    private static ActionSchema getActionSchema(String str) {
        ActionSchema actionSchema = new ActionSchema();
        actionSchema.actionName = "callWebView";
        actionSchema.actionParams = getParamsSchema(str);
        return actionSchema;
    }

    private static ActionSchema.ParamsSchema getParamsSchema(String str) {
        ActionSchema.ParamsSchema paramsSchema = new ActionSchema.ParamsSchema();
        paramsSchema.url = str;
        return paramsSchema;
    }
}
