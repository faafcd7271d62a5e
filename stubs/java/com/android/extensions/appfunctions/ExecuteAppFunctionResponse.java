// Stand-in for com.android.extensions.appfunctions.ExecuteAppFunctionResponse: the result document (its value under
// PROPERTY_RETURN_VALUE) and extras (PendingIntent, Bitmap, ... values).
package com.android.extensions.appfunctions;

import android.app.appsearch.GenericDocument;
import android.os.Bundle;

public final class ExecuteAppFunctionResponse {
    public static final String PROPERTY_RETURN_VALUE = "androidAppfunctionsReturnValue";

    private final GenericDocument resultDocument;
    private final Bundle extras;

    public ExecuteAppFunctionResponse(GenericDocument resultDocument, Bundle extras) {
        this.resultDocument = resultDocument;
        this.extras = extras;
    }

    public GenericDocument getResultDocument() { return resultDocument; }

    public Bundle getExtras() { return extras; }
}
