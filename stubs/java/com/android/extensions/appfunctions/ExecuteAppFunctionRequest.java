// Stand-in for com.android.extensions.appfunctions.ExecuteAppFunctionRequest: the function id and its parameters
// as the system passes them to the app.
package com.android.extensions.appfunctions;

import android.app.appsearch.GenericDocument;
import android.os.Bundle;

public final class ExecuteAppFunctionRequest {
    private final String targetPackageName;
    private final String functionIdentifier;
    private final GenericDocument parameters;
    private final Bundle extras;

    private ExecuteAppFunctionRequest(String targetPackageName, String functionIdentifier,
            GenericDocument parameters, Bundle extras) {
        this.targetPackageName = targetPackageName;
        this.functionIdentifier = functionIdentifier;
        this.parameters = parameters;
        this.extras = extras;
    }

    public String getTargetPackageName() { return targetPackageName; }

    public String getFunctionIdentifier() { return functionIdentifier; }

    public GenericDocument getParameters() { return parameters; }

    public Bundle getExtras() { return extras; }

    /**
     * No builder argument is checked for null in this stub, unlike the public class, which throws
     * NullPointerException for a null package name, function id, parameters or extras.
     */
    public static final class Builder {
        private final String targetPackageName;
        private final String functionIdentifier;
        private GenericDocument parameters = new GenericDocument.Builder<>("", "", "").build();
        private Bundle extras = Bundle.EMPTY;

        public Builder(String targetPackageName, String functionIdentifier) {
            this.targetPackageName = targetPackageName;
            this.functionIdentifier = functionIdentifier;
        }

        public Builder setParameters(GenericDocument parameters) { this.parameters = parameters; return this; }

        public Builder setExtras(Bundle extras) { this.extras = extras; return this; }

        public ExecuteAppFunctionRequest build() {
            return new ExecuteAppFunctionRequest(targetPackageName, functionIdentifier, parameters, extras);
        }
    }
}
