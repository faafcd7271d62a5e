// Stand-in: another name of androidx.appsearch.app.DocumentClassFactory (j.e_2).
package appsearch;

import androidx.appsearch.exceptions.AppSearchException;

import j.e_2;
import j.g_2;
import j.i_2;

public interface DocumentFactory<T> extends e_2<T> {
    @Override
    default T fromGenericDocument(i_2 document, g_2 context) throws AppSearchException {
        return fromGenericDocument((AppRefreshHelper) document, (DocumentContext) context);
    }

    T fromGenericDocument(AppRefreshHelper document, DocumentContext context) throws AppSearchException;
}
