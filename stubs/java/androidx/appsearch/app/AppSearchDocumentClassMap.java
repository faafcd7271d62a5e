// Stand-in for androidx.appsearch.app.AppSearchDocumentClassMap: schema name -> document class names.
package androidx.appsearch.app;

import java.util.List;
import java.util.Map;

public abstract class AppSearchDocumentClassMap {
    protected abstract Map<String, List<String>> getMap();
}
